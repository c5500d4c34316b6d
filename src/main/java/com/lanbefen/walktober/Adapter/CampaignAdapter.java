/*
 * Shows a list of campaign records as cards in a RecyclerView. Each bind fills the text fields,
 * loads the image through Glide with a bundled drawable as the fallback, builds a date-range label
 * and sets up the join button from the record's status. The date label comes from formatDate plus
 * getDayOfMonthSuffix, and getFormatedDateTime turns the start and end times into hour strings.
 * The fields str_start_date, str_end_date and final_time are shared by every row and overwritten
 * on each bind, so they hold only the values of the row bound last. Taps on a card's outer layout
 * go to the Click_main callback passed to the constructor.
 */
package com.lanbefen.walktober.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Preconditions;
import com.lanbefen.walktober.Activities.JoinCampaignActivity;
import com.lanbefen.walktober.Extra.Common;
import com.lanbefen.walktober.Model.campaign;
import com.lanbefen.walktober.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.ViewHolder> {

    /**
     * Used for Glide, resource colours, toasts and starting the join screen, and kept for the
     * adapter's whole lifetime.
     */
    Context context;
    /**
     * Held by reference, so the item count and the bound rows follow whatever the caller puts in
     * this list; the caller must notify the adapter after changing it.
     */
    ArrayList<campaign> arraylist_campaign;
    String final_time;
    String str_start_date, str_end_date;
    String str_status = "Join Now";
    /**
     * Receives taps on a card's outer layout, together with the position the holder reports at the
     * moment of the tap.
     */
    public Click_main click_main;

    public CampaignAdapter(Context context, ArrayList<campaign> arraylist_campaign, Click_main click_main) {
        this.context = context;
        this.arraylist_campaign = arraylist_campaign;
        this.click_main = click_main;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campaign_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.txt_event.setText(arraylist_campaign.get(position).getStr_campaign_event());
        holder.txt_fundraising.setText(arraylist_campaign.get(position).getStr_fundraisign());
        holder.txt_from_to.setText(arraylist_campaign.get(position).getStr_from_to());

        // An empty image string falls back to the bundled n7 drawable; any other value is passed
        // to Glide as the image source.
        if (arraylist_campaign.get(position).getStr_img().equals("")) {

            Glide.with(context).load(R.drawable.n7).into(holder.img_camp);
        } else {
            Glide.with(context).load(arraylist_campaign.get(position).getStr_img()).into(holder.img_camp);
        }
        try {

            // Each day comes back as a two-digit string such as "05", which Integer.parseInt turns
            // into 5 before the suffix is chosen, so the label reads "05th", then the start month,
            // then " to ", then the end day, month and year.
            String startDay = formatDate(arraylist_campaign.get(position).getStr_date(), "yyyy-MM-dd hh:mm:ss", "dd");
            String endDay = formatDate(arraylist_campaign.get(position).getStr_end_time(), "yyyy-MM-dd hh:mm:ss", "dd");
            holder.txt_date.setText(startDay + getDayOfMonthSuffix(Integer.parseInt(startDay)) + formatDate(arraylist_campaign.get(position).getStr_date(), "yyyy-MM-dd hh:mm:ss", " MMM") + " to " + endDay + getDayOfMonthSuffix(Integer.parseInt(endDay)) + formatDate(arraylist_campaign.get(position).getStr_end_time(), "yyyy-MM-dd hh:mm:ss", " MMM yyyy"));

        } catch (ParseException e) {
            e.printStackTrace();
            holder.txt_date.setText("");
        }

        str_start_date = arraylist_campaign.get(position).getStr_start_time();
        str_end_date = arraylist_campaign.get(position).getStr_end_time();

        // Each half falls back to the raw string when parsing fails, so a malformed time still
        // yields text rather than an exception.
        final_time = getFormatedDateTime(str_start_date, "yyyy-MM-dd hh:mm:ss", "hha")+" - "+getFormatedDateTime(str_end_date, "yyyy-MM-dd hh:mm:ss", "hha");

        // Only the "Join Now" status gives an active button, labelled "Read More"; every other
        // status takes the Joined branch below.
        if (arraylist_campaign.get(position).getStatus().equals("Join Now")) {

            holder.btn_join.setText("Read More");
            holder.btn_join.setBackgroundColor(context.getResources().getColor(R.color.btn_color));
            holder.btn_join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position used inside this listener is the one captured when the row was
                    // bound, not one re-read at tap time.
                    if (Common.isNetworkAvailable(context)) {

                        // For events other than "Upcoming" or "Ongoing" the tap does nothing and
                        // shows no message.
                        if (arraylist_campaign.get(position).getStr_campaign_event().equals("Upcoming") || arraylist_campaign.get(position).getStr_campaign_event().equals("Ongoing")) {

                            // The join screen reads the campaign's fields from these extras by
                            // key, so renaming a key here needs the same change where
                            // JoinCampaignActivity reads it.
                            Intent intent = new Intent(context, JoinCampaignActivity.class);
                            intent.putExtra("camp_id", arraylist_campaign.get(position).getId());
                            intent.putExtra("camp_name", arraylist_campaign.get(position).getStr_from_to());
                            intent.putExtra("camp_about", arraylist_campaign.get(position).getStr_about());
                            intent.putExtra("camp_appeal", arraylist_campaign.get(position).getStr_appeal());
                            intent.putExtra("camp_duration", arraylist_campaign.get(position).getStr_duration());
                            intent.putExtra("camp_step_goal", arraylist_campaign.get(position).getStr_step_goal());
                            intent.putExtra("camp_start_date", arraylist_campaign.get(position).getStr_start_time());
                            intent.putExtra("camp_end_date", arraylist_campaign.get(position).getStr_end_time());
                            intent.putExtra("camp_photo", arraylist_campaign.get(position).getStr_img());
                            intent.putExtra("goal_id", arraylist_campaign.get(position).getStr_goal_id());
                            context.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {

            // A recycled holder may carry an earlier row's Join click, so it is cleared here.
            holder.btn_join.setText("Joined");
            holder.btn_join.setBackgroundColor(Color.parseColor("#36ac7a"));
            holder.btn_join.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Logs the size at error level on every call, and RecyclerView calls this often.
        Log.e("My_Campaign", arraylist_campaign.size() + "");
        return arraylist_campaign.size();
    }

    /**
     * Maps a day of month to its English ordinal suffix; 11, 12 and 13 are checked first because
     * they end in 1, 2 and 3 yet take "th", so 12 gives "th" while 22 gives "nd" through 22 % 10 =
     * 2.
     */
    String getDayOfMonthSuffix(int n) {
        // Values outside 1 to 31 raise an exception instead of returning a suffix; a day parsed
        // from a valid date always falls inside this range.
        Preconditions.checkArgument(n >= 1 && n <= 31, "illegal day of month: " + n);
        if (n >= 11 && n <= 13) {
            return "th";
        }
        switch (n % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Parses the input with one pattern and prints it with another, both in the default locale; a
     * ParseException reaches the caller, and onBindViewHolder then blanks the date label.
     */
    public static String formatDate(String dateInputString, String incomingFormat, String outgoingFormat) throws ParseException {

        SimpleDateFormat incomingDateFormat = new SimpleDateFormat(incomingFormat);
        Date date = incomingDateFormat.parse(dateInputString);
        SimpleDateFormat outgoingDateFormat = new SimpleDateFormat(outgoingFormat);
        return outgoingDateFormat.format(date);
    }

    /**
     * Works like formatDate but does not throw on a pattern mismatch; if the read pattern does not
     * match, the original string is returned unchanged.
     */
    public static String getFormatedDateTime(String dateStr, String strReadFormat, String strWriteFormat) {

        DateFormat readFormat = new SimpleDateFormat(strReadFormat, Locale.getDefault());
        DateFormat writeFormat = new SimpleDateFormat(strWriteFormat, Locale.getDefault());

        Date date = null;
        try {
            // A failed parse leaves date null, and the check below then returns dateStr as it was.
            date = readFormat.parse(dateStr);
        } catch (ParseException e) {
        }

        if (date != null) {
            return writeFormat.format(date);
        } else {
            return dateStr;
        }

    }

    /**
     * Looks up the card's views once per inflation so that each bind reuses them, and wires the
     * outer-layout click once.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_event, txt_fundraising, txt_from_to, txt_date;
        Button btn_join;
        LinearLayout li_campaign, li_main;
        ImageView img_date, img_camp;

        public ViewHolder(View itemView) {
            super(itemView);

            txt_event = (TextView) itemView.findViewById(R.id.txt_event);
            txt_fundraising = (TextView) itemView.findViewById(R.id.txt_fundraising);
            txt_from_to = (TextView) itemView.findViewById(R.id.txt_from_to);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            btn_join = (Button) itemView.findViewById(R.id.btn_join);
            li_campaign = (LinearLayout) itemView.findViewById(R.id.li_campaign);
            img_date = (ImageView) itemView.findViewById(R.id.img_date);
            img_camp = (ImageView) itemView.findViewById(R.id.img_camp);
            li_main = (LinearLayout) itemView.findViewById(R.id.li_main);

            // Set once when the holder is created, not on each bind; getAdapterPosition is read at
            // tap time and can be RecyclerView.NO_POSITION (-1) if the item was removed in the
            // meantime.
            li_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    click_main.itemclick(li_main, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Implemented by the hosting screen to react to a card tap; it receives the tapped layout and
     * its adapter position.
     */
    public interface Click_main {
        public void itemclick(LinearLayout li_main, int position);
    }
}
