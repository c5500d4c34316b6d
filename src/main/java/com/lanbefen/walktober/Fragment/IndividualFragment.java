/*
 * Shows a leaderboard as four expandable groups: Yesterday, Last Week, Last Month and All Time.
 * onCreateView builds the adapter over a header list and a map from header text to entry list.
 * initListData then adds the headers, starts the POST request if the network is available, and
 * maps each header to its display list before any response arrives. Because the map holds the
 * display lists themselves, the response callback only has to fill those lists and call
 * notifyDataSetChanged for the rows to appear. Each response is first sorted into the four staging
 * lists ending in 1, then cut down into the display lists.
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

public class IndividualFragment extends Fragment {

    ExpandableListView recycler_leaderboard;
    ExpandableListViewAdapter adapter;
    /**
     * Maps each header string to the list shown under it; the keys are read from arraylist_header
     * by index, so the two collections stay in step.
     */
    private HashMap<String, List<individual>> arraylist_individual;
    ArrayList<String> arraylist_header;

    SharedPreferences preferences;

    /**
     * Display lists: these same objects are put into arraylist_individual, so they must be filled
     * in place and never replaced, or the map would keep pointing at the old ones.
     */
    List<individual> YesterdayList = new ArrayList<>();
    List<individual> LastWeekList = new ArrayList<>();
    List<individual> LastMonthList = new ArrayList<>();
    List<individual> AllTimeList = new ArrayList<>();

    /**
     * Staging lists hold every entry of the response for each period, in the order the server sent
     * them, before the cut to five plus the current user.
     */
    List<individual> YesterdayList1 = new ArrayList<>();
    List<individual> LastWeekList1 = new ArrayList<>();
    List<individual> LastMonthList1 = new ArrayList<>();
    List<individual> AllTimeList1 = new ArrayList<>();

    public IndividualFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_individual, container, false);

        // Besides the current user's id, which the trimming compares against, this preference file
        // receives the raw leaderboard response.
        preferences = getActivity().getSharedPreferences("USER_PREFRENCE",Context.MODE_PRIVATE);
        // get the listview
        recycler_leaderboard = (ExpandableListView) v.findViewById(R.id.recycler_leaderboard);

        // The header list and map are new on every view creation, so the headers that initListData
        // adds are not duplicated when the view is recreated.
        arraylist_individual = new HashMap<>();
        arraylist_header = new ArrayList<>();

        // The adapter starts over the still-empty header list and map; initListData fills both and
        // then calls notifyDataSetChanged.
        adapter = new ExpandableListViewAdapter(getContext(), arraylist_header, arraylist_individual);

        recycler_leaderboard.setAdapter(adapter);

        initListData();
        return v;
    }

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

        // The header text also serves as the map key below, so the order of these adds fixes which
        // list each group shows.
        arraylist_header.add("Yesterday");
        arraylist_header.add("Last Week ");
        arraylist_header.add("Last Month");
        arraylist_header.add("All Time");

        // Offline, no request is made and no cached data is read, so the four groups stay empty.
        if (Common.isNetworkAvailable(getContext())){
            LeadedrBoard();
        }

        // Adding child data
        arraylist_individual.put(arraylist_header.get(0), YesterdayList);
        arraylist_individual.put(arraylist_header.get(1), LastWeekList);
        arraylist_individual.put(arraylist_header.get(2), LastMonthList);
        arraylist_individual.put(arraylist_header.get(3), AllTimeList);

        // Shows the four headers at once; their groups stay empty until the response is handled.
        adapter.notifyDataSetChanged();

    }


    /**
     * Posts to the individual leaderboard endpoint with no body parameters and, on success, fills
     * the display lists from the data array.
     */
    private void LeadedrBoard(){

        AndroidNetworking
                .post("https://app.walkformentalhealth.com.au/api/leaderboard-ind")
                .setTag("INDIVIDUAL")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            Log.e("response_leader_ind", "" + response.toString());

                            // When success is false nothing changes: the groups stay empty and
                            // nothing is cached.
                            if (response.getBoolean("success")) {

                                JSONArray data = response.getJSONArray("data");

                                // A missing field makes getString throw, and the catch below then
                                // skips the rest of this loop, the trimming and the caching.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject ob1 = data.getJSONObject(i);
                                    individual individual1 = new individual();

                                            individual1.str_u_id = ob1.getString("user_id");
                                            individual1.str_img = ob1.getString("photo");
                                            individual1.str_name = ob1.getString("name");
                                            individual1.str_step = ob1.getString("total_steps_walk_count");
                                            individual1.str_distance = ob1.getString("distance");
                                            individual1.str_price = ob1.getString("budget");

                                            // Entries whose status matches none of the four values
                                            // are dropped.
                                            if(ob1.getString("status").equals("yesterday")){
                                                YesterdayList1.add(individual1);
                                            }
                                            else if(ob1.getString("status").equals("last-week")){
                                                LastWeekList1.add(individual1);
                                            }
                                            else if(ob1.getString("status").equals("last-month")){
                                                LastMonthList1.add(individual1);
                                            }
                                            else if(ob1.getString("status").equals("all-time")){
                                                AllTimeList1.add(individual1);
                                            }


                                }

                                // Each list keeps the first five entries, plus the current user's entry if it is not among them
                                boolean flag = false;
                                // Example: with eight entries and the current user eighth, entries
                                // one to five are added, the sixth and seventh are skipped and the
                                // eighth is added, giving six rows. If the user is third, only
                                // five rows are added. The flag records that the user was already
                                // among the first five.
                                for(int i = 0 ; i < YesterdayList1.size() ; i++){
                                    if(YesterdayList.size() < 5){
                                        if(YesterdayList1.get(i).getStr_u_id().equals(preferences.getString("PREF_USER_ID",""))){
                                            flag = true;
                                        }
                                            YesterdayList.add(YesterdayList1.get(i));
                                    }else {
                                        if(flag == false){
                                            if(YesterdayList1.get(i).getStr_u_id().equals(preferences.getString("PREF_USER_ID",""))){
                                                YesterdayList.add(YesterdayList1.get(i));
                                            }
                                        }
                                    }
                                }

                                // Reset so that each period checks for the current user in its own
                                // list only.
                                flag = false;

                                for(int i = 0 ; i < LastWeekList1.size() ; i++){
                                    if(LastWeekList.size() < 5){
                                        if(LastWeekList1.get(i).getStr_u_id().equals(preferences.getString("PREF_USER_ID",""))){
                                            flag = true;
                                        }
                                            LastWeekList.add(LastWeekList1.get(i));
                                    }else {
                                        if(flag == false){
                                            if(LastWeekList1.get(i).getStr_u_id().equals(preferences.getString("PREF_USER_ID",""))){
                                                LastWeekList.add(LastWeekList1.get(i));
                                            }
                                        }
                                    }
                                }

                                flag = false;

                                for(int i = 0 ; i < LastMonthList1.size() ; i++){
                                    if(LastMonthList.size() < 5){
                                        if(LastMonthList1.get(i).getStr_u_id().equals(preferences.getString("PREF_USER_ID",""))){
                                            flag = true;
                                        }
                                        LastMonthList.add(LastMonthList1.get(i));
                                    }else {
                                        if(flag == false){
                                            if(LastMonthList1.get(i).getStr_u_id().equals(preferences.getString("PREF_USER_ID",""))){
                                                LastMonthList.add(LastMonthList1.get(i));
                                            }
                                        }
                                    }
                                }

                                flag = false;

                                for(int i = 0 ; i < AllTimeList1.size() ; i++){
                                    if(AllTimeList.size() < 5){
                                        if(AllTimeList1.get(i).getStr_u_id().equals(preferences.getString("PREF_USER_ID",""))){
                                            flag = true;
                                        }
                                        AllTimeList.add(AllTimeList1.get(i));
                                    }else {
                                        if(flag == false){
                                            if(AllTimeList1.get(i).getStr_u_id().equals(preferences.getString("PREF_USER_ID",""))){
                                                AllTimeList.add(AllTimeList1.get(i));
                                            }
                                        }
                                    }
                                }

                                // Refreshes all four groups at once, after every display list is
                                // filled.
                                adapter.notifyDataSetChanged();

                                SharedPreferences.Editor editor = preferences.edit();
                                // Stores the whole unfiltered data array, not the trimmed lists,
                                // under its own key.
                                editor.putString("PREF_LEADERBOARD_IND_ARRAY", data.toString());
                                editor.commit();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        // The guard skips the toast once the fragment is detached, when
                        // getActivity would return null.
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
