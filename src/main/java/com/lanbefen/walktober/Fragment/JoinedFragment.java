/*
 * Lists the campaigns the user has joined whose period is upcoming or ongoing, in a RecyclerView
 * with pull-to-refresh. On creation it fetches the campaign list when the network is available.
 * Otherwise it rebuilds the list from the raw data array cached by the last successful fetch. Both
 * paths classify each campaign as Upcoming, Ongoing or Past by comparing the current time with its
 * start and end times, and keep only the non-past entries marked Joined. A fetch shows a loading
 * overlay while the request runs, then replaces the list contents and refreshes the cache; a swipe
 * repeats the fetch.
 */
package com.lanbefen.walktober.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.lanbefen.walktober.Adapter.CampaignAdapter;
import com.lanbefen.walktober.Extra.Common;
import com.lanbefen.walktober.Model.campaign;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinedFragment extends Fragment {

    RecyclerView recycler_campaign;
    LinearLayout li_loader;
    SharedPreferences preferences;
    /**
     * Shared with the adapter; it is filled in place, and each successful fetch clears it before
     * rebuilding it.
     */
    ArrayList<campaign> arraylist_campaign_joined;
    CampaignAdapter adapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    AVLoadingIndicatorView avi;

    public JoinedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_read_more, container, false);

        preferences = getContext().getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);

        avi = (AVLoadingIndicatorView)  v.findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        // This overlay is raised by Compaign_List while a request runs and hidden again on a
        // handled response or a network error.
        li_loader = (LinearLayout) v.findViewById(R.id.li_loader);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);

        recycler_campaign = v.findViewById(R.id.recycler_campaign);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler_campaign.setLayoutManager(layoutManager);
        // Tells the RecyclerView that item changes do not alter its own size, so it can skip a
        // full layout pass on updates.
        recycler_campaign.setHasFixedSize(true);
        recycler_campaign.setItemAnimator(new DefaultItemAnimator());
        // The vertical divider orientation matches the vertical list, drawing separators between rows.
        recycler_campaign.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        arraylist_campaign_joined = new ArrayList<>();

        // Taps on items do nothing, because the click callback is empty.
        adapter = new CampaignAdapter(getContext(), arraylist_campaign_joined, new CampaignAdapter.Click_main() {
            @Override
            public void itemclick(LinearLayout linearLayout, int position) {

            }
        });

        recycler_campaign.setAdapter(adapter);

            // Online, the cache is ignored and the server is asked; offline, the list is rebuilt
            // from the cache written by the last successful fetch.
            if (Common.isNetworkAvailable(getContext())){
                Compaign_List();
            }else {
                // Offline: fall back to the cached campaign list
                try {
                    // A JSONException here, from cached text that is not a JSON array or from a
                    // missing field in any object, ends the loop and keeps whatever was added
                    // before it.
                    JSONArray data = new JSONArray(preferences.getString("PREF_CAMPAIGNLIST_ARRAY",""));

                    for (int w = 0; w < data.length(); w++) {
                        JSONObject ob = data.getJSONObject(w);

                        String status = "";

                        // Formatting now and parsing it back with the same pattern drops the
                        // milliseconds, so now is compared on the same whole-second scale as the
                        // server's start and end strings.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String currentTime = dateFormat.format(new Date());

                        try {
                            Date currentDate = dateFormat.parse(currentTime);
                            Date startDate = dateFormat.parse(ob.getString("start_datetime"));
                            Date endDate = dateFormat.parse(ob.getString("end_datetime"));

                            Log.e("Start Date :",startDate.getTime() + " " + startDate);
                            Log.e("End Date :",endDate.getTime() + " " + endDate);
                            Log.e("Current Date :",currentDate.getTime() + " " + currentDate);

                            // Example: a start 3,600,000 ms after now gives -3600000, so Upcoming.
                            // A past start with the end 60,000 ms ahead makes the second
                            // difference -60000, so Ongoing. An end exactly at now gives 0, so
                            // Past.
                            long difference = currentDate.getTime() - startDate.getTime();
                            Log.e("Diff Start: ", "" + difference);
                            if (difference >= 0) {
                                difference = currentDate.getTime() - endDate.getTime();
                                Log.e("Diff End: ", "" + difference);
                                if (difference >= 0){
                                    status = "Past";
                                    Log.e("Status : ", "Past");
                                }else {
                                    status = "Ongoing";
                                    Log.e("Status : ", "Ongoing");
                                }

                            }else {
                                status = "Upcoming";
                                Log.e("Status : ", "Upcoming");
                            }


                        } catch (ParseException e) {
                            e.printStackTrace();
                            // An unparsable start or end counts as Past, so that campaign is left
                            // out instead of shown with a guessed status.
                            status = "Past";
                        }

                        // Only non-past campaigns whose Status2 is Joined are kept; the rest are
                        // skipped without error.
                        if(status.equals("Upcoming") || status.equals("Ongoing")){
                            if(ob.getString("Status2").equals("Joined")){
                                campaign campaign = new campaign();

                                campaign.id = ob.getString("id");
                                // Stores the status computed above, not a server field.
                                campaign.str_campaign_event = status;
                                campaign.str_fundraisign = ob.getString("creater");
                                campaign.str_from_to = ob.getString("name");
                                // start_datetime fills both str_date and str_start_time.
                                campaign.str_date = ob.getString("start_datetime");
                                campaign.str_start_time = ob.getString("start_datetime");
                                campaign.str_end_time = ob.getString("end_datetime");
                                campaign.status = ob.getString("Status2");
                                campaign.goal_id = ob.getString("goal_id");
                                campaign.str_img = ob.getString("photo");
                                campaign.str_about = ob.getString("about");
                                campaign.str_appeal = ob.getString("donation_appeal");
                                campaign.str_duration = ob.getString("duration");
                                campaign.str_step_goal = ob.getString("distance_steps_goal");

                                arraylist_campaign_joined.add(campaign);
                            }
                        }

                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }



        // The spinner is stopped at once, and progress is shown by the overlay that Compaign_List
        // raises instead. The request is sent even offline, in which case onError hides the
        // overlay again.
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
     * Posts the stored user id. On success it replaces the list with the joined upcoming or
     * ongoing campaigns and caches the full response array for the offline path.
     */
    private void Compaign_List() {

        avi.show();
        // A clickable, visible overlay consumes touches, so taps don't reach the list beneath it
        // while the request runs.
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);

        HashMap map = new HashMap();

        map.put("user_id", preferences.getString("PREF_USER_ID",""));

        Log.i("campaign_list", map.toString());

            AndroidNetworking
                    .post("https://app.walkformentalhealth.com.au/api/campaign")
                    .addBodyParameter(map)
                    .setTag("CAMPAIGN")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Returns before touching any view once the fragment is detached,
                            // leaving the overlay as it was.
                            if (!isAdded()) return;

                            avi.hide();
                            li_loader.setClickable(false);
                            li_loader.setVisibility(View.GONE);

                            try {
                                Log.e("response_campaign_list", "" + response.toString());

                                    // If success is false, the overlay is hidden but the current
                                    // list and the cache stay as they were.
                                    if (response.getBoolean("success")) {
                                        // Clearing and notifying before the loop keeps the adapter
                                        // in step with the list while rows are added back one at a
                                        // time.
                                        arraylist_campaign_joined.clear();
                                        adapter.notifyDataSetChanged();
                                        JSONArray data = response.getJSONArray("data");
                                        for (int i = 0; i < data.length(); i++) {
                                            JSONObject ob = data.getJSONObject(i);

                                            String status = "";

                                            // This is the same classification as in the offline
                                            // branch, so a change to one must be copied to the
                                            // other or the two paths will disagree.
                                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            String currentTime = dateFormat.format(new Date());

                                            try {
                                                Date currentDate = dateFormat.parse(currentTime);
                                                Date startDate = dateFormat.parse(ob.getString("start_datetime"));
                                                Date endDate = dateFormat.parse(ob.getString("end_datetime"));

                                                Log.e("Start Date :",""+ startDate.getTime() + " " + startDate);
                                                Log.e("End Date :",endDate.getTime() + " " + endDate);
                                                Log.e("Current Date :",currentDate.getTime() + " " + currentDate);

                                                long difference = currentDate.getTime() - startDate.getTime();
                                                Log.e("Diff Start: ", "" + difference);
                                                if (difference >= 0) {
                                                    difference = currentDate.getTime() - endDate.getTime();
                                                    Log.e("Diff End: ", "" + difference);
                                                    if (difference >= 0) {
                                                        status = "Past";
                                                        Log.e("Status : ", "Past");
                                                    } else {
                                                        status = "Ongoing";
                                                        Log.e("Status : ", "Ongoing");
                                                    }

                                                } else {
                                                    status = "Upcoming";
                                                    Log.e("Status : ", "Upcoming");
                                                }


                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                                status = "Past";
                                            }

                                            if (status.equals("Upcoming") || status.equals("Ongoing")) {
                                                if (ob.getString("Status2").equals("Joined")) {
                                                    campaign campaign = new campaign();

                                                    campaign.id = ob.getString("id");
                                                    campaign.str_campaign_event = status;
                                                    campaign.str_fundraisign = ob.getString("creater");
                                                    campaign.str_from_to = ob.getString("name");
                                                    campaign.str_date = ob.getString("start_datetime");
                                                    campaign.str_start_time = ob.getString("start_datetime");
                                                    campaign.str_end_time = ob.getString("end_datetime");
                                                    campaign.status = ob.getString("Status2");
                                                    campaign.goal_id = ob.getString("goal_id");
                                                    campaign.str_img = ob.getString("photo");
                                                    campaign.str_about = ob.getString("about");
                                                    campaign.str_appeal = ob.getString("donation_appeal");
                                                    campaign.str_duration = ob.getString("duration");
                                                    campaign.str_step_goal = ob.getString("distance_steps_goal");

                                                    arraylist_campaign_joined.add(campaign);
                                                }
                                            }


                                            adapter.notifyDataSetChanged();

                                        }

                                        // This local variable shadows the field; both read the
                                        // same preference file.
                                        SharedPreferences preferences =
                                                getContext().getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = preferences.edit();
                                        // Caches the whole data array, including past and unjoined
                                        // campaigns, so the offline branch reapplies the filter
                                        // against the time it next runs.
                                        editor.putString("PREF_CAMPAIGNLIST_ARRAY", data.toString());
                                        editor.commit();


                                }

                            } catch (JSONException e) {
                                // After a missing field the list may hold only the campaigns added
                                // before it, and the cache keeps its previous contents.
                                avi.hide();
                                li_loader.setClickable(false);
                                li_loader.setVisibility(View.GONE);
                                e.printStackTrace();
                            }
                        }
                        // On a network error the loader is hidden as in onResponse.
                        @Override
                        public void onError(ANError error) {
                            avi.hide();
                            li_loader.setClickable(false);
                            li_loader.setVisibility(View.GONE);
                        }
                    });

    }

}
