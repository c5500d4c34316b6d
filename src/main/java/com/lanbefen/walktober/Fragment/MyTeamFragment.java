/*
 * Shows a team's step totals: a list of members with their amounts, a total figure, and a four-bar
 * chart for this week, last week, last month and all time. onCreateView wires the views and styles
 * the chart, then takes one of two paths. With a network connection, Fundraising_list asks the
 * server for fresh data. Without one, the screen is filled from values cached earlier. The server
 * response is written to SharedPreferences under PREF_ keys, and setData reads the bar heights
 * only from those keys. The preferences are therefore the channel between a response and the
 * chart, and they must be opened before either method runs.
 */
package com.lanbefen.walktober.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lanbefen.walktober.Adapter.FundraisingAdapter;
import com.lanbefen.walktober.Extra.Common;
import com.lanbefen.walktober.Extra.MyValueFormatter;
import com.lanbefen.walktober.Extra.MyYAxisValueFormatter;
import com.lanbefen.walktober.Model.fundraising;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamFragment extends Fragment {
    AVLoadingIndicatorView avi;
    LinearLayout li_loader;
    SharedPreferences preferences;

    RecyclerView recycler_me;
    FundraisingAdapter adapter;
    ArrayList<fundraising> arraylist_fundraising;
    TextView txt_total_raised;
    String str_total_step;

    protected BarChart mChart;
    Typeface mTf;
    /**
     * Bar labels in x-index order; setData takes the first count of them, so count may not exceed
     * four.
     */
    protected String[] mMonths = new String[] {
            "This Week", "Last Week", "Last Month", "All Time"
    };

    /**
     * Filled from the server response; setData reads bar heights from preferences rather than from
     * these fields.
     */
    float str_this_week = 0, str_last_week = 0, str_last_month = 0, str_all_time = 0;

    public MyTeamFragment() {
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
        View v = inflater.inflate(R.layout.fragment_my_team, container, false);

        // The indicator and li_loader form the loading overlay that Fundraising_list shows and
        // both callbacks hide.
        avi = (AVLoadingIndicatorView) v.findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");
        li_loader = (LinearLayout) v.findViewById(R.id.li_loader);
        // Both setData and Fundraising_list read this, so it has to be assigned before either is
        // called further down.
        preferences = getContext().getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);
        preferences.getString("PREF_USER_ID", "");



        recycler_me = (RecyclerView) v.findViewById(R.id.recycler_me);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recycler_me.setLayoutManager(mLayoutManager);
        recycler_me.setHasFixedSize(true);
        recycler_me.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the list moves with its scrolling parent instead of consuming
        // scroll gestures itself.
        recycler_me.setNestedScrollingEnabled(false);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), ((LinearLayoutManager) mLayoutManager).getOrientation());
        recycler_me.addItemDecoration(dividerItemDecoration);

        txt_total_raised = (TextView) v.findViewById(R.id.txt_total_raised);

        arraylist_fundraising = new ArrayList<fundraising>();
        // The adapter is given this same list instance, so rows appended later appear once the
        // adapter is notified.
        adapter = new FundraisingAdapter(getContext(), arraylist_fundraising);
        recycler_me.setAdapter(adapter);

        mChart = (BarChart) v.findViewById(R.id.bar_chart);
        mChart.setDrawBarShadow(false);
        mChart.setDrawValueAboveBar(true);
        // Touch, drag, scale and pinch are all turned off, which makes the chart a static display.
        mChart.setTouchEnabled(false);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        // Values are drawn on the bars only while the entry count stays below this limit, so all
        // four bar values always show.
        mChart.setMaxVisibleValueCount(10000);
        mChart.setPinchZoom(false);
        mChart.setDrawGridBackground(false);

        mChart.getAxisLeft().setDrawAxisLine(false);
        mChart.getAxisLeft().setDrawLabels(false);
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getAxisRight().setDrawAxisLine(false);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getAxisRight().setDrawLabels(false);
        mChart.getXAxis().setDrawAxisLine(false);
        mChart.getXAxis().setDrawGridLines(false);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), "font/tc_bold.TTF");
        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(mTf);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        YAxisValueFormatter custom = new MyYAxisValueFormatter();
        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        // Ten labels are requested without forcing, so the chart may choose a nearby count that
        // gives rounder steps.
        leftAxis.setLabelCount(10, false);
        custom.getFormattedValue(0, leftAxis);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // Both axes start at zero, so bar heights compare from a common baseline.
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(mTf);
        rightAxis.setLabelCount(10, false);
        custom.getFormattedValue(0, leftAxis);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinValue(0f);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        // The legend is hidden; its single dataset is created with an empty label.
        mChart.getLegend().setEnabled(false);

        // Online, the list and total are filled only by the response. Offline, everything comes
        // from the cache that the last successful response wrote.
        if(Common.isNetworkAvailable(getContext())) {
            Fundraising_list();

            // This runs before the response arrives, so the bars first show the cached values;
            // onResponse draws them again once the new values are stored.
            setData(4, 10000);
        }else {
            // If no response has ever been cached, the default empty string leaves the total
            // blank.
            String str_pref_total_amount = preferences.getString("PREF_TEAM_TOTAL_RAISED", "");
            txt_total_raised.setText(str_pref_total_amount);

            // Without cached period values, each key falls back to "0", so all four bars are drawn
            // at zero height.
            setData(4, 10000);

            try {
                // A missing or malformed cached array throws when parsed, which the catch below
                // absorbs, leaving the list empty.
                String pref_team_array = preferences.getString("PREF_TEAM_ARRAY", "");

                JSONArray jsonArray_fundraising = new JSONArray(pref_team_array);

                for (int i = 0; i < jsonArray_fundraising.length(); i++) {
                    JSONObject json = jsonArray_fundraising.getJSONObject(i);

                    fundraising fundraising = new fundraising();

                    // Same field mapping as the online path, because the cached array is the
                    // server's "data" array stored verbatim.
                    fundraising.str_name = json.getString("user_name");
                    fundraising.str_price = json.getString("budget");

                    // No notify is needed here: this runs before the RecyclerView's first layout
                    // pass, which reads the already filled list.
                    arraylist_fundraising.add(fundraising);
                    Log.d("JSON_pref", json.toString());
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }

        return v;
    }

    /**
     * Posts the stored user id and handles the reply asynchronously. On success, the reply fills
     * the list, the total, the cache and the chart; on failure, only the overlay is cleared.
     */
    private void Fundraising_list() {
        avi.show();
        // Making the overlay clickable lets it absorb taps, so the screen beneath cannot be used
        // while the request runs.
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);

        Map<String, String> map = new HashMap<String, String>();
        // Sends an empty user_id if none has been stored.
        map.put("user_id", preferences.getString("PREF_USER_ID", ""));

        Log.i("fundraising_me", map.toString());

        AndroidNetworking.post("https://app.stepcounter.example/api/fundraising-team")
                .addBodyParameter(map)
                .setTag("MY TEAM")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply can arrive after the fragment has been detached, when
                        // getContext() returns null; returning early avoids touching its views in
                        // that state.
                        if (!isAdded()) return;
                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);
                        try {
                            Log.e("response_my_team", response.toString());

                            // A missing "success" key throws JSONException, which is caught below,
                            // and nothing further is shown.
                            boolean success = response.getBoolean("success");
                            if (success) {
                                str_total_step = response.getString("total_steps");
                                // Each period value is kept as its raw string for the cache and
                                // parsed for the matching field.
                                String str_this_week1 = response.getString("this_week");
                                str_this_week = Integer.parseInt(str_this_week1);
                                String str_last_week1 = response.getString("last_week");
                                str_last_week = Integer.parseInt(str_last_week1);
                                String str_last_month1 = response.getString("last_month");
                                str_last_month = Integer.parseInt(str_last_month1);
                                String str_all_time1 = response.getString("all_time");
                                str_all_time = Integer.parseInt(str_all_time1);
                                JSONArray jsonArray_fundraising = response.getJSONArray("data");

                                for (int i = 0; i < jsonArray_fundraising.length(); i++) {
                                    JSONObject json = jsonArray_fundraising.getJSONObject(i);

                                    fundraising fundraising = new fundraising();

                                    fundraising.str_name = json.getString("user_name");
                                    fundraising.str_price = json.getString("budget");

                                    arraylist_fundraising.add(fundraising);
                                }


                                // Notified once after the loop rather than once per appended row.
                                adapter.notifyDataSetChanged();
                                txt_total_raised.setText(str_total_step);

                                // The array and the four period strings are cached here so that
                                // the offline path and setData can rebuild the screen later.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("PREF_TEAM_TOTAL_RAISED", str_total_step);
                                editor.putString("PREF_TEAM_ARRAY", jsonArray_fundraising.toString());
                                editor.putString("PREF_THIS_WEEK",str_this_week1);
                                editor.putString("PREF_LAST_WEEK",str_last_week1);
                                editor.putString("PREF_LAST_MONTH",str_last_month1);
                                editor.putString("PREF_ALL_TIME",str_all_time1);
                                // commit writes synchronously, so the setData call just below
                                // already reads the new values. For example, a this_week of "1200"
                                // is stored and then parsed back to 1200 as the height of bar 0.
                                editor.commit();
                                setData(4, 10000);
                                // Forces a redraw, because updating an existing dataset in setData
                                // does not repaint the chart by itself.
                                mChart.invalidate();

                                Log.d("Data_main1", "" + preferences.getString("PREF_THIS_WEEK", "0"));
                                Log.d("Data_main2", "" + preferences.getString("PREF_LAST_WEEK", "0"));
                                Log.d("Data_main3", "" + preferences.getString("PREF_LAST_MONTH", "0"));
                                Log.d("Data_main4", "" + preferences.getString("PREF_ALL_TIME", "0"));

                                // Shows the server's own message whether or not the request
                                // succeeded.
                                Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (!isAdded()) return;
                        avi.hide();
                        li_loader.setVisibility(View.GONE);
                        li_loader.setClickable(false);
                        // Every request failure is reported with the same connectivity message,
                        // whatever its actual cause.
                        Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds four bars from the cached period values under PREF_THIS_WEEK, PREF_LAST_WEEK,
     * PREF_LAST_MONTH and PREF_ALL_TIME. Bar i takes label mMonths[i]. A key that has never been
     * written defaults to "0", which gives a zero-height bar.
     */
    private void setData(int count, float range) {
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            xVals.add(mMonths[i]);
        }

        Log.d("Data_main5", "" + preferences.getString("PREF_THIS_WEEK", "0"));
        Log.d("Data_main6", "" + preferences.getString("PREF_LAST_WEEK", "0"));
        Log.d("Data_main7", "" + preferences.getString("PREF_LAST_MONTH", "0"));
        Log.d("Data_main8", "" + preferences.getString("PREF_ALL_TIME", "0"));

        // Bar values are parsed from the cached strings; a cached "350" becomes a bar of height
        // 350.
        int th = Integer.parseInt(preferences.getString("PREF_THIS_WEEK", "0"));
        int lw = Integer.parseInt(preferences.getString("PREF_LAST_WEEK", "0"));
        int lm = Integer.parseInt(preferences.getString("PREF_LAST_MONTH", "0"));
        int at = Integer.parseInt(preferences.getString("PREF_ALL_TIME", "0"));

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        // Each entry takes its bar height first and its x index second; indices 0 to 3 line up
        // with the labels in mMonths.
        yVals1.add(new BarEntry(th, 0));
        yVals1.add(new BarEntry(lw, 1));
        yVals1.add(new BarEntry(lm, 2));
        yVals1.add(new BarEntry(at, 3));

        // reuse the existing dataset if the chart already has one, otherwise create it
        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            // Replacing only the values keeps the colours, spacing, typeface and formatter set
            // when the dataset was first created.
            set1.setYVals(yVals1);
            mChart.getData().setXVals(xVals);
            // Both notifies are needed: the first recomputes the data's min and max, and the
            // second recomputes the chart's axes from them.
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        }
        else {

            BarDataSet set1;

            set1 = new BarDataSet(yVals1, "");
            // Each bar leaves 35 percent of its x slot empty as spacing.
            set1.setBarSpacePercent(35f);

            // The colours are assigned per bar in order, so each of the four periods gets its own
            // colour.
            set1.setColors(ColorTemplate.MATERIAL_COLORS);


            set1.setValueFormatter(new MyValueFormatter());
            set1.setValueTypeface(mTf);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            // The labels pair with the entries by x index, so xVals must hold at least as many
            // labels as the highest index used.
            BarData data = new BarData(xVals, dataSets);
            data.setValueTextSize(10f);
            data.setValueTypeface(mTf);

            mChart.setData(data);
        }
    }

}
