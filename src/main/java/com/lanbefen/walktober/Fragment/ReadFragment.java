/*
 * Shows the campaigns a user can still join: those that are upcoming or ongoing and whose Status2
 * is "Join Now". When online, it posts the stored user id to the campaign endpoint and labels each
 * returned campaign by comparing the current time with its start and end times. It then fills the
 * list that backs the adapter and caches the raw array in shared preferences. When offline, it
 * runs the same labelling and filtering over that cached array instead. Tapping a row opens
 * JoinCampaignActivity with the campaign's fields as extras, and swipe-to-refresh repeats the
 * network load.
 */
package com.lanbefen.walktober.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.lanbefen.walktober.Activities.JoinCampaignActivity;
import com.lanbefen.walktober.Adapter.CampaignAdapter;
import com.lanbefen.walktober.Extra.Common;
import com.lanbefen.walktober.Model.campaign;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadFragment extends Fragment {
    /**
     * Built once in onCreateView over arraylist_campaign_join_now, so it renders whatever that
     * list holds when notified.
     */
    CampaignAdapter adapter;
    /**
     * Backing list shared by the adapter, the tap callback and both load paths; every add or clear
     * is followed by notifyDataSetChanged so the adapter's positions match it.
     */
    ArrayList<campaign> arraylist_campaign_join_now;
    /**
     * Overlay around the spinner; it is made visible and clickable while a request runs, so it
     * takes touches meant for the views beneath it, and is hidden again on every response or error
     * path.
     */
    LinearLayout li_loader;
    AVLoadingIndicatorView avi;
    /**
     * Opens the "USER_PREFRENCE" file, which supplies PREF_USER_ID for the request and holds
     * PREF_CAMPAIGNLIST_ARRAY, the cache read offline.
     */
    SharedPreferences preferences;
    String str_status = "";
    RecyclerView recycler_campaign;
    SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Wires up the views, list and adapter, then loads data from the network or the cache; avi,
     * li_loader and preferences are all assigned before Compaign_List runs, since that method uses
     * them straight away.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_read_more, container, false);
        preferences = getContext().getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);

        avi = (AVLoadingIndicatorView)v. findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");

        li_loader = (LinearLayout)v.findViewById(R.id.li_loader);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);
        recycler_campaign = (RecyclerView)v. findViewById(R.id.recycler_campaign);
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(getContext());
        recycler_campaign.setLayoutManager(linearlayoutManager);
        // Tells the RecyclerView its own size does not depend on the adapter's contents, so item
        // changes do not trigger a full relayout of it.
        recycler_campaign.setHasFixedSize(true);
        recycler_campaign.setItemAnimator(new DefaultItemAnimator());
        recycler_campaign.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        arraylist_campaign_join_now = new ArrayList<>();
        // The callback's pos indexes arraylist_campaign_join_now directly, which is only right
        // while the list and the adapter stay in step.
        adapter = new CampaignAdapter(getContext(), arraylist_campaign_join_now, new CampaignAdapter.Click_main() {
            @Override
            public void itemclick(LinearLayout linearLayout, final int pos) {
                // When offline a tap shows only a toast, because the joining screen is not opened
                // without a connection.
                if (Common.isNetworkAvailable(getContext()))
                {
                    // Both load paths add rows only when their computed status is Upcoming or
                    // Ongoing, so every row in the list passes this check.
                    if (arraylist_campaign_join_now.get(pos).getStr_campaign_event().equals("Upcoming") || arraylist_campaign_join_now.get(pos).getStr_campaign_event().equals("Ongoing")){
                        Intent i = new Intent(getContext(), JoinCampaignActivity.class);
                        i.putExtra("camp_id", arraylist_campaign_join_now.get(pos).getId());
                        // camp_name carries the campaign's name field, which is stored in
                        // str_from_to; the date extras carry the raw start_datetime and
                        // end_datetime strings.
                        i.putExtra("camp_name", arraylist_campaign_join_now.get(pos).getStr_from_to());
                        i.putExtra("camp_about", arraylist_campaign_join_now.get(pos).getStr_about());
                        i.putExtra("camp_appeal", arraylist_campaign_join_now.get(pos).getStr_appeal());
                        i.putExtra("camp_duration", arraylist_campaign_join_now.get(pos).getStr_duration());
                        i.putExtra("camp_step_goal", arraylist_campaign_join_now.get(pos).getStr_step_goal());
                        i.putExtra("camp_start_date", arraylist_campaign_join_now.get(pos).getStr_start_time());
                        i.putExtra("camp_end_date", arraylist_campaign_join_now.get(pos).getStr_end_time());
                        i.putExtra("camp_photo", arraylist_campaign_join_now.get(pos).getStr_img());
                        i.putExtra("goal_id", arraylist_campaign_join_now.get(pos).getStr_goal_id());
                        startActivity(i);
                    }
                }else
                    Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        recycler_campaign.setAdapter(adapter);

        // The connection check decides the data source; the cached array exists only after an
        // earlier successful online load has written it.
        if (Common.isNetworkAvailable(getContext()))
        {
            Compaign_List();
        }else{
            // Offline: rebuild the list from the cached campaign array
            JSONArray jsonArray;
            try {
                // With no cached value the default "" is not a valid JSON array, so JSONArray
                // throws, the catch below logs it, and the list stays empty.
                jsonArray = new JSONArray(preferences.getString("PREF_CAMPAIGNLIST_ARRAY", ""));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String strStatus = null;
                        // Now is formatted and parsed again with the same pattern, which drops
                        // milliseconds and reads it in the same default time zone as the campaign
                        // strings.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String currentTime = formatter.format(new Date());
                        Date currentDate, startDate, endDate;
                        try {
                            currentDate = formatter.parse(currentTime);
                            startDate = formatter.parse(object.getString("start_datetime"));
                            endDate = formatter.parse(object.getString("end_datetime"));
                            Log.e("Start Date :", startDate.getTime()+" "+startDate);
                            Log.e("End Date :", endDate.getTime()+" "+endDate);
                            Log.e("Current Date :", currentDate.getTime()+" "+currentDate);
                            // For example, with a start of 10:00:00, an end of 12:00:00 and now at
                            // 11:00:00 on the same day, difference_start is 3600000 ms, which is
                            // at least 0, and difference_end is -3600000, below 0, so the status
                            // is Ongoing; now exactly at the start gives Ongoing, and now exactly
                            // at the end gives Past.
                            long difference_start = currentDate.getTime() - startDate.getTime();
                            Log.e("Diff Start: ",difference_start+"");
                            if (difference_start >= 0) {
                                long difference_end = currentDate.getTime() - endDate.getTime();
                                Log.e("Diff End: ",difference_end+"");
                                if (difference_end >= 0){
                                    strStatus = "Past";
                                    Log.e("Status : ", strStatus);
                                }else {
                                    strStatus = "Ongoing";
                                    Log.e("Status : ", strStatus);
                                }
                            }else {
                                strStatus = "Upcoming";
                                Log.e("Status : ", strStatus);
                            }
                        } catch (ParseException e) {
                            // A date in any other format counts as Past, so that campaign is
                            // filtered out rather than shown with an unknown status.
                            strStatus = "Past";
                            e.printStackTrace();
                        }
                    if (strStatus.equals("Upcoming") || strStatus.equals("Ongoing")) {
                        // A missing Status2 or other key makes getString throw JSONException,
                        // which ends the whole loop; rows already added stay in the list.
                        if (object.getString("Status2").equals("Join Now"))
                        {
                            campaign campaign = new campaign();
                            campaign.id = object.getString("id");
                            // The stored event label is the status computed here on the device,
                            // not a value sent by the server.
                            campaign.str_campaign_event = strStatus;
                            campaign.str_fundraisign = object.getString("creater");
                            campaign.str_from_to = object.getString("name");
                            // Both str_date and str_start_time take start_datetime.
                            campaign.str_date = object.getString("start_datetime");
                            campaign.str_start_time = object.getString("start_datetime");
                            campaign.str_end_time = object.getString("end_datetime");
                            campaign.status = object.getString("Status2");
                            campaign.goal_id = object.getString("goal_id");
                            campaign.str_img = object.getString("photo");
                            campaign.str_about = object.getString("about");
                            campaign.str_appeal = object.getString("donation_appeal");
                            campaign.str_duration = object.getString("duration");
                            campaign.str_step_goal = object.getString("distance_steps_goal");
                            arraylist_campaign_join_now.add(campaign);
                        }
                    }
                    // Runs once per element of the array, whether or not that element was added.
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // The refresh spinner is stopped as soon as the request is queued, so from then on the avi
        // overlay alone shows that loading is still going on.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Compaign_List();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        return v;
    }

    /**
     * Shows the loader and posts the user id; on a successful reply it rebuilds the list from
     * "data" and caches that array. Until such a reply arrives, the rows already shown stay in
     * place.
     */
    private void Compaign_List() {
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);

        Map<String, String> params = new HashMap<String, String>();
        // If no user id has been stored, an empty string is sent.
        params.put("user_id", preferences.getString("PREF_USER_ID", ""));
        Log.i("campaign_list", params.toString());
        AndroidNetworking.post("https://app.campaigns.example/api/campaign")
                .addBodyParameter(params)
                .setTag("CAMPAIGN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // The reply can arrive after the fragment has left its activity; in that
                        // case getContext() at the cache write would return null, so the handler
                        // stops here.
                        if (!isAdded()) return;
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.e("response_campaign_list", jsonObject.toString());
                            // A missing "success" key throws into the catch below; a false value
                            // skips the rebuild and the cache write, so the old list and cache
                            // stay as they were.
                            boolean success = jsonObject.getBoolean("success");
                            if (success) {
                                // Clearing happens only once success is confirmed, so a failed
                                // request never empties a list that is already shown.
                                arraylist_campaign_join_now.clear();
                                adapter.notifyDataSetChanged();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    String strStatus = null;
                                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String currentTime = formatter.format(new Date());
                                    Date currentDate, startDate, endDate;
                                    try {
                                        currentDate = formatter.parse(currentTime);
                                        startDate = formatter.parse(object.getString("start_datetime"));
                                        endDate = formatter.parse(object.getString("end_datetime"));
                                        Log.e("Start Date :", startDate.getTime()+" "+startDate);
                                        Log.e("End Date :", endDate.getTime()+" "+endDate);
                                        Log.e("Current Date :", currentDate.getTime()+" "+currentDate);
                                        long difference_start = currentDate.getTime() - startDate.getTime();
                                        Log.e("Diff Start: ",difference_start+"");
                                        if (difference_start >= 0) {
                                            long difference_end = currentDate.getTime() - endDate.getTime();
                                            Log.e("Diff End: ",difference_end+"");
                                            if (difference_end >= 0){
                                                strStatus = "Past";
                                                Log.e("Status : ", strStatus);
                                            }else {
                                                strStatus = "Ongoing";
                                                Log.e("Status : ", strStatus);
                                            }
                                        }else {
                                            strStatus = "Upcoming";
                                            Log.e("Status : ", strStatus);
                                        }
                                    } catch (ParseException e) {
                                        strStatus = "Past";
                                        e.printStackTrace();
                                    }

                                    if (strStatus.equals("Upcoming") || strStatus.equals("Ongoing")) {
                                        if (object.getString("Status2").equals("Join Now"))
                                        {
                                            campaign campaign = new campaign();
                                            campaign.id = object.getString("id");
                                            campaign.str_campaign_event = strStatus;
                                            campaign.str_fundraisign = object.getString("creater");
                                            campaign.str_from_to = object.getString("name");
                                            campaign.str_date = object.getString("start_datetime");
                                            campaign.str_start_time = object.getString("start_datetime");
                                            campaign.str_end_time = object.getString("end_datetime");
                                            campaign.status = object.getString("Status2");
                                            campaign.goal_id = object.getString("goal_id");
                                            campaign.str_img = object.getString("photo");
                                            campaign.str_about = object.getString("about");
                                            campaign.str_appeal = object.getString("donation_appeal");
                                            campaign.str_duration = object.getString("duration");
                                            campaign.str_step_goal = object.getString("distance_steps_goal");
                                            arraylist_campaign_join_now.add(campaign);
                                        }
                                    }
                                    // The adapter is notified on every element, even when nothing
                                    // was added; the clear above is notified on its own, so an empty
                                    // or failing array also leaves the adapter in sync.
                                    adapter.notifyDataSetChanged();
                                }
                                // The local variable shadows the field but opens the same
                                // preferences file, so the value written here is the one the
                                // offline path reads.
                                SharedPreferences preferences;
                                preferences = getContext().getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                // The cache stores the full raw array, Past entries included, so
                                // offline loads label every campaign again against the time of
                                // that later load; the write is reached only when the loop ends
                                // without a JSONException.
                                editor.putString("PREF_CAMPAIGNLIST_ARRAY", jsonArray.toString());
                                // commit writes to disk synchronously on the calling thread and
                                // completes before this handler returns.
                                editor.commit();

                            }
                        } catch (JSONException e) {
                            // After a JSON error the list may be partly rebuilt and the cache is
                            // left unchanged.
                            avi.hide();
                            li_loader.setClickable(false);
                            li_loader.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                    }
                });

    }
}
