/*
 * Shows a fixed array of drawable resource ids as RecyclerView items, one image per item, loaded
 * through Glide. The item count is the array length. A tap on any item's layout reports its
 * position to the Click_main callback.
 */
package com.lanbefen.walktober.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanbefen.walktober.R;

public class CampaignImageAdapter extends RecyclerView.Adapter<CampaignImageAdapter.ViewHolder> {

    Context context;
    /**
     * Each entry is a drawable resource id; the array length sets the item count, so an empty
     * array shows no items.
     */
    int[] img_array;
    public Click_main click_main;

    public CampaignImageAdapter(Context context, int[] img_array,Click_main click_main) {
        this.context = context;
        this.img_array = img_array;
        this.click_main = click_main;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_camp_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Glide is given the resource id directly and replaces whatever image a recycled holder
        // showed before.
        Glide.with(context).load(img_array[position]).into(holder.img_camp);

    }

    @Override
    public int getItemCount() {

        return img_array.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_camp;
        LinearLayout li_main;

        public ViewHolder(View itemView) {
            super(itemView);

            img_camp = (ImageView)itemView.findViewById(R.id.img_camp);
            li_main = (LinearLayout) itemView.findViewById(R.id.li_main);

            // getAdapterPosition is read at tap time, so the reported index matches img_array
            // after scrolling; it is RecyclerView.NO_POSITION (-1) if the holder is no longer
            // bound.
            li_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    click_main.itemclick(li_main,getAdapterPosition());
                }
            });
        }
    }

    public interface Click_main {

        public void itemclick(LinearLayout li_main, int position);
    }
}
