/*
 * Shows the campaigns of the team whose id is stored in shared preferences, fetched from a server
 * and listed in a RecyclerView, with each one tagged Upcoming, Ongoing or Past by comparing its
 * start and end times with the current time. onCreate wires the views and the adapter and loads
 * the list once, and onResume loads it again, so it is refreshed each time the screen comes back
 * into view. Camp_details shows a loading overlay, posts the team id, rebuilds the shared list
 * from the response and notifies the adapter. Editing a campaign and creating one are offered only
 * when the user_id passed in the launching intent equals the stored user id.
 */
package com.lanbefen.walktober.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanbefen.walktober.Adapter.CampaignDetailsAdapter;
import com.lanbefen.walktober.Model.campaign;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamCampaignActivity extends AppCompatActivity {
    CampaignDetailsAdapter adapter;
    FloatingActionButton fab_create_campaign;
    RecyclerView recycler_campaign_details;
    /**
     * Backing list shared by reference with the adapter, so Camp_details must clear and refill
     * this same instance rather than assign a new list, or the adapter would keep showing stale
     * rows.
     */
    ArrayList<campaign> arraylist_campaign_details;

    SharedPreferences preferences;
    /**
     * Id of the user whose campaigns are being viewed, read from the intent extra "user_id" and
     * compared with the stored PREF_USER_ID to decide whether edit and create actions are allowed.
     */
    String user_id;

    /**
     * Full-screen loader container; it is made clickable while a request is running so that taps
     * are consumed by it and do not reach the list underneath.
     */
    LinearLayout li_loader;
    AVLoadingIndicatorView avi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_campaign);

        LinearLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        preferences= getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);
        preferences.getString("PREF_TEAM_ID", "");

        avi = findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        li_loader = findViewById(R.id.li_loader);

        user_id=getIntent().getStringExtra("user_id");
        recycler_campaign_details=findViewById(R.id.recycler_campaign_details);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler_campaign_details.setLayoutManager(layoutManager);
        recycler_campaign_details.setHasFixedSize(true);
        recycler_campaign_details.setItemAnimator(new DefaultItemAnimator());
        recycler_campaign_details.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Define the data for the RecyclerView
        arraylist_campaign_details = new ArrayList<campaign>();
        // The click callback reads from arraylist_campaign_details at the tapped position, so it
        // relies on the list and the adapter staying in step, which holds because both use the
        // same list object.
        adapter = new CampaignDetailsAdapter(this, arraylist_campaign_details, new CampaignDetailsAdapter.Click_main() {
            @Override
            public void itemclick(LinearLayout li_main, final int position) {

                // Only the owner can edit: a tap opens the update screen only when the intent's
                // user_id matches the logged-in user id; for any other viewer the tap does
                // nothing.
                if (user_id.equals(preferences.getString("PREF_USER_ID",""))){
                    Intent intent=new Intent(TeamCampaignActivity.this, UpdateCampaignActivity.class);
                    // Every field the update screen needs is passed as an extra, including the
                    // name (kept in str_from_to) and goal_id, so that screen can prefill its form
                    // without fetching the campaign again.
                    intent.putExtra("camp_id", arraylist_campaign_details.get(position).getId());
                    intent.putExtra("camp_name", arraylist_campaign_details.get(position).getStr_from_to());
                    intent.putExtra("camp_img", arraylist_campaign_details.get(position).getStr_img());
                    intent.putExtra("camp_about", arraylist_campaign_details.get(position).getStr_about());
                    intent.putExtra("camp_appeal", arraylist_campaign_details.get(position).getStr_appeal());
                    intent.putExtra("camp_start_time", arraylist_campaign_details.get(position).getStr_start_time());
                    intent.putExtra("camp_end_time", arraylist_campaign_details.get(position).getStr_end_time());
                    intent.putExtra("camp_step_goal", arraylist_campaign_details.get(position).getStr_step_goal());
                    intent.putExtra("goal_id", arraylist_campaign_details.get(position).getStr_goal_id());
                    startActivity(intent);
                }
            }
        });
        recycler_campaign_details.setAdapter(adapter);
        // This first load is followed at once by the onResume load when the activity starts.
        Camp_details();


        fab_create_campaign = findViewById(R.id.fab_create_campaign);
        fab_create_campaign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new campaign is not added here; it appears because onResume calls
                // Camp_details again when the user returns to this screen.
                startActivity(new Intent(TeamCampaignActivity.this, CreateCampaignActivity.class));
            }
        });

        // Uses the same ownership check as the item click, so only the owner sees the create
        // button.
        if (user_id.equals(preferences.getString("PREF_USER_ID",""))){
            fab_create_campaign.setVisibility(View.VISIBLE);
        }else{
            fab_create_campaign.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here keeps the list current after returning from the create or update screens.
        Camp_details();
    }

    /**
     * Fetches the team's campaigns and rebuilds the list; the overlay is hidden on every outcome
     * (success, a false success flag, a JSON error, or a network error) so that the screen never
     * stays blocked.
     */
    private void Camp_details() {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        // The team id comes from shared preferences rather than the intent; when it is absent an
        // empty string is sent.
        params.put("team_id", preferences.getString("PREF_TEAM_ID",""));
        Log.i("camp_details", params.toString());

        AndroidNetworking.post("https://app.stepcampaign.example/api/campaign-by-team")
                .addBodyParameter(params)
                .setTag("CAMPAIGN DETAIL")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);

                        try {
                            Log.e("response_camp_detail", response.toString());
                            if (response.getBoolean("success")) {

                                // Clearing first is what stops repeated loads, such as one from
                                // onCreate followed by one from onResume, from duplicating rows.
                                arraylist_campaign_details.clear();
                                JSONArray array = response.getJSONArray("data");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);

                                    //Check_Camp_status
                                    String status = "";
                                    // Formatting now and parsing it back with the same pattern
                                    // drops the milliseconds and puts all three times in the same
                                    // default time zone, so they compare at one-second precision.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date currentTime = new Date();
                                    String str_currentTime = format.format(currentTime);

                                    try {
                                        //get current time
                                        Date current_time = format.parse(str_currentTime);
                                        //get start time
                                        Date start_time = format.parse(object.getString("start_datetime"));
                                        // get end time
                                        Date end_time = format.parse(object.getString("end_datetime"));

                                        Log.e("Start Date :", start_time.getTime() + " " + start_time);
                                        Log.e("End Date :", end_time.getTime() + " " + end_time);
                                        Log.e("Current Date :", current_time.getTime() + " " + current_time);

                                        // A negative difference means the start is still ahead: if
                                        // now is one hour before start, diff is -3,600,000 ms and
                                        // the status is Upcoming.
                                        long diff = current_time.getTime() - start_time.getTime();
                                        Log.e("Diff Start: ", "" + diff);

                                        // The start instant itself counts as started, since diff
                                        // equal to zero passes this test.
                                        if (diff >= 0) {
                                            long diff_end = current_time.getTime() - end_time.getTime();
                                            Log.e("Diff End: ", "" + diff_end);
                                            // At or after the end time the campaign is Past;
                                            // strictly between start and end it is Ongoing, e.g.
                                            // 30 minutes before the end diff_end is -1,800,000 ms.
                                            if (diff_end >= 0) {
                                                Log.e("Status : ", "Past");
                                                status = "Past";
                                            } else {
                                                Log.e("Status : ", "Ongoing");
                                                status = "Ongoing";
                                            }

                                        } else {
                                            Log.e("Status : ", "Upcoming");
                                            status = "Upcoming";
                                        }

                                    } catch (ParseException e) {
                                        // A start or end value that does not match the pattern
                                        // makes the campaign count as Past, so the item is still
                                        // listed with a status.
                                        status = "Past";
                                        e.printStackTrace();
                                    }



                                    // Each getString call throws JSONException when a key is
                                    // missing, which stops the loop and lands in the outer catch.
                                    campaign camp_bean=new campaign();
                                    camp_bean.id = object.getString("id");
                                    camp_bean.str_campaign_event = status;
                                    camp_bean.str_from_to = object.getString("name");
                                    camp_bean.str_about = object.getString("about");
                                    camp_bean.str_appeal = object.getString("donation_appeal");
                                    camp_bean.str_start_time = object.getString("start_datetime");
                                    camp_bean.str_end_time = object.getString("end_datetime");
                                    camp_bean.str_step_goal = object.getString("distance_steps_goal");
                                    camp_bean.str_img = object.getString("photo");
                                    camp_bean.goal_id = object.getString("goal_id");

                                    arraylist_campaign_details.add(camp_bean);

                                }

                                // The adapter is notified once, after the whole list is rebuilt,
                                // rather than once per item.
                                adapter.notifyDataSetChanged();

                            } else {
                                // When the server reports failure, its own message is shown and
                                // the existing list is left as it was.
                                Toast.makeText(TeamCampaignActivity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            avi.hide();
                            li_loader.setClickable(false);
                            li_loader.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Log.d("Error", "Error ==== \n" + error);
                        // The error object's string form is shown to the user as is, and also
                        // logged.
                        Toast.makeText(TeamCampaignActivity.this, "Error : " + error, Toast.LENGTH_LONG).show();
                    }
                });

    }
}
