/*
 * Binds a list of mhfa models to expanded_layout rows in a RecyclerView. The rank shown is the
 * row's position, not a model field, so the caller must pass the list already in order. The
 * picture is loaded with Glide, and the name, step, distance and donation values are set as the
 * getters return them.
 */
package com.lanbefen.walktober.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lanbefen.walktober.Model.mhfa;
import com.lanbefen.walktober.R;

import java.util.ArrayList;

/**
 * Lists a campaign's walkers, ranked in the given order, with their picture, steps, distance and
 * donation.
 */
public class MHFAListAdapter extends RecyclerView.Adapter<MHFAListAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference; changes to this list show only after the caller notifies the adapter.
     */
    ArrayList<mhfa> arraylist_mhfa;

    public MHFAListAdapter(Context context, ArrayList<mhfa> arraylist_mhfa) {
        this.context = context;
        this.arraylist_mhfa = arraylist_mhfa;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expanded_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mhfa model = arraylist_mhfa.get(position);
        // position is 0-based, so the first row shows 1. It is turned into a String, because
        // setText with an int would be read as a resource id.
        holder.sr_no.setText(String.valueOf(position + 1));
        // user_img shows until the picture has loaded.
        Glide.with(context).load(model.getImg_mhfa()).placeholder(R.drawable.user_img).into(holder.img_person);
        holder.txt_name.setText(model.getUser_name());
        holder.txt_step.setText(model.getUser_step());
        holder.txt_km.setText(model.getUser_distance());
        holder.txt_price.setText(model.getUser_donation());
    }

    @Override
    public int getItemCount() {
        return arraylist_mhfa.size();
    }

    /**
     * Looks up the row's views once per inflated row, so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sr_no, txt_name, txt_step, txt_km, txt_price;
        ImageView img_person;

        public ViewHolder(View view) {
            super(view);
            sr_no = view.findViewById(R.id.sr_no);
            img_person = view.findViewById(R.id.img_person);
            txt_name = view.findViewById(R.id.txt_name);
            txt_step = view.findViewById(R.id.txt_step);
            txt_km = view.findViewById(R.id.txt_km);
            txt_price = view.findViewById(R.id.txt_price);
        }
    }
}
