/*
 * Binds campaign rows in a RecyclerView. Each row shows the campaign name, team and personal step
 * counts, a goal label shortened to K or M, and circular progress bars. Upcoming campaigns also
 * get their start date and time. onBindViewHolder mixes the list item's server figures with a step
 * count read locally through DBHelper, and prefers the local count when it is non-zero. It shows
 * raw steps or a figure divided by 1500, depending on HomeFragment.flag. Row text is assembled in
 * adapter-wide fields that each bind overwrites, and taps go to the Click_main callback with the
 * row's adapter position.
 */
package com.lanbefen.walktober.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.lanbefen.walktober.Activities.Campain_Name_by_MHFA_Activity;
import com.lanbefen.walktober.Extra.DB.DBHelper;
import com.lanbefen.walktober.Fragment.HomeFragment;
import com.lanbefen.walktober.Model.campaign_step;
import com.lanbefen.walktober.R;

import java.text.ParseException;
import java.util.ArrayList;

public class CampaignStepAdapter extends RecyclerView.Adapter<CampaignStepAdapter.ViewHolder> {
    Context context;
    DBHelper dbHelper;
    ArrayList<campaign_step> arraylist_campaign_step;
    String str_camp_name = "";
    /**
     * Colours for the campaign name, picked by position modulo 3: row 0 is blue, 1 is orange, 2 is
     * yellow, and 3 is blue again.
     */
    int[] str_camp_color = {R.color.color_blue, R.color.color_orange, R.color.color_yellow};
    int[] camp_color = {R.drawable.circle_shape_blue, R.drawable.circle_shape_orange, R.drawable.circle_shape_yellow};
    int team_step_progress = 0;
    int my_step_progress = 0;
    public Click_main click_main;
    /**
     * These per-row working values are shared by the whole adapter. onBindViewHolder reassigns
     * them for each row, and the GraphicsView constructors also read and overwrite them, so they
     * only ever describe the row most recently bound or created.
     */
    String str_step_me = "", str_total_step = "";
    String str_team;
    String str_my;
    int steps = 0;
    String camp_id;

    /**
     * The caller's list is kept by reference, so additions or removals show only after the adapter
     * is notified. A single DBHelper serves every row.
     */
    public CampaignStepAdapter(Context context, ArrayList<campaign_step> arraylist_campaign_step, Click_main click_main) {
        this.context = context;
        this.arraylist_campaign_step = arraylist_campaign_step;
        this.click_main = click_main;
        dbHelper = new DBHelper(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent without attaching it, so the RecyclerView's
        // layout params apply and the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campaign_step_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        str_camp_name = arraylist_campaign_step.get(position).getStr_camp_name();
        Log.d("Camp_name_new", arraylist_campaign_step.get(position).getStr_camp_step());
        Log.d("Camp_name_new1", arraylist_campaign_step.get(position).getStr_campaign_distance_steps_goal());

        holder.counter.setText(arraylist_campaign_step.get(position).getStr_camp_name());
        holder.txt_team_step.setText(arraylist_campaign_step.get(position).getStr_camp_step());
        holder.txt_my_step.setText(arraylist_campaign_step.get(position).getStr_mystep());

        // status is dereferenced directly, so a null status throws. Any value other than exactly
        // "Upcoming" hides the start-date panel, and the else branch must hide it again because
        // holders are reused.
        if (arraylist_campaign_step.get(position).status.equals("Upcoming")) {
            holder.relUpcoming.setVisibility(View.VISIBLE);
            try {
                // The same start string is parsed twice with one input pattern, once to a
                // day-month-year line and once to a 12-hour time line, so a 14:30 start shows as
                // 02:30 PM. On ParseException the label keeps the text from whatever row the
                // holder showed before.
                String date = Campain_Name_by_MHFA_Activity.formatDate(arraylist_campaign_step.get(position).getStart_date(), "yyyy-MM-dd HH:mm:ss", "dd-MM-yyyy");
                String time = Campain_Name_by_MHFA_Activity.formatDate(arraylist_campaign_step.get(position).getStart_date(), "yyyy-MM-dd HH:mm:ss", "hh:mm a");
                String dateTime = date + "\n" + time;
                holder.tvStartDate.setText(dateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            holder.relUpcoming.setVisibility(View.GONE);
        }

        str_step_me = arraylist_campaign_step.get(position).getStr_mystep();
        camp_id = arraylist_campaign_step.get(position).getId();
        str_total_step = arraylist_campaign_step.get(position).getStr_camp_step();

        // Rows cycle through the three colours by position.
        holder.counter.setTextColor(context.getResources().getColor(str_camp_color[position % str_camp_color.length]));

        // Reset before each lookup so that a campaign with no stored row cannot inherit the
        // previous row's count.
        steps = 0;
        // Reads the first column of the first returned row for this campaign id. If there is no
        // row, steps stays 0 and the server's own figure is used further down.
        Cursor cursor = dbHelper.getCamp_my_step(camp_id);
        if (cursor.moveToFirst()) {
            steps = cursor.getInt(0);
            Log.d("step_database", steps + "");
        }
        cursor.close();
        // Team steps are multiplied by 100 in int arithmetic before widening to float, so counts
        // above 21,474,836 overflow. Any non-numeric count throws NumberFormatException here.
        float scaleValuestep_progress = (Integer.parseInt(arraylist_campaign_step.get(position).getStr_camp_step()) * 100);
        float scaleValuestep_steps = (steps * 100);


        // Percent of goal: 4500 team steps against a goal of 10000 gives 450000 / 10000 = 45. A
        // goal of 0 makes the float division infinite, which the int cast turns into
        // Integer.MAX_VALUE, or 0 when the steps are also 0.
        team_step_progress = (int) (scaleValuestep_progress / Integer.parseInt(arraylist_campaign_step.get(position).getStr_campaign_distance_steps_goal()));
        my_step_progress = (int) (scaleValuestep_steps / Integer.parseInt(arraylist_campaign_step.get(position).getStr_campaign_distance_steps_goal()));

        Log.i("-------", String.valueOf(scaleValuestep_steps) + " : " + String.valueOf(scaleValuestep_steps));

        // set progressbar
        holder.team_progress.setProgress(round(team_step_progress));

        // The personal ring takes the raw goal as its maximum and the list item's server step
        // figure as its progress, even when a local count exists.
        holder.step_progress.setMax(Integer.parseInt(arraylist_campaign_step.get(position).getStr_campaign_distance_steps_goal()));
        holder.step_progress.setProgress(Integer.parseInt(arraylist_campaign_step.get(position).getStr_mystep()));

        // if no local steps are present then only server steps are displayed
        if (steps == 0)
            str_my = "Me-" + str_step_me;
        else
            str_my = "Me-" + steps;


        // The goal label uses millions only when the goal is strictly above a million, and
        // thousands only when it is strictly above a thousand, both printed as float text. 2500000
        // gives "2.5M" and 25000 gives "25.0K". Exactly 1000000 fails the first test and shows
        // "1000.0K", and 1000 or less is shown as stored.
        if (Math.abs(Float.parseFloat(arraylist_campaign_step.get(position).getStr_campaign_distance_steps_goal()) / 1000000) > 1) {
            float x = Float.parseFloat(arraylist_campaign_step.get(position).getStr_campaign_distance_steps_goal()) / 1000000;
            holder.txt_goal_step.setText(x + "M");
        } else if (Math.abs(Float.parseFloat(arraylist_campaign_step.get(position).getStr_campaign_distance_steps_goal()) / 1000) > 1) {
            float x = Float.parseFloat(arraylist_campaign_step.get(position).getStr_campaign_distance_steps_goal()) / 1000;
            holder.txt_goal_step.setText(x + "K");
        } else {
            holder.txt_goal_step.setText(arraylist_campaign_step.get(position).getStr_campaign_distance_steps_goal());
        }

        holder.preferences = context.getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);

        // When HomeFragment.flag is set, raw step counts are shown. Otherwise the counts are
        // divided by 1500 as doubles and shown to two decimals, as on the progress screen: 3200
        // shows as "2.13".
        if (HomeFragment.flag) {
            str_team = "My Team-" + str_total_step;
            Log.d("hakdhkjh", str_team);
            if (steps == 0)
                str_my = "Me-" + str_step_me;
            else
                str_my = "Me-" + steps;
            Log.d("hakdhkjh", str_my);

        } else {
            // str_total_step and str_step_me must parse as ints here. 1500 steps show as "1.00",
            // and the local count replaces the server one only when it is non-zero.
            str_team = "My Team-" + String.format("%.2f", (double) Integer.parseInt(str_total_step) / 1500);
            if (steps == 0)
                str_my = "Me-" + String.format("%.2f", (double) Integer.parseInt(str_step_me) / 1500);
            else
                str_my = "Me-" + String.format("%.2f", (double) steps / 1500);
            Log.d("hakdhkjh1", str_my);
        }


        // With no stored team id, the team ring and team row are removed from layout. They are set
        // VISIBLE again otherwise, since a reused holder may have hidden them.
        if (holder.preferences.getString("PREF_TEAM_ID", "").equals("")) {
            holder.team_progress.setVisibility(View.GONE);
            holder.rl_team_step.setVisibility(View.GONE);

        } else {
            holder.team_progress.setVisibility(View.VISIBLE);
            holder.rl_team_step.setVisibility(View.VISIBLE);
        }
        holder.txt_camp_name.setText(str_camp_name);
        holder.txt_new_my_steps.setText(str_my);
        holder.txt_new_team_steps.setText(str_team);

    }

    @Override
    public int getItemCount() {
        Log.e("My_Campaign", arraylist_campaign_step.size() + "");
        return arraylist_campaign_step.size();
    }

    /**
     * Holds one row's views. It is created once per recycled view and refilled by onBindViewHolder
     * for each position it shows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_team_step, txt_my_step, counter;
        CircleProgressBar team_progress, step_progress;
        RelativeLayout rl_main, rl_team_step, rl_my_step;
        TextView txt_goal_step, txt_new_team_steps, txt_new_my_steps, txt_camp_name, tvStartDate;
        RelativeLayout relUpcoming;
        SharedPreferences preferences;
        GraphicsView graphicsView;
        GraphicsView1 graphicsView1;
        GraphicsView2 graphicsView2;

        public ViewHolder(final View view) {
            super(view);
            txt_team_step = view.findViewById(R.id.txt_team_step);
            txt_my_step = view.findViewById(R.id.txt_my_step);
            counter = view.findViewById(R.id.counter);
            relUpcoming = view.findViewById(R.id.relUpcoming);
            tvStartDate = view.findViewById(R.id.tvStartDate);

            // find progress bars and text views
            txt_new_my_steps = view.findViewById(R.id.txt_new_my_steps);
            txt_new_team_steps = view.findViewById(R.id.txt_new_team_steps);
            team_progress = view.findViewById(R.id.team_progress);
            step_progress = view.findViewById(R.id.step_progress);
            txt_goal_step = view.findViewById(R.id.txt_goal_step);
            rl_main = view.findViewById(R.id.rl_main);
            rl_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it reflects moves since binding. It can
                    // be RecyclerView.NO_POSITION (-1) while the item is being removed.
                    click_main.itemclick(rl_main, getAdapterPosition());

                }
            });

            // Constructing these views runs constructors that overwrite the adapter's str_team and
            // str_my. onBindViewHolder rebuilds both before setting any text, so bound rows are
            // unaffected.
            graphicsView = new GraphicsView(context);
            rl_team_step = view.findViewById(R.id.rl_team_step);

            graphicsView1 = new GraphicsView1(context);
            rl_my_step = view.findViewById(R.id.rl_my_step);

            txt_camp_name = view.findViewById(R.id.txt_camp_name);

        }
    }

    public static int round(float num) {
        // round to the nearest integer; exact halves are truncated instead
        float a = num + 0.5f;
        int rounded = (int) a;

        // a - rounded is the fractional part of num + 0.5, and it is zero only when num ends in
        // exactly .5. So 2.5 gives 2, 2.6 gives 3 and 2.4 gives 2.
        if ((a - rounded) % 2 == 0.0f) {
            return (int) num;
        } else {
            return rounded;
        }
    }

    /**
     * Draws str_team along a circle. The radius is 360 / π, so the circle's circumference is 2 × π
     * × (360 / π) = 720 pixels.
     */
    public class GraphicsView extends View {
        private Path circle = new Path();

        private Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private Rect textBounds;
        private int mTextHeight;
        private int mTextWidth;
        private int centerX;
        private int centerY;
        private float radius;
        RectF rectF;


        public GraphicsView(Context context) {
            super(context);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setColor(getContext().getResources().getColor(R.color.title_color));
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/tc_bold.TTF");
            tPaint.setTypeface(Typeface.create(tf, Typeface.BOLD));
            tPaint.setTextSize(25);
            textBounds = new Rect();
            // Builds the team label from str_total_step as it stands when the holder is created,
            // that is, from the last row bound before creation.
            str_team = "My Team-" + str_total_step;
            tPaint.getTextBounds(str_team, 0, str_team.length(), textBounds);
            mTextWidth = 360;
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
            // The canvas is rotated 320 degrees about the view's centre, which moves the starting
            // point of the text on the circle centred at (200, 210).
            canvas.rotate(320, getWidth() / 2, getHeight() / 2);
            circle.addCircle(200, 210, radius, Path.Direction.CW);
            canvas.drawTextOnPath(str_team, circle, 0, 0, tPaint);
            super.onDraw(canvas);
        }


    }

    /**
     * Circular personal label laid out like GraphicsView. A width of 250 gives a radius of about
     * 79.6 on a circle centred at (105, 100).
     */
    public class GraphicsView1 extends View {

        RectF rectF;
        private Path circle = new Path();
        private Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Rect textBounds;
        private int mTextHeight;
        private int mTextWidth;
        private int centerX;
        private int centerY;
        private float radius;

        public GraphicsView1(Context context) {
            super(context);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setColor(getContext().getResources().getColor(R.color.title_color));
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/tc_bold.TTF");
            tPaint.setTypeface(Typeface.create(tf, Typeface.BOLD));
            tPaint.setTextSize(25);
            textBounds = new Rect();

            // Builds a "Me - N Steps" label in the shared str_my, preferring the local count over
            // the server figure when it is non-zero.
            if (steps == 0) {
                str_my = "Me - " + str_step_me + " Steps";
            } else {
                str_my = "Me - " + steps + " Steps";
            }
            Cursor cursor = dbHelper.getCamp_my_step(camp_id);
            Log.d("skdhsf", String.valueOf(cursor));
            cursor.close();
            tPaint.getTextBounds(str_my, 0, str_my.length(), textBounds);
            mTextWidth = 250;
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
            canvas.rotate(320, getWidth() / 2, getHeight() / 2);
            circle.addCircle(105, 100, radius, Path.Direction.CW);
            canvas.drawTextOnPath(str_my, circle, 0, 0, tPaint);
            super.onDraw(canvas);
        }
    }

    /**
     * Draws the campaign name on a circle. onDraw uses a fixed radius of 300 around (140, 195) and
     * rotates by 260 degrees.
     */
    public class GraphicsView2 extends View {
        private Path circle = new Path();
        /**
         * Captured once at construction, so later binds that change str_camp_name do not change
         * what this view draws.
         */
        String campName = str_camp_name;
        private Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Rect textBounds;
        private int mTextHeight;
        private int mTextWidth;
        private int centerX;
        private int centerY;
        private float radius;
        RectF rectF;

        public GraphicsView2(Context context) {
            super(context);
            tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            tPaint.setColor(getContext().getResources().getColor(R.color.title_color));
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "font/tc_bold.TTF");
            tPaint.setTypeface(Typeface.create(tf, Typeface.BOLD));
            tPaint.setTextSize(30);
            textBounds = new Rect();

            tPaint.getTextBounds(campName, 0, campName.length(), textBounds);

            mTextWidth = 500;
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
            canvas.rotate(260, getWidth() / 2, getHeight() / 2);
            circle.addCircle(140, 195, 300, Path.Direction.CW);
            canvas.drawTextOnPath(campName, circle, 0, 0, tPaint);
            super.onDraw(canvas);
        }
    }

    /**
     * Callback for row taps. It receives the row's rl_main layout and the adapter position at tap
     * time.
     */
    public interface Click_main {
        public void itemclick(RelativeLayout view, int pos);
    }


}
