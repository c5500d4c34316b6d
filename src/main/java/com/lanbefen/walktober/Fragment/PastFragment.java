/*
 * Shows the campaigns that have already ended. When the view is created, the fragment either
 * fetches the campaign list from a remote endpoint (if the network is available) or rebuilds it
 * from the JSON array cached in shared preferences. Both paths compare the current time with each
 * campaign's start and end timestamps and add only campaigns classified as "Past" to the list that
 * the adapter wraps. A successful fetch overwrites that cache, so the offline path shows whatever
 * the last successful response held. Swipe-to-refresh runs the fetch again.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastFragment extends Fragment {
    /**
     * Backing list passed to the adapter at construction; it is cleared and refilled in place, so
     * the adapter sees changes only after notifyDataSetChanged.
     */
    ArrayList<campaign> arraylist_campaign_past;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout li_loader;
    CampaignAdapter adapter;
    AVLoadingIndicatorView avi;
    /**
     * Assigned in onCreateView before any fetch starts, which Compaign_List relies on when it
     * reads the stored user id.
     */
    SharedPreferences preferences;
    RecyclerView recycler_campaign;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_read_more, container, false);
        // Must run before the network check below, because both the offline path and Compaign_List
        // read from these preferences.
        preferences = getContext().getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);
        avi = (AVLoadingIndicatorView)rootView.findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");

        li_loader = (LinearLayout)rootView.findViewById(R.id.li_loader);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeToRefresh);
        recycler_campaign = (RecyclerView) rootView.findViewById(R.id.recycler_campaign);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recycler_campaign.setLayoutManager(mLayoutManager);
        recycler_campaign.setHasFixedSize(true);
        recycler_campaign.setItemAnimator(new DefaultItemAnimator());
        recycler_campaign.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        arraylist_campaign_past = new ArrayList<>();

        // Item clicks get an empty handler, so tapping a row does nothing in this fragment.
        adapter = new CampaignAdapter(getContext(), arraylist_campaign_past, new CampaignAdapter.Click_main() {
            @Override
            public void itemclick(LinearLayout linearLayout, int position) {

            }
        });
        recycler_campaign.setAdapter(adapter);

        // With a connection the list comes from the server; without one it is rebuilt from the
        // last cached response.
        if (Common.isNetworkAvailable(getContext())) {
            Compaign_List();
        }
        else
        {
            try {
                // If the cache key was never written, the default is not a valid JSON array, so
                // parsing throws and the catch below leaves the list empty.
                JSONArray array = new JSONArray(preferences.getString("PREF_CAMPAIGNLIST_ARRAY", ""));
                for(int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // Campaigns whose dates cannot be parsed are treated as past
                    String status ="Past";

                    //dates
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The current time is formatted and then parsed back with the same pattern,
                    // which drops milliseconds and reads it in the same default time zone as the
                    // campaign strings, so both sides of each subtraction use the same scale.
                    String formattedDate = f.format(new Date());
                    Date current_date = null;
                    Date start_dates = null;
                    Date end_dates = null;
                    try {
                        current_date = f.parse(formattedDate);
                        start_dates = f.parse(jsonObject.getString("start_datetime"));
                        end_dates = f.parse(jsonObject.getString("end_datetime"));
                        Log.e("Start Date :", start_dates.getTime() +" "+ start_dates);
                        Log.e("End Date :", end_dates.getTime() + " "+ end_dates);
                        Log.e("Current Date :", current_date.getTime() +" "+ current_date);
                        // A non-negative difference means the start has been reached; for example,
                        // now 10:00:00 and start 09:00:00 on the same day gives 3,600,000 ms.
                        long Comparisions1 = current_date.getTime() - start_dates.getTime();
                        Log.e("Diff Start: ", ""+Comparisions1);

                        if(Comparisions1 >= 0)
                        {
                            // Continuing that example, an end of 09:30:00 gives 1,800,000 (Past),
                            // while an end of 11:00:00 gives -3,600,000 (Ongoing).
                            long Comparisions2 = current_date.getTime() - end_dates.getTime();
                            Log.e("Diff End: ", ""+Comparisions2);

                            // A campaign whose end equals the current second (difference zero)
                            // counts as Past.
                            if (Comparisions2 >= 0)
                            {
                                status = "Past";
                                Log.e("Status : ", "Past");
                            }
                            else
                            {
                                status = "Ongoing";
                                Log.e("Status : ", "Ongoing");
                            }
                        }
                        else
                        {
                            status = "Upcoming";
                            Log.e("Status : ", "Upcoming");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Upcoming and Ongoing campaigns are dropped; only Past ones reach the list.
                    if (status.equals("Past"))
                    {
                        // Each getString throws if its key is absent, which abandons this item and
                        // every later one while keeping those already added.
                        campaign campaign = new campaign();
                        campaign.id = jsonObject.getString("id");
                        campaign.str_campaign_event = status;
                        campaign.str_fundraisign = jsonObject.getString("creater");
                        campaign.str_from_to = jsonObject.getString("name");
                        campaign.str_date = jsonObject.getString("start_datetime");
                        campaign.str_start_time = jsonObject.getString("start_datetime");
                        campaign.str_end_time = jsonObject.getString("end_datetime");
                        // Server-supplied status field, separate from the computed
                        // str_campaign_event above.
                        campaign.status = jsonObject.getString("Status2");
                        campaign.goal_id = jsonObject.getString("goal_id");
                        campaign.str_img = jsonObject.getString("photo");
                        campaign.str_about = jsonObject.getString("about");
                        campaign.str_appeal = jsonObject.getString("donation_appeal");
                        campaign.str_duration = jsonObject.getString("duration");
                        campaign.str_step_goal = jsonObject.getString("distance_steps_goal");
                        arraylist_campaign_past.add(campaign);
                    }
                    // Runs once per array element, including elements that were skipped.
                    adapter.notifyDataSetChanged();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Refresh always goes to the network, even without a connection; in that case the onError
        // callback only hides the loader.
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        Compaign_List();
                        // Stops the swipe spinner as soon as the request is queued; progress is
                        // shown by the li_loader overlay until a callback arrives.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        return rootView;
    }

    /**
     * Shows a blocking loader, posts the stored user id, and on a successful response replaces the
     * list with the Past campaigns and caches the raw data array for offline use.
     */
    private void Compaign_List() {
        avi.show();
        // A visible, clickable overlay consumes touches, so the list beneath cannot be used while
        // the request is pending.
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);
        final Map<String, String> params = new HashMap<>();
        // Sends an empty user id if none has been stored.
        params.put("user_id", preferences.getString("PREF_USER_ID", ""));
        Log.i("campaign_list", params.toString());
        AndroidNetworking.post("https://app.stepcampaign.example/api/campaign")
                .addBodyParameter(params)
                .setTag("CAMPAIGN")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response can arrive after the fragment has been detached; returning
                        // early keeps the code from using a null context when it writes the cache
                        // and from touching views that are gone.
                        if (!isAdded()) return;
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.e("response_campaign_list", response.toString());
                            // When success is false, the list and cache keep their previous
                            // contents; the loader has already been hidden above.
                            if (response.getBoolean("success")) {
                                // Clearing first keeps repeated refreshes from adding duplicate
                                // entries.
                                arraylist_campaign_past.clear();
                                adapter.notifyDataSetChanged();
                                // A missing or non-array data field throws JSONException, which
                                // goes to the catch below before anything is cleared from the
                                // cache.
                                final JSONArray data_array = response.getJSONArray("data");
                                for (int i = 0; i < data_array.length(); i++) {
                                    JSONObject jsonObject = data_array.getJSONObject(i);
                                    // Campaigns whose dates cannot be parsed are treated as past
                                    String status ="Past";

                                    //dates
                                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    // Same second-precision round trip as the offline path, so
                                    // both paths classify a given campaign the same way.
                                    String formattedDate = f.format(new Date());
                                    Date current_date = null;
                                    Date start_dates = null;
                                    Date end_dates = null;
                                    try {
                                        current_date = f.parse(formattedDate);
                                        start_dates = f.parse(jsonObject.getString("start_datetime"));
                                        end_dates = f.parse(jsonObject.getString("end_datetime"));
                                        Log.e("Start Date :", start_dates.getTime() +" "+ start_dates);
                                        Log.e("End Date :", end_dates.getTime() + " "+ end_dates);
                                        Log.e("Current Date :", current_date.getTime() +" "+ current_date);
                                        long Comparisions1 = current_date.getTime() - start_dates.getTime();
                                        Log.e("Diff Start: ", ""+Comparisions1);

                                        // Same three-way classification as the offline path; keep
                                        // the two copies in step when changing either.
                                        if(Comparisions1 >= 0)
                                        {
                                            long Comparisions2 = current_date.getTime() - end_dates.getTime();
                                            Log.e("Diff End: ", ""+Comparisions2);

                                            if (Comparisions2 >= 0)
                                            {
                                                status = "Past";
                                                Log.e("Status : ", "Past");
                                            }
                                            else
                                            {
                                                status = "Ongoing";
                                                Log.e("Status : ", "Ongoing");
                                            }
                                        }
                                        else
                                        {
                                            status = "Upcoming";
                                            Log.e("Status : ", "Upcoming");
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // Only Past campaigns are shown here, although every campaign
                                    // is cached below.
                                    if (status.equals("Past"))
                                    {
                                        campaign campaign = new campaign();
                                        campaign.id = jsonObject.getString("id");
                                        campaign.str_campaign_event = status;
                                        campaign.str_fundraisign = jsonObject.getString("creater");
                                        campaign.str_from_to = jsonObject.getString("name");
                                        campaign.str_date = jsonObject.getString("start_datetime");
                                        campaign.str_start_time = jsonObject.getString("start_datetime");
                                        campaign.str_end_time = jsonObject.getString("end_datetime");
                                        campaign.status = jsonObject.getString("Status2");
                                        campaign.goal_id = jsonObject.getString("goal_id");
                                        campaign.str_img = jsonObject.getString("photo");
                                        campaign.str_about = jsonObject.getString("about");
                                        campaign.str_appeal = jsonObject.getString("donation_appeal");
                                        campaign.str_duration = jsonObject.getString("duration");
                                        campaign.str_step_goal = jsonObject.getString("distance_steps_goal");
                                        arraylist_campaign_past.add(campaign);
                                    }
                                    // Notifies once per element, matching the offline loop.
                                    adapter.notifyDataSetChanged();
                                }
                                // The whole raw array is cached, including Upcoming and Ongoing
                                // campaigns, so the offline path reclassifies them against the
                                // time at which it runs; commit writes synchronously before
                                // returning.
                                SharedPreferences.Editor editor = getContext().getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE).edit();
                                editor.putString("PREF_CAMPAIGNLIST_ARRAY", data_array.toString());
                                editor.commit();

                            }
                        } catch (JSONException e) {
                            // Repeats the hiding done at the top of onResponse; items added before
                            // the failure stay in the list, and the cache is not updated.
                            avi.hide();
                            li_loader.setClickable(false);
                            li_loader.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }

                    // Network errors hide the loader as onResponse does.
                    @Override
                    public void onError(ANError anError) {
                        // The list and the cache are left untouched, so any previously shown
                        // campaigns remain visible.
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                    }
                });
    }


}
