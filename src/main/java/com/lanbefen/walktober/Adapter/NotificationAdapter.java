/*
 * Binds notification models to notification_item rows and passes taps back through the Click_main
 * callback given to the constructor. Each bind loads the picture with Glide, using user_img as
 * placeholder, and shows the model's description and title. It also installs a tap listener on the
 * ll_img layout only, so only that part of the row reports taps.
 */
package com.lanbefen.walktober.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanbefen.walktober.Model.notification;
import com.lanbefen.walktober.R;

import java.util.ArrayList;

/**
 * Lists notifications with their picture, text and date; a tap on a row is handed to Click_main.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    Context context;
    ArrayList<notification> arraylist_notification;
    /**
     * Called without a null check on every tap, so it must not be null.
     */
    public Click_main click_main;

    public NotificationAdapter(Context context, ArrayList<notification> arraylist_notification, Click_main click_main) {
        this.context = context;
        this.arraylist_notification = arraylist_notification;
        this.click_main = click_main;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(context).load(arraylist_notification.get(position).getImg()).placeholder(R.drawable.user_img).into(holder.img_notification);
        holder.txt_description.setText(arraylist_notification.get(position).getDescription());
        holder.txt_date.setText(arraylist_notification.get(position).getTitle());
        // Each bind replaces the listener on a recycled holder, so no stale listener stays.
        holder.ll_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind time, so it stays
                // right after items move. It is RecyclerView.NO_POSITION (-1) if the row was
                // removed before the layout updated.
                click_main.itemclick(holder.ll_img, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arraylist_notification.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_img;
        ImageView img_notification;
        TextView txt_description, txt_date;

        public ViewHolder(View view) {
            super(view);
            ll_img = view.findViewById(R.id.ll_img);
            img_notification = view.findViewById(R.id.img_notification);
            txt_description = view.findViewById(R.id.txt_description);
            txt_date = view.findViewById(R.id.txt_date);
        }
    }

    /**
     * Implemented by the screen that uses the adapter. It receives the tapped layout and that
     * row's index into the list passed in.
     */
    public interface Click_main {
        void itemclick(LinearLayout ll_img, int position);
    }
}
