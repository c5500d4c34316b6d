/*
 * Shows campaign records as compact cards with the event text, the from-to text and an image, but
 * without the date label or join button that CampaignAdapter adds. Rows are inflated from
 * campaign_details_layout. Each tap on a card's layout goes to the Click_main callback with the
 * holder's current position.
 */
package com.lanbefen.walktober.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanbefen.walktober.Model.campaign;
import com.lanbefen.walktober.R;

import java.util.ArrayList;

public class CampaignDetailsAdapter extends RecyclerView.Adapter<CampaignDetailsAdapter.ViewHolder> {

    Context context;
    /**
     * Held by reference; the caller must notify the adapter after changing this list so the count
     * and the rows stay in step.
     */
    ArrayList<campaign> arraylist_campaign_details;
    public Click_main click_main;

    public CampaignDetailsAdapter(Context context, ArrayList<campaign> arraylist_campaign_details,Click_main click_main) {
        this.context = context;
        this.arraylist_campaign_details = arraylist_campaign_details;
        this.click_main = click_main;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.campaign_details_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.txt_event.setText(arraylist_campaign_details.get(position).getStr_campaign_event());
        holder.txt_from_to.setText(arraylist_campaign_details.get(position).getStr_from_to());
        // An empty image string falls back to the bundled n7 drawable, so a campaign with no photo
        // still shows a picture and a recycled row does not keep an older image.
        if(arraylist_campaign_details.get(position).getStr_img().equals(""))
        {
            Glide.with(context).load(R.drawable.n7).into(holder.img_camp);
        }
        else {
            Glide.with(context).load(arraylist_campaign_details.get(position).getStr_img()).into(holder.img_camp);
        }
    }

    @Override
    public int getItemCount() {
        // Logs the list size at error level on every call, under the same tag that CampaignAdapter
        // uses.
        Log.e("My_Campaign", arraylist_campaign_details.size() + "");
        return arraylist_campaign_details.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_event, txt_from_to;
        LinearLayout li_campaign;
        ImageView img_camp;


        public ViewHolder(View itemView) {
            super(itemView);

            txt_event = (TextView) itemView.findViewById(R.id.txt_event);
            txt_from_to = (TextView) itemView.findViewById(R.id.txt_from_to);
            li_campaign = (LinearLayout) itemView.findViewById(R.id.li_campaign);
            img_camp = (ImageView) itemView.findViewById(R.id.img_camp);

            // Wired once per holder; getAdapterPosition is read at tap time and can be
            // RecyclerView.NO_POSITION (-1) if the row was removed before the tap.
            li_campaign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    click_main.itemclick(li_campaign,getAdapterPosition());
                }
            });
        }
    }

    /**
     * Declared apart from CampaignAdapter.Click_main, so a screen that uses both adapters
     * implements two separate interfaces.
     */
    public interface Click_main {
        public void itemclick(LinearLayout li_campaign, int position);
    }
}
