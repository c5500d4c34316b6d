/*
 * Shows a read-only preview of one campaign whose id arrives in the launching intent. onCreate
 * binds the views and click handlers, then calls Campaign_Details. That method posts the id and
 * the stored user id to the campaign-details endpoint and keeps a loader overlay up until the
 * reply arrives. A successful reply fills the name, texts and picture, a step goal derived from
 * the kilometre goal, and a date range built with formatDate and getDayOfMonthSuffix. Both back
 * routes open CampaignActivity, and the button opens TeamDetailsEditActivity.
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
import com.bumptech.glide.util.Preconditions;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewCampaignActivity extends AppCompatActivity {

    Button btn_gotomyteam;
    SharedPreferences preferences;
    String camp_name;
    /**
     * Text placed before the kilometre goal on the step-goal line; onCreate overwrites this
     * initial empty value with the "camp_name_view" extra.
     */
    String camp_name_view="";
    String camp_about;
    String camp_appeal;
    String camp_duration;
    String camp_step_goal;
    String photo;
    String start_date;
    String end_date;
    String str_camp_id;
    TextView edit_campaign_name;
    TextView edit_campaign_about;
    TextView edit_campaign_appeal;
    TextView txt_duration;
    TextView txt_step_goal;
    ImageView img_camp;
    LinearLayout li_loader;
    AVLoadingIndicatorView avi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_campaign);
        LinearLayout linearLayout=findViewById(R.id.rl_back);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Starts a new CampaignActivity without finishing this one, so the preview stays
              // beneath it on the back stack.
              Intent i= new Intent(PreviewCampaignActivity.this,CampaignActivity.class);
              startActivity(i);
            }
        });
        // The same file and "PREF_USER_ID" key are read again in Campaign_Details to fill the
        // user_id parameter.
        preferences = getSharedPreferences("USER_PREFRENCE", MODE_PRIVATE);
        preferences.getString("PREF_USER_ID", "");
        avi = findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        li_loader = findViewById(R.id.li_loader);
        // The id is taken from the "campaign_id" extra and passed unchanged to Campaign_Details at
        // the end of onCreate.
        str_camp_id=getIntent().getStringExtra("campaign_id");
        Log.d("camp_id_1",str_camp_id);
        camp_name_view=getIntent().getStringExtra("camp_name_view");
        edit_campaign_name=findViewById(R.id.edit_camp_name);
        edit_campaign_about=findViewById(R.id.edit_campaign_about);
        edit_campaign_appeal=findViewById(R.id.edit_campaign_appeal);
        txt_duration=findViewById(R.id.txt_duration);
        txt_step_goal=findViewById(R.id.txt_step_goal);
        img_camp=findViewById(R.id.img_camp);
        btn_gotomyteam=findViewById(R.id.btn_gotomyteam);
        btn_gotomyteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PreviewCampaignActivity.this, TeamDetailsEditActivity.class);
                startActivity(intent);
            }
        });
        Campaign_Details(str_camp_id);
    }

    private void Campaign_Details(String camp_id){
        // The overlay is shown and made clickable so that taps on it are consumed instead of
        // reaching the views beneath it while the request runs.
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        HashMap<String, String> postData = new HashMap<String, String>();
        postData.put("id",camp_id);
        // When no user id is stored, an empty string is sent.
        postData.put("user_id", preferences.getString("PREF_USER_ID", ""));

        Log.i("Team_Details", postData.toString());
        // The request is sent as a multipart POST. Exactly one of onResponse or onError runs, and
        // each one hides the loader before doing anything else.
        AndroidNetworking.upload("https://app.campaignhost.example/api/campaign-details")
                .addMultipartParameter(postData)
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject resultObj) {
                avi.hide();
                li_loader.setClickable(false);
                li_loader.setVisibility(View.GONE);

                try {
                    Log.e("response_camp_details", resultObj.toString());

                    // Fields are filled only when "success" is true; otherwise the server's
                    // "message" is toasted. A missing key throws JSONException, which is caught
                    // below and shown as a toast.
                    if (resultObj.getBoolean("success")) {
                        JSONObject jsonObject = resultObj.getJSONObject("data");
                        camp_name=jsonObject.getString("name");
                        camp_about=jsonObject.getString("about");
                        camp_appeal=jsonObject.getString("donation_appeal");
                        camp_duration=jsonObject.getString("duration");
                        camp_step_goal=jsonObject.getString("distance_steps_goal");
                        photo=jsonObject.getString("photo");
                        start_date=jsonObject.getString("start_datetime");
                        end_date=jsonObject.getString("end_datetime");
                        edit_campaign_name.setText(camp_name);
                        edit_campaign_about.setText(camp_about);
                        edit_campaign_appeal.setText(camp_appeal);
                        // The raw duration is shown first and stays only if the date range below
                        // fails to parse.
                        txt_duration.setText(camp_duration);
                        // convert the goal in kms to steps and abbreviate it
                        int goal_km = Integer.parseInt(camp_step_goal);
                        // Each kilometre counts as 1500 steps, so a goal of "10" gives 15000
                        // steps; the goal must be an integer string.
                        int goal_steps=goal_km*1500;

                        float number = Float.parseFloat(String.valueOf(goal_steps));
                        String formatted;

                        // The thresholds are strict and use float division. 15000 steps gives
                        // 0.015 million, which fails, then 15.0 thousand, giving "15.0K". 700 km
                        // gives 1050000 steps, shown as "1.05M". A goal of 0 stays "0".
                        if (Math.abs(number / 1000000) > 1) {
                            formatted = number / 1000000 + "M";
                        } else if (Math.abs(number / 1000) > 1) {
                            formatted = number / 1000 + "K";
                        } else {
                            formatted = String.valueOf(goal_steps);
                        }
                        // With the prefix "Walk" and a goal of "10" this reads "Walk - 10
                        // Kms/15.0K".
                        txt_step_goal.setText(camp_name_view+" - "+camp_step_goal+" Kms" + '/' + formatted);
                        // An empty photo string falls back to the bundled drawable n7; any other
                        // value is handed to Glide as the image source.
                        if (jsonObject.getString("photo").equals("")) {
                            Glide.with(PreviewCampaignActivity.this).load(R.drawable.n7).into(img_camp);

                        } else {
                            Glide.with(PreviewCampaignActivity.this).load(photo).into(img_camp);


                        }

                        try {
                            // Pattern "d" yields the day without a leading zero, which is parsed
                            // back to an int only to pick its suffix.
                            String day  = formatDate(start_date, "yyyy-MM-dd hh:mm:ss","d");
                            String day2  = formatDate(end_date, "yyyy-MM-dd hh:mm:ss","d");

                            // The output patterns " MMM" and " MMM yyyy" begin with a space, so
                            // each month follows its suffix, as in "2nd"; only the end date shows
                            // the year.
                            txt_duration.setText(day+getDayOfMonthSuffix(Integer.parseInt(day))+formatDate(start_date, "yyyy-MM-dd hh:mm:ss"," MMM")+" to "+day2+getDayOfMonthSuffix(Integer.parseInt(day2))+formatDate(end_date, "yyyy-MM-dd hh:mm:ss"," MMM yyyy"));

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {

                        Toast.makeText(PreviewCampaignActivity.this,resultObj.getString("message"),Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PreviewCampaignActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(ANError anError) {
                avi.hide();
                li_loader.setClickable(false);
                li_loader.setVisibility(View.GONE);
                // The fields stay empty and the error is shown in a long toast.
                Log.d("Error", "Error ==== \n" + anError);
                Toast.makeText(PreviewCampaignActivity.this, "Error : " + anError, Toast.LENGTH_LONG).show();
            }
        });

    }
    @Override
    public void onBackPressed() {
        // Matches the back row: no call to super, so this activity is not finished, and a new
        // CampaignActivity is started on top.
        Intent i= new Intent(PreviewCampaignActivity.this,CampaignActivity.class);
        startActivity(i);
    }
    /**
     * Values outside 1–31 throw IllegalArgumentException. Days 11–13 return "th" before the last
     * digit is checked, so 12 gives "12th" while 22 gives "22nd" and 31 gives "31st".
     */
    String getDayOfMonthSuffix(final int n) {
        Preconditions.checkArgument(n >= 1 && n <= 31, "illegal day of month: " + n);
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:  return "st";
            case 2:  return "nd";
            case 3:  return "rd";
            default: return "th";
        }
    }
    /**
     * Both patterns use the device default locale, so month names follow the device language.
     */
    public static String formatDate(String  dateString,String dateFormat,String outputPattern) throws ParseException {
        Date date;
        String formatted = "";
        // Parses dateString with dateFormat, then formats the Date again with outputPattern. Input
        // that cannot be parsed throws ParseException to the caller, and new formatters are built
        // on every call.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        date = sdf.parse(dateString);
        SimpleDateFormat format = new SimpleDateFormat(outputPattern);
        formatted = format.format(date);
        return  formatted;
    }
}
