/*
 * Shows a RecyclerView list of fundraising entries. Each row is inflated from me_layout and shows
 * the entry's name and price text beside a fixed placeholder avatar.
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
import com.lanbefen.walktober.Model.fundraising;
import com.lanbefen.walktober.R;

import java.util.ArrayList;

public class FundraisingAdapter extends RecyclerView.Adapter<FundraisingAdapter.ViewHolder> {
    Context context;
    ArrayList<fundraising> arraylist_fundraising;

    /**
     * Keeps the caller's list, so rows follow its contents once the adapter is notified.
     */
    public FundraisingAdapter(Context context, ArrayList<fundraising> arraylist_fundraising) {
        this.context = context;
        this.arraylist_fundraising = arraylist_fundraising;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Every row gets the same bundled user_img drawable; nothing in the entry selects the
        // picture.
        Glide.with(context).load(context.getResources().getDrawable(R.drawable.user_img)).into(holder.img_me);
        holder.txt_name.setText(arraylist_fundraising.get(position).getStr_name());
        holder.txt_price.setText(arraylist_fundraising.get(position).getStr_price());


    }

    @Override
    public int getItemCount() {
        return arraylist_fundraising.size();
    }

    /**
     * Looks up the three views once per holder, so binding only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_name, txt_price;
        ImageView img_me;

        public ViewHolder(View view) {
            super(view);
            img_me = view.findViewById(R.id.img_me);
            txt_name = view.findViewById(R.id.txt_name);
            txt_price = view.findViewById(R.id.txt_price);


        }
    }
}
