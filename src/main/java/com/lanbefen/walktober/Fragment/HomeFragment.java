/*
 * The home tab lists the user's campaigns and lets the user switch the rows between steps and
 * kilometres. onCreateView builds the list and its adapter, wires the two unit buttons, then calls
 * Campaign_Step, which posts the stored user id and refills the shared list from the answer. The
 * static flag is the state shared with CampaignStepAdapter: each button sets it and asks the
 * adapter to rebind, so every row redraws in the chosen unit. Answers that arrive after the
 * fragment has left its activity are dropped before any view is touched.
 */
package com.lanbefen.walktober.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.lanbefen.walktober.Activities.Campain_Name_by_MHFA_Activity;
import com.lanbefen.walktober.Adapter.CampaignStepAdapter;
import com.lanbefen.walktober.Model.campaign_step;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home tab: the user's campaigns with team and personal progress, in steps or kilometres.
 */
public class HomeFragment extends Fragment {

    // Read by CampaignStepAdapter: true shows step counts, false kilometres.
    public static boolean flag = true;

    RecyclerView recycler_campaign_step;
    Button btn_step, btn_km;
    LinearLayout li_loader;
    AVLoadingIndicatorView avi;
    SharedPreferences preferences;
    /**
     * The one list the adapter is built with; it is cleared and refilled in place on each
     * successful answer, never replaced.
     */
    ArrayList<campaign_step> arraylist_campaign_step;
    CampaignStepAdapter adapter;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        // The same preference file that login writes the session into; a missing user id reads as
        // an empty string below.
        preferences = getContext().getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);

        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        li_loader = (LinearLayout) v.findViewById(R.id.li_loader);

        recycler_campaign_step = (RecyclerView) v.findViewById(R.id.recycler_campaign_step);
        recycler_campaign_step.setLayoutManager(new LinearLayoutManager(getContext()));

        arraylist_campaign_step = new ArrayList<>();
        // Tapping a row opens that campaign's screen with its id, campaign name and team name as
        // extras.
        adapter = new CampaignStepAdapter(getContext(), arraylist_campaign_step, new CampaignStepAdapter.Click_main() {
            @Override
            public void itemclick(RelativeLayout view, int pos) {
                // pos indexes the current list, so the row's campaign is read at tap time, after
                // any refill.
                campaign_step step = arraylist_campaign_step.get(pos);
                Intent intent = new Intent(getContext(), Campain_Name_by_MHFA_Activity.class);
                intent.putExtra("camp_id", step.getId());
                intent.putExtra("camp_name", step.getStr_camp_name());
                intent.putExtra("team_name", step.getStr_team_name());
                startActivity(intent);
            }
        });
        recycler_campaign_step.setAdapter(adapter);

        // A new list starts in steps, as the highlighted button shows.
        flag = true;
        btn_step = (Button) v.findViewById(R.id.btn_step);
        // Only the step button gets an explicit colour here; the km button keeps its layout
        // background until one of the buttons is pressed.
        btn_km = (Button) v.findViewById(R.id.btn_km);
        btn_step.setBackgroundColor(Color.parseColor("#f2f8ff"));
        btn_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons are recoloured so exactly one looks selected; notifyDataSetChanged
                // then rebinds every row, which redraws the rows in steps.
                btn_step.setBackgroundColor(Color.parseColor("#f2f8ff"));
                btn_km.setBackgroundColor(Color.parseColor("#f8f8f8"));
                flag = true;
                adapter.notifyDataSetChanged();
            }
        });
        btn_km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the step button: it highlights km, clears the step highlight, sets
                // flag to false and rebinds the rows.
                btn_km.setBackgroundColor(Color.parseColor("#f2f8ff"));
                btn_step.setBackgroundColor(Color.parseColor("#f8f8f8"));
                flag = false;
                adapter.notifyDataSetChanged();
            }
        });

        // Runs each time the view is built, so coming back to a recreated tab fetches the list
        // again.
        Campaign_Step();
        return v;
    }

    /**
     * Posts the user id and rebuilds the list from the campaigns in the response.
     */
    private void Campaign_Step() {

        avi.show();
        // The visible, clickable loader takes the touches that would otherwise reach the list
        // while the request is open.
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", preferences.getString("PREF_USER_ID", ""));
        Log.i("campaign_step", map.toString());

        AndroidNetworking.post("https://app.stepcampaign.example/api/campaign-step")
                .addBodyParameter(map)
                .setTag("CAMPAIGN STEP")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The answer can arrive after the fragment has left its activity; touching
                        // views or a null context then would fail, so it returns.
                        if (!isAdded()) return;
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);

                        try {
                            Log.e("response_campaign_step", response.toString());
                            if (response.getBoolean("success")) {
                                // Clearing before the loop keeps a repeated fetch from adding the
                                // same campaigns twice.
                                arraylist_campaign_step.clear();
                                JSONArray data = response.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject ob = data.getJSONObject(i);
                                    // Every key is read with getString, so a missing one throws
                                    // JSONException and control jumps to the catch.
                                    campaign_step step = new campaign_step(ob.getString("id"), ob.getString("MySteps"),
                                            ob.getString("name"), ob.getString("CampaignTotalSteps"),
                                            ob.getString("team_name"), ob.getString("distance_steps_goal"));
                                    step.setStart_date(ob.getString("start_date"));
                                    step.setEnd_date(ob.getString("end_date"));
                                    step.setStatus(ob.getString("status"));
                                    arraylist_campaign_step.add(step);
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // On success false, the server's message is shown and the list
                                // keeps what it had.
                                Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // The loader was already hidden above, so a bad answer only leaves a
                            // stack trace.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // Same guard as in onResponse: no views are touched once the fragment is
                        // detached.
                        if (!isAdded()) return;
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Error : " + error, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
