/*
 * Displays one campaign from the values in the launching intent and lets the stored user join it.
 * onCreate reads the string extras into fields and fills the text views. The dates are reformatted
 * through CampaignAdapter.getFormatedDateTime and the goal gets a " Kms" suffix. It then loads the
 * photo, or a bundled drawable when the photo is missing. Join_Campaign posts the stored user id
 * and the campaign id. On success it opens ThanksActivity with the campaign name and finishes;
 * otherwise it shows the server's message.
 */
package com.lanbefen.walktober.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.lanbefen.walktober.Adapter.CampaignAdapter;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a campaign passed in the extras by the Read More list, and joins it for the stored user.
 */
public class JoinCampaignActivity extends AppCompatActivity {

    /**
     * Copied from the intent extras in onCreate; each missing extra is null. camp_id is sent to
     * the server, and camp_name is passed on to ThanksActivity.
     */
    String camp_id, camp_name, camp_about, camp_appeal, camp_duration, camp_step_goal,
            camp_start_date, camp_end_date, camp_photo, goal_id;
    TextView txt_camp_name, txt_about, txt_appeal, txt_date, txt_duration, txt_step_goal;
    ImageView img_camp;
    Button btn_join;
    SharedPreferences preferences;
    LinearLayout li_loader;
    AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_campaign);

        LinearLayout rl_back = (LinearLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // ViewProfileActivity reads the user from this same preference file name. Here it is read
        // only when joining, not at start.
        preferences = getSharedPreferences("USER_PREFRENCE", MODE_PRIVATE);
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        li_loader = (LinearLayout) findViewById(R.id.li_loader);

        camp_id = getIntent().getStringExtra("camp_id");
        camp_name = getIntent().getStringExtra("camp_name");
        camp_about = getIntent().getStringExtra("camp_about");
        camp_appeal = getIntent().getStringExtra("camp_appeal");
        camp_duration = getIntent().getStringExtra("camp_duration");
        camp_step_goal = getIntent().getStringExtra("camp_step_goal");
        camp_start_date = getIntent().getStringExtra("camp_start_date");
        camp_end_date = getIntent().getStringExtra("camp_end_date");
        camp_photo = getIntent().getStringExtra("camp_photo");
        goal_id = getIntent().getStringExtra("goal_id");

        txt_camp_name = (TextView) findViewById(R.id.txt_camp_name);
        txt_about = (TextView) findViewById(R.id.txt_about);
        txt_appeal = (TextView) findViewById(R.id.txt_appeal);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_duration = (TextView) findViewById(R.id.txt_duration);
        txt_step_goal = (TextView) findViewById(R.id.txt_step_goal);
        img_camp = (ImageView) findViewById(R.id.img_camp);

        txt_camp_name.setText(camp_name);
        txt_about.setText(camp_about);
        txt_appeal.setText(camp_appeal);
        // Both dates are parsed with the pattern "yyyy-MM-dd HH:mm:ss" and printed as "dd MMM yyyy
        // hh:mm a". For example, a time part of 14:05:00 prints as 02:05 PM, and the month appears
        // as a short name.
        txt_date.setText(CampaignAdapter.getFormatedDateTime(camp_start_date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a")
                + " to " + CampaignAdapter.getFormatedDateTime(camp_end_date, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a"));
        txt_duration.setText(camp_duration);
        // Concatenation turns a missing goal extra into the text "null Kms".
        txt_step_goal.setText(camp_step_goal + " Kms");

        // A missing or empty photo value falls back to the bundled n7 drawable instead of leaving
        // the image empty.
        if (camp_photo == null || camp_photo.equals("")) {
            Glide.with(JoinCampaignActivity.this).load(R.drawable.n7).into(img_camp);
        } else {
            Glide.with(JoinCampaignActivity.this).load(camp_photo).into(img_camp);
        }

        btn_join = (Button) findViewById(R.id.btn_join);
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Join_Campaign();
            }
        });
    }

    /**
     * Shows the loader, then posts user_id and campaign_id as form fields. The user id falls back
     * to an empty string if none is stored, and camp_id is sent as read from the intent.
     */
    private void Join_Campaign() {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", preferences.getString("PREF_USER_ID", ""));
        params.put("campaign_id", camp_id);
        Log.i("join_campaign", params.toString());
        AndroidNetworking.post("https://app.campaigns.example/api/join-campaign")
                .addBodyParameter(params)
                .setTag("JOIN CAMPAIGN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.e("response_join", response.toString());
                            // The success flag picks the path. When true, ThanksActivity replaces
                            // this screen, so back does not return here. When false, the server's
                            // message is shown and the user can try again.
                            if (response.getBoolean("success")) {
                                Intent intent = new Intent(JoinCampaignActivity.this, ThanksActivity.class);
                                intent.putExtra("camp_name", camp_name);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(JoinCampaignActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply missing success, or missing message when success is false,
                            // ends here with only a stack trace. The loader is already hidden by
                            // then.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("Error", "Error ==== \n" + error);
                        // Unlike the sign-up and forgot-password screens, the error's own text is
                        // logged and shown, in a long toast.
                        Toast.makeText(JoinCampaignActivity.this, "Error : " + error, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
