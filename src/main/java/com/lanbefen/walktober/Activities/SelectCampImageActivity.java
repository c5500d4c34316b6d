/*
 * Lists a fixed set of campaign images in a vertical RecyclerView and returns the one tapped to
 * the caller. The adapter gets the drawable ids and reports clicks by position. The click handler
 * puts the matching id into the launching Intent under "img_camp", sets RESULT_OK and finishes.
 * The back arrow finishes without setting a result.
 */
package com.lanbefen.walktober.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbefen.walktober.Adapter.CampaignImageAdapter;
import com.lanbefen.walktober.R;

public class SelectCampImageActivity extends AppCompatActivity {

    RecyclerView recycler_camp_img;
    CampaignImageAdapter adapter;

    /**
     * Drawable resource ids in display order. A click position indexes straight into this array,
     * so position 0 returns R.drawable.n1 and position 9 returns R.drawable.n21.
     */
    int[] img_array = {R.drawable.n1,
            R.drawable.n3,
            R.drawable.n4,
            R.drawable.n5,
            R.drawable.n6,
            R.drawable.n7,
            R.drawable.n8,
            R.drawable.n9,
            R.drawable.n10,
            R.drawable.n21};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_camp_image);

        LinearLayout rl_back = (LinearLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recycler_camp_img = findViewById(R.id.recycler_camp_img);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_camp_img.setLayoutManager(mLayoutManager);
        recycler_camp_img.setHasFixedSize(true);
        recycler_camp_img.setItemAnimator(new DefaultItemAnimator());
        recycler_camp_img.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Reuses the Intent that started this activity as the result, so extras the caller put in
        // come back along with "img_camp".
        adapter = new CampaignImageAdapter(SelectCampImageActivity.this, img_array, new CampaignImageAdapter.Click_main() {
            @Override
            public void itemclick(LinearLayout linearLayout, int pos) {
                Log.d("Select_img", "Clicked");
                Intent i = getIntent();
                Log.d("Image_oath", Uri.parse(getPackageName() + "/" + img_array[pos]).getPath());
                i.putExtra("img_camp", img_array[pos]);
                Log.d("Select_img1", "" + img_array[pos]);
                setResult(RESULT_OK, i);
                finish();
            }
        });

        recycler_camp_img.setAdapter(adapter);
    }
}
