/*
 * Hosts the campaign lists in one container, frame_campaign. Each of the three buttons passes a
 * new fragment to showFragment, which goes through Common.showTab. That helper keeps one instance
 * per fragment class under its class-name tag and hides the others, so switching tabs keeps each
 * list's state. The back row just finishes the activity.
 */
package com.lanbefen.walktober.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lanbefen.walktober.Extra.Common;
import com.lanbefen.walktober.Fragment.JoinedFragment;
import com.lanbefen.walktober.Fragment.PastFragment;
import com.lanbefen.walktober.Fragment.ReadFragment;
import com.lanbefen.walktober.R;

/**
 * The campaign lists: a row of three tabs showing the campaigns to join (Read More), the joined
 * ones and the past ones.
 */
public class CampaignActivity extends AppCompatActivity {

    Button btn_read_more, btn_joined, btn_past;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);

        LinearLayout rl_back = (LinearLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_read_more = (Button) findViewById(R.id.btn_read_more);
        btn_joined = (Button) findViewById(R.id.btn_joined);
        btn_past = (Button) findViewById(R.id.btn_past);
        btn_read_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new instance is built on each click, but showTab uses it only the first time.
                // Later clicks show the instance already added under the ReadFragment class name,
                // and this one is dropped.
                showFragment(new ReadFragment());
            }
        });
        btn_joined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new JoinedFragment());
            }
        });
        btn_past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(new PastFragment());
            }
        });

        // Only on a fresh start. After recreation the fragment manager restores the fragments it
        // had added, so this first tab is not added again.
        if (savedInstanceState == null) {
            showFragment(new ReadFragment());
        }
    }

    /**
     * All three tabs share the same container. showTab commits at once, so a quick second tap
     * already finds the fragment added.
     */
    private void showFragment(Fragment fragment) {
        Common.showTab(this, R.id.frame_campaign, fragment);
    }
}
