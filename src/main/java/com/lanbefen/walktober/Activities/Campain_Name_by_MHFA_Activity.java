/*
 * Shows one campaign's step progress for the signed-in user and, when a team id is stored, for
 * their team. onCreate reads the campaign id, campaign name and team name from the launching
 * intent and loads the locally stored step count for that campaign. It then posts to the
 * campaign-listing endpoint, whose response fills the shared string fields str_overall, str_goal
 * and str_my_contribution. The steps and kms buttons later reformat those same fields on each
 * click. The two nested views draw curved "My Team" and "Me" labels built from the same shared
 * strings.
 */
package com.lanbefen.walktober.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.lanbefen.walktober.Adapter.MHFAListAdapter;
import com.lanbefen.walktober.Extra.DB.DBHelper;
import com.lanbefen.walktober.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the response values as strings so the buttons can redisplay them in either unit without
 * another request.
 */
public class Campain_Name_by_MHFA_Activity extends AppCompatActivity {
    CircleProgressBar team_progress,step_progress;
    TextView camp_start_date, camp_end_date, about_camp, donation_camp;
    TextView txt_overall, txt_my_goal, txt_my_contribution;
    TextView txt_goal,txt_my_step,txt_new_my_steps,txt_new_team_steps,txt_team_my;
    RelativeLayout txt_me_step,txt_team_step;
    Button btn_step,btn_km;

    /**
     * The three numeric strings start at "0" so that a click before any response parses and shows
     * zero; str_team and str_my stay null until a handler, a view constructor or the response sets
     * them.
     */
    String camp_id, camp_name, team_name,str_overall="0",str_my_contribution="0",str_goal="0",str_team,str_my;

    SharedPreferences preferences;
    AVLoadingIndicatorView avi;

    LinearLayout li_loader;
    CardView card_mhfa;
    GraphicsView teamView;
    GraphicsView1 meView;

    DBHelper dbHelper;
    MHFAListAdapter adapter;
    /**
     * Local step count for this campaign, read once in onCreate; a value of 0 means the server's
     * MySteps is shown instead.
     */
    int steps=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaing__name_by__m_h_f_a_);

        // Supplies PREF_USER_ID for the request body and PREF_TEAM_ID, which decides whether the
        // team widgets are shown.
        preferences = getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);


        avi=findViewById(R.id.avi);
        avi.setIndicatorColor(getResources().getColor(R.color.white));
        avi.setIndicator("BallSpinFadeLoaderIndicator");

        LinearLayout rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        li_loader=findViewById(R.id.li_loader);
        card_mhfa=findViewById(R.id.card_mhfa);

        camp_id = getIntent().getStringExtra("camp_id");
        camp_name=getIntent().getStringExtra("camp_name");
        team_name=getIntent().getStringExtra("team_name");

        TextView txt_title=findViewById(R.id.txt_title);
        txt_title.setText(camp_name+" by "+team_name);

        txt_overall=findViewById(R.id.txt_overall);
        txt_my_goal=findViewById(R.id.txt_my_goal);
        txt_my_contribution=findViewById(R.id.txt_my_contribution);

        txt_goal=findViewById(R.id.txt_goal);
        txt_my_step=findViewById(R.id.txt_km_step);

        txt_new_my_steps=findViewById(R.id.txt_new_my_steps);
        txt_new_team_steps=findViewById(R.id.txt_new_team_steps);
        txt_team_my=findViewById(R.id.txt_team_my);

        dbHelper=new DBHelper(this);

        // Only the first column of the first row is read; with no rows, steps keeps its initial 0.
        // The cursor is closed immediately after.
        Cursor cursor =dbHelper.getCamp_my_step(camp_id);
        if (cursor.moveToFirst()) {
            steps = cursor.getInt(0);
            Log.d("step_database",""+steps);
        }
        cursor.close();

        team_progress =findViewById(R.id.team_progress);
        step_progress=findViewById(R.id.step_progress);

        camp_start_date = findViewById(R.id.camp_start_date);
        camp_end_date = findViewById(R.id.camp_end_date);
        about_camp = findViewById(R.id.camp_about);
        donation_camp = findViewById(R.id.camp_donation);


        // Built here, before any response arrives, so GraphicsView's constructor sets str_team to
        // "My Team - 0 Steps" from the default str_overall.
        teamView=new GraphicsView(this);
        txt_team_step=findViewById(R.id.txt_team_step);

        meView=new GraphicsView1(this);
        txt_me_step=findViewById(R.id.txt_me_step);

        // The request is asynchronous; this call returns at once and the listener fills the fields
        // later. The button handlers read the fields at click time, so registering them afterwards
        // is fine.
        Campaign_Name_by_MHFA(camp_id);

        btn_step=findViewById(R.id.btn_step);
        btn_km=findViewById(R.id.btn_km);

        btn_step.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks this button as selected and greys out the kms button; the kms handler does
                // the reverse.
                btn_step.setBackgroundColor(Color.parseColor("#f2f8ff"));
                btn_step.setTextColor(getResources().getColor(R.color.btn_color));

                btn_km.setBackgroundColor(Color.parseColor("#f8f8f8"));
                btn_km.setTextColor(getResources().getColor(R.color.title_color));

                // Restores the raw step strings from the last response, undoing any kms
                // formatting.
                txt_overall.setText(str_overall+" Steps");
                txt_my_goal.setText(str_goal+" Steps");

                txt_goal.setText(str_goal);
                txt_my_step.setText("Steps");

                txt_team_step.removeView(teamView);
                str_team="My Team - "+str_overall+" Steps";
                txt_new_team_steps.setText(str_team);

                txt_me_step.removeView(meView);
                // Mirrors the choice made in the response handler. For example, steps=4200 gives
                // "Me - 4200 Steps" regardless of the server's MySteps.
                if(steps==0){
                    str_my = "Me - "+str_my_contribution+" Steps";
                    txt_my_contribution.setText(str_my_contribution+" Steps");
                    txt_new_my_steps.setText(str_my);
                }else {
                    str_my = "Me - "+String.valueOf(steps)+" Steps";
                    txt_my_contribution.setText(steps+" Steps");
                    txt_new_my_steps.setText(str_my);
                }

            }
        });

        btn_km.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_km.setBackgroundColor(Color.parseColor("#f2f8ff"));
                btn_km.setTextColor(getResources().getColor(R.color.btn_color));
                btn_step.setBackgroundColor(Color.parseColor("#f8f8f8"));
                btn_step.setTextColor(getResources().getColor(R.color.title_color));

                // Steps are converted to kilometres at 1500 steps per km
                Double overall = Double.valueOf(str_overall);
                // For example, str_overall "30000" becomes 20.0, shown as "20.00 kms".
                overall = overall / 1500;

                Double goal = Double.valueOf(str_goal);
                goal = goal / 1500;

                // "%.2f" rounds to two decimals using the default locale, so 1000 steps shows as
                // "0.67 kms".
                txt_overall.setText(String.format("%.2f", overall) + " kms");
                txt_my_goal.setText(String.format("%.2f", goal) + " kms");
                txt_goal.setText(String.format("%.2f", goal));
                txt_my_step.setText("Kms");

                txt_team_step.removeView(teamView);
                str_team="My Team - "+String.format("%.2f", overall) +" Kms";
                txt_new_team_steps.setText(str_team);

                txt_me_step.removeView(meView);
                if(steps==0) {

                    // The server's own figure is converted here. For example, "2250" becomes 1.5,
                    // shown as "1.50 kms".
                    Double my_contri = Double.valueOf(str_my_contribution);
                    my_contri = my_contri / 1500;
                    str_my = "Me - "+String.format("%.2f", my_contri) +" Kms";
                    txt_new_my_steps.setText(str_my);
                    txt_my_contribution.setText(String.format("%.2f", my_contri) + " kms");
                }else {
                    // The local count is converted the same way. For example, steps=3000 becomes
                    // "Me - 2.00 Kms".
                    Double my_contri = Double.valueOf(steps);
                    my_contri = my_contri / 1500;
                    str_my = "Me - "+String.format("%.2f", my_contri) +" Kms";
                    txt_new_my_steps.setText(str_my);
                    txt_my_contribution.setText(String.format("%.2f", my_contri) + " kms");
                }
            }
        });

        // A missing or empty team id hides the team ring, the team label, the overall total and
        // the container for the curved team text; any other value shows them.
        if(preferences.getString("PREF_TEAM_ID", "").equals("")){
            team_progress.setVisibility(View.GONE);
            txt_team_my.setVisibility(View.GONE);
            txt_overall.setVisibility(View.GONE);
            txt_team_step.setVisibility(View.GONE);
        }else {
            team_progress.setVisibility(View.VISIBLE);
            txt_team_my.setVisibility(View.VISIBLE);
            txt_overall.setVisibility(View.VISIBLE);
            txt_team_step.setVisibility(View.VISIBLE);
        }
    }

    private void Campaign_Name_by_MHFA(String camp_id) {

        // The overlay is made clickable so it absorbs touches while the request is in flight. Both
        // callbacks hide it again.
        avi.show();
        li_loader.setClickable(true);
        li_loader.setVisibility(View.VISIBLE);

        final HashMap<String, String> params = new HashMap<>();
        // Sends an empty user id when none is stored.
        params.put("user_id", preferences.getString("PREF_USER_ID", ""));
        params.put("campaign_id", camp_id);
        Log.i("camp_by_mhfa",params.toString());
        AndroidNetworking.post("https://app.campaign-host.example/api/campaign-listing")
                .addBodyParameter(params)
                .setTag("Campaign Name by MHFA")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {

                        avi.hide();
                        li_loader.setClickable(false);
                        li_loader.setVisibility(View.GONE);

                        try {
                            Log.e("response_camp_by_mhfa", response.toString());

                            // A missing key throws JSONException, which is caught at the end.
                            // Fields already assigned keep their new values and the rest keep
                            // their previous ones.
                            boolean success = response.getBoolean("success");

                            if (success) {

                                // Stored as strings. Later they are parsed with Integer.parseInt
                                // for the rings and Double.valueOf for kms, so they must be plain
                                // whole numbers.
                                str_overall = response.getString("CampaignTotalSteps");
                                str_goal = response.getString("distance_steps_goal");


                                // A non-zero local count takes priority, as in the buttons.
                                str_my_contribution = steps == 0 ? response.getString("MySteps") : String.valueOf(steps);

                                txt_overall.setText(str_overall+" Steps");
                                txt_my_goal.setText(str_goal+" Steps");
                                // Shows str_my_contribution, which is the local count whenever
                                // steps is non-zero.
                                txt_my_contribution.setText(str_my_contribution+" Steps");

                                txt_goal.setText(str_goal);

                                str_team="My Team - "+str_overall+" Steps";
                                txt_new_team_steps.setText(str_team);

                                str_my = "Me - "+str_my_contribution+" Steps";
                                txt_new_my_steps.setText(str_my);


                                // Both rings run up to the goal, as the home cards' personal ring does.
                                team_progress.setMax(Integer.parseInt(str_goal));
                                step_progress.setMax(Integer.parseInt(str_goal));

                                // For example, a goal of 10000 and an overall total of 2500 leave
                                // the team ring a quarter full.
                                team_progress.setProgress(Integer.parseInt(str_overall));
                                step_progress.setProgress(Integer.parseInt(str_my_contribution));

                                try {
                                    // Reorders the server timestamp to day-month-year with 24-hour
                                    // hours and an AM/PM marker appended.
                                    String str_start_date = formatDate(response.getString("start_date"), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm a");
                                    camp_start_date.setText(str_start_date);

                                    String str_end_date = formatDate(response.getString("end_date"), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy HH:mm a");
                                    camp_end_date.setText(str_end_date);


                                    about_camp.setText(response.getString("about"));
                                    donation_camp.setText(response.getString("donation_appeal"));

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // On an unsuccessful response, the server's message is shown and
                                // no fields change; a missing message key also ends in the
                                // JSONException catch.
                                Toast.makeText(Campain_Name_by_MHFA_Activity.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        avi.hide();
                        li_loader.setVisibility(View.GONE);
                        li_loader.setClickable(false);
                        Toast.makeText(Campain_Name_by_MHFA_Activity.this, "Error : " + error, Toast.LENGTH_LONG).show();
                    }
                });
    }


    /**
     * Parses input with inputFormat and re-renders it with outputFormat, both in the default
     * locale and time zone. A fresh SimpleDateFormat is created per call, and ParseException is
     * passed to the caller when input does not match inputFormat.
     */
    public static String formatDate(String input, String inputFormat, String outputFormat)
            throws ParseException {

        Date parsed = new SimpleDateFormat(inputFormat).parse(input);
        SimpleDateFormat formatter = new SimpleDateFormat(outputFormat);

        return formatter.format(parsed);
    }




    /**
     * Draws the "Me" label as text bent around a circle, using the enclosing activity's shared
     * fields.
     */
    public class GraphicsView1 extends View {

        private Path circle = new Path();
        private Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int centerX, centerY;

        RectF rectF;
        private Rect textBounds;
        private int mTextWidth, mTextHeight;
        private float radius;

        public GraphicsView1(Context context) {

            super(context);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setColor(getContext().getResources().getColor(R.color.title_color));
            Typeface typeface_tc_bold = Typeface.createFromAsset(getContext().getAssets(), "font/tc_bold.TTF");
            tPaint.setTypeface(Typeface.create(typeface_tc_bold, Typeface.BOLD));
            tPaint.setTextSize(25);
            textBounds = new Rect();


            // Builds str_my at construction time from whatever steps and str_my_contribution hold
            // then. This overwrites the activity's shared str_my.
            if(steps==0) {
                str_my = "Me - "+str_my_contribution+" Steps";
            }else {
                str_my = "Me - "+String.valueOf(steps)+" Steps";
            }


            // Only the measured height is kept; the width used for the circle is the fixed value
            // below.
            tPaint.getTextBounds(str_my, 0, str_my.length(), textBounds);


            mTextWidth = 250;

            mTextHeight = textBounds.height();

            // radius = 250 / π ≈ 79.6 px, giving a circumference of exactly 250 × 2 = 500 px for
            // the text to follow.
            radius = (float) (mTextWidth / Math.PI);

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {

            super.onSizeChanged(w, h, oldw, oldh);
            centerX = w;
            centerY = h / 3;

        }

        @Override
        protected void onDraw(Canvas canvas) {

            // Rotates the canvas by 320 degrees about the view's centre, which shifts where the
            // curved text begins.
            canvas.rotate(320, (getWidth() / 2), (getHeight() / 2));
            // The circle's centre is fixed at (200, 210) pixels rather than derived from the view
            // size.
            circle.addCircle(200, 210, radius, Path.Direction.CW);
            // Zero horizontal and vertical offsets place the text directly on the clockwise
            // circle.
            canvas.drawTextOnPath(str_my, circle, 0, 0, tPaint);

            super.onDraw(canvas);

        }
    }


    /**
     * Same technique as GraphicsView1, but for the team label on a larger circle.
     */
    public class GraphicsView extends View {

        private Path circle = new Path();
        private Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int centerX, centerY;

        RectF rectF;
        private Rect textBounds;
        private int mTextWidth, mTextHeight;
        private float radius;

        public GraphicsView(Context context) {

            super(context);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setColor(getContext().getResources().getColor(R.color.title_color));
            Typeface typeface_tc_bold = Typeface.createFromAsset(getContext().getAssets(), "font/tc_bold.TTF");
            tPaint.setTypeface(Typeface.create(typeface_tc_bold, Typeface.BOLD));
            tPaint.setTextSize(25);
            textBounds = new Rect();


            // Overwrites the activity's shared str_team with the overall total current at
            // construction.
            str_team="My Team - "+str_overall+" Steps";

            tPaint.getTextBounds(str_team, 0, str_team.length(), textBounds);


            // Gives radius = 450 / π ≈ 143.2 px, so the circle's circumference is 900 px, room for
            // the longer team text.
            mTextWidth = 450;

            mTextHeight = textBounds.height();

            radius = (float) (mTextWidth / Math.PI);

        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {

            super.onSizeChanged(w, h, oldw, oldh);
            centerX = w;
            centerY = h / 3;

        }

        @Override
        protected void onDraw(Canvas canvas) {

            canvas.rotate(320, (getWidth() / 2), (getHeight() / 2));
            // Uses a fixed centre of (250, 240) pixels, offset from GraphicsView1's circle to fit
            // the larger radius.
            circle.addCircle(250, 240, radius, Path.Direction.CW);
            canvas.drawTextOnPath(str_team, circle, 0, 0, tPaint);

            super.onDraw(canvas);

        }
    }

}
