/*
 * Shows a four-group expandable leaderboard (yesterday, last week, last month, all time) of team
 * entries. When the view is created, the header list and a header-to-entries map are bound to an
 * adapter and then filled, either from an asynchronous POST request or, with no network, from the
 * JSON array that the last successful request cached in shared preferences. The network path keeps
 * each period's full result in the lists ending in 1, and copies into the displayed lists the
 * first five entries plus the user's own team when it ranks lower. Both paths write into the same
 * list objects that the map holds, so a later adapter refresh is all the callback needs.
 */
package com.lanbefen.walktober.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.lanbefen.walktober.Adapter.ExpandableListViewAdapter;
import com.lanbefen.walktober.Extra.Common;
import com.lanbefen.walktober.Model.individual;
import com.lanbefen.walktober.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamFragment extends Fragment {

    /**
     * Built over arraylist_header and arraylist_individual, so it shows whatever those two
     * collections hold when notifyDataSetChanged is called.
     */
    ExpandableListViewAdapter adapter;
    /**
     * Private store read here by key for the cached leaderboard array and the user's team id.
     */
    SharedPreferences preferences;
    ExpandableListView recycler_leaderboard;

    /**
     * Group titles in display order; entries 0 to 3 are also the map keys used in initListData.
     */
    ArrayList<String> arraylist_header;
    /**
     * Maps each group title to the list shown under it; the values are the long-lived period lists
     * below, not copies.
     */
    private HashMap<String, List<individual>> arraylist_individual;

    // Top entries shown per period
    List<individual> YesterdayList = new ArrayList<>();
    List<individual> LastWeekList = new ArrayList<>();
    List<individual> LastMonthList = new ArrayList<>();
    List<individual> AllTimeList = new ArrayList<>();

    // Full server results per period
    List<individual> YesterdayList1 = new ArrayList<>();
    List<individual> LastWeekList1 = new ArrayList<>();
    List<individual> LastMonthList1 = new ArrayList<>();
    List<individual> AllTimeList1 = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates the layout, binds the adapter to fresh, empty header and map collections, then
     * fills them through initListData. The adapter must exist first because both data paths end by
     * notifying it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_individual, container, false);
        preferences = getActivity().getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);

        recycler_leaderboard = (ExpandableListView) view.findViewById(R.id.recycler_leaderboard);


        arraylist_individual = new HashMap<String, List<individual>>();
        arraylist_header = new ArrayList<>();

        adapter = new ExpandableListViewAdapter(getContext(), arraylist_header, arraylist_individual);
        recycler_leaderboard.setAdapter(adapter);


        initListData();
        return view;
    }

    /**
     * The network branch only starts a request and returns at once, so the map is filled right
     * away with still-empty lists, and the response later adds to those same objects. The offline
     * branch fills the lists synchronously before the map is built.
     */
    private void initListData() {

        // A recreated view reloads into the same lists, so they start empty again.
        YesterdayList.clear();
        LastWeekList.clear();
        LastMonthList.clear();
        AllTimeList.clear();
        YesterdayList1.clear();
        LastWeekList1.clear();
        LastMonthList1.clear();
        AllTimeList1.clear();

        arraylist_header.add("Yesterday");
        arraylist_header.add("Last Week ");
        arraylist_header.add("Last Month");
        arraylist_header.add("All Time");

        // A failed request does not fall back to the cache; it only shows a toast.
        if (Common.isNetworkAvailable(getContext())) {
            LeadedrBoard();

        } else {

            // Offline: fall back to the cached leaderboard
            try {
                // The cache holds the raw data array saved by the last successful response. If the
                // stored text does not parse as a JSON array, the catch below leaves every period
                // empty; an error partway through keeps the entries added so far.
                JSONArray arr = new JSONArray(preferences.getString("PREF_LEADERBOARD_ARRAY", ""));
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);

                    String img = obj.getString("photo");
                    String name = obj.getString("name");
                    String steps = obj.getString("total_steps_walk_count");
                    String distance = obj.getString("distance");
                    String budget = obj.getString("budget");

                    // Cached entries get no team id, so the user's-team rule of the network path
                    // is not applied here.
                    individual individuallist = new individual();
                    individuallist.setStr_img(img);
                    individuallist.setStr_name(name);
                    individuallist.setStr_step(steps);
                    individuallist.setStr_distance(distance);
                    individuallist.setStr_price(budget);

                    // Items are taken in array order, and each period keeps its first five matches
                    // and ignores the rest; any other status value is skipped. For example, seven
                    // cached yesterday items give five rows.
                    if (obj.getString("status").equals("yesterday")) {
                        if (YesterdayList.size() >= 0 && YesterdayList.size() < 5) {
                            YesterdayList.add(individuallist);
                        }
                    } else if (obj.getString("status").equals("last-week")) {
                        if (LastWeekList.size() >= 0 && LastWeekList.size() < 5) {
                            LastWeekList.add(individuallist);
                        }
                    } else if (obj.getString("status").equals("last-month")) {
                        if (LastMonthList.size() >= 0 && LastMonthList.size() < 5) {
                            LastMonthList.add(individuallist);
                        }
                    } else if (obj.getString("status").equals("all-time")) {
                        if (AllTimeList.size() >= 0 && AllTimeList.size() < 5) {
                            AllTimeList.add(individuallist);
                        }
                    }
                    Log.d("JSON_pref", obj.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Keys come from the header list so that the adapter's group lookup matches the titles
        // shown.
        arraylist_individual.put(arraylist_header.get(0), YesterdayList);
        arraylist_individual.put(arraylist_header.get(1), LastWeekList);
        arraylist_individual.put(arraylist_header.get(2), LastMonthList);
        arraylist_individual.put(arraylist_header.get(3), AllTimeList);

        adapter.notifyDataSetChanged();


    }

    /**
     * Posts to the leaderboard endpoint and handles the reply in the listener, returning before
     * the reply arrives. It appends to all eight lists without clearing them, so it depends on
     * initListData having just cleared them.
     */
    private void LeadedrBoard() {

        AndroidNetworking.post("https://app.stepsapp.example/api/leaderboard")
                .setTag("ME")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("response_leaderboard", response.toString());
                            // A false success flag leaves every list as initListData left it and
                            // keeps the old cache.
                            boolean success = response.getBoolean("success");
                            if (success) {
                                JSONArray array = response.getJSONArray("data");

                                // Each item goes by its status into the full list for that period,
                                // keeping server order. The selection below takes entries in this
                                // order, so the first five are whatever the server sent first.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);

                                    String id = obj.getString("team_id");
                                    String img = obj.getString("photo");
                                    String name = obj.getString("name");
                                    String steps = obj.getString("total_steps_walk_count");
                                    String distance = obj.getString("distance");
                                    String budget = obj.getString("budget");

                                    individual individuallist = new individual();
                                    individuallist.setStr_id(id);
                                    individuallist.setStr_img(img);
                                    individuallist.setStr_name(name);
                                    individuallist.setStr_step(steps);
                                    individuallist.setStr_distance(distance);
                                    individuallist.setStr_price(budget);

                                    if (obj.getString("status").equals("yesterday")) {
                                        YesterdayList1.add(individuallist);
                                    } else if (obj.getString("status").equals("last-week")) {
                                        LastWeekList1.add(individuallist);
                                    } else if (obj.getString("status").equals("last-month")) {
                                        LastMonthList1.add(individuallist);
                                    } else if (obj.getString("status").equals("all-time")) {
                                        AllTimeList1.add(individuallist);
                                    }
                                }

                                // Keep the top five, plus the user's own team if it ranks lower
                                boolean yFlag = false;
                                // Worked example: with eight yesterday entries and the user's team
                                // at position seven, positions one to five are copied and then
                                // position seven is appended, giving six rows. With the team at
                                // position three, yFlag is set and the list stops at five.
                                for (int y = 0; y < YesterdayList1.size(); y++) {
                                    if (YesterdayList.size() < 5) {
                                        // The team id is reread from preferences on every pass. A
                                        // match inside the first five sets the flag, so no extra
                                        // row is appended later.
                                        if (YesterdayList1.get(y).getStr_id().equals(preferences.getString("PREF_TEAM_ID", ""))) {
                                            yFlag = true;
                                        }
                                        YesterdayList.add(YesterdayList1.get(y));
                                    } else {
                                        // Past five entries, a set flag means the team is already
                                        // shown and nothing more is added.
                                        if (yFlag) {
                                        } else if (YesterdayList1.get(y).getStr_id().equals(preferences.getString("PREF_TEAM_ID", ""))) {
                                            YesterdayList.add(YesterdayList1.get(y));
                                        }
                                    }
                                }

                                // Same rule as the yesterday loop, applied to the last-week
                                // results with its own flag.
                                boolean wFlag = false;
                                for (int w = 0; w < LastWeekList1.size(); w++) {
                                    if (LastWeekList.size() < 5) {
                                        if (LastWeekList1.get(w).getStr_id().equals(preferences.getString("PREF_TEAM_ID", ""))) {
                                            wFlag = true;
                                        }
                                        LastWeekList.add(LastWeekList1.get(w));
                                    } else {
                                        if (wFlag) {
                                        } else if (LastWeekList1.get(w).getStr_id().equals(preferences.getString("PREF_TEAM_ID", ""))) {
                                            LastWeekList.add(LastWeekList1.get(w));
                                        }
                                    }
                                }

                                // Same rule again for the last-month results.
                                boolean mFlag = false;
                                for (int m = 0; m < LastMonthList1.size(); m++) {
                                    if (LastMonthList.size() < 5) {
                                        if (LastMonthList1.get(m).getStr_id().equals(preferences.getString("PREF_TEAM_ID", ""))) {
                                            mFlag = true;
                                        }
                                        LastMonthList.add(LastMonthList1.get(m));
                                    } else {
                                        if (mFlag) {
                                        } else if (LastMonthList1.get(m).getStr_id().equals(preferences.getString("PREF_TEAM_ID", ""))) {
                                            LastMonthList.add(LastMonthList1.get(m));
                                        }
                                    }
                                }

                                // Same rule again for the all-time results.
                                boolean aFlag = false;
                                for (int a = 0; a < AllTimeList1.size(); a++) {
                                    if (AllTimeList.size() < 5) {
                                        if (AllTimeList1.get(a).getStr_id().equals(preferences.getString("PREF_TEAM_ID", ""))) {
                                            aFlag = true;
                                        }
                                        AllTimeList.add(AllTimeList1.get(a));
                                    } else {
                                        if (aFlag) {
                                        } else if (AllTimeList1.get(a).getStr_id().equals(preferences.getString("PREF_TEAM_ID", ""))) {
                                            AllTimeList.add(AllTimeList1.get(a));
                                        }
                                    }
                                }
                                // One refresh covers all four groups because the map already holds
                                // these list objects.
                                adapter.notifyDataSetChanged();

                                // The raw data array, with all periods together, is cached for the
                                // offline branch of initListData; commit writes synchronously
                                // before returning.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("PREF_LEADERBOARD_ARRAY", array.toString());
                                editor.commit();
                            }
                        } catch (JSONException e) {
                            // A parse error mid-response leaves the full lists partly filled and
                            // the shown lists unchanged, with no refresh and no cache write.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                        // A fragment detached by the time the request fails has no activity to
                        // show the message in.
                        if (!isAdded()) return;
                        // Only a toast is shown; the lists stay empty because initListData cleared
                        // them before the request.
                        Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
