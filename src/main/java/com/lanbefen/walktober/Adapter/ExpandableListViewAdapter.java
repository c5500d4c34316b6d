/*
 * Feeds an ExpandableListView with ranked groups: each group is a title string, and its children
 * are the individual entries stored under that title in a map. Child rows show a 1-based rank,
 * name, steps, distance, price and photo. The row matching the signed-in user's id, or else the
 * stored team id, is drawn in the highlight colour and bold font, and its name is replaced by
 * "You" or "Your team". Ids are positions and hasStableIds is false, so the list view does not
 * follow rows across data changes.
 */
package com.lanbefen.walktober.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanbefen.walktober.Model.individual;
import com.lanbefen.walktober.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> listDataGroup;
    /**
     * Children are keyed by group title. Every title in listDataGroup needs a key here, because
     * lookups chain calls on the result and a missing key throws NullPointerException.
     */
    private HashMap<String, List<individual>> listDataChild;
    SharedPreferences preferences;

    public ExpandableListViewAdapter(Context context, List<String> listDataGroup, HashMap<String, List<individual>> listChildData) {
        this.context = context;
        this.listDataGroup = listDataGroup;
        this.listDataChild = listChildData;
        // The preferences are read here once, but the user and team ids are fetched on every child
        // bind, so changes to those ids appear on the next redraw.
        preferences = context.getSharedPreferences("USER_PREFRENCE", Context.MODE_PRIVATE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The child list is found by the group's title, not its index, so duplicate titles share
        // one list.
        return this.listDataChild.get(this.listDataGroup.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Child rows are recycled, so every branch below resets colours and typefaces, otherwise
        // highlighting leaks into other rows. The rank text is not reset in the plain branch, but
        // it is always rewritten first, just below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with no parent means the root's layout_ attributes are not applied. A
            // recycled convertView is reused as it is.
            convertView = infalInflater.inflate(R.layout.expanded_layout, null);
        }
        TextView tv_name = convertView.findViewById(R.id.txt_name);
        TextView text_step = convertView.findViewById(R.id.txt_step);
        TextView text_km = convertView.findViewById(R.id.txt_km);
        TextView text_price = convertView.findViewById(R.id.txt_price);
        ImageView img = convertView.findViewById(R.id.img_person);
        TextView doller = convertView.findViewById(R.id.dollar);
        TextView sr_no = convertView.findViewById(R.id.sr_no);

        sr_no.setText(String.valueOf(childPosition+1));
        tv_name.setText(listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStr_name());
        text_step.setText(listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStr_step());
        text_km.setText(listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStr_distance());
        text_price.setText(listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStr_price());

        // The user check runs first, so a row matching both ids is labelled "You". The user is
        // matched on getStr_u_id, while the team is matched on getStr_id.
        if (preferences.getString("PREF_USER_ID", "").equals
                (listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStr_u_id())) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/tc_bold.TTF");
            // Highlighted rows keep their rank only in the top five (positions 0 to 4). From
            // position 5 on the rank is blanked, so the eighth entry shows no number.
            if(childPosition >= 0 && childPosition <5){
                sr_no.setText(String.valueOf(childPosition+1));
                sr_no.setTextColor(context.getResources().getColor(R.color.btn_color));
                sr_no.setTypeface(tf);
            }else {
                sr_no.setText("");
            }
            tv_name.setTextColor(context.getResources().getColor(R.color.btn_color));
            tv_name.setTypeface(tf);
            text_step.setTextColor(context.getResources().getColor(R.color.btn_color));
            text_step.setTypeface(tf);
            text_km.setTextColor(context.getResources().getColor(R.color.btn_color));
            text_km.setTypeface(tf);
            text_price.setTextColor(context.getResources().getColor(R.color.btn_color));
            text_price.setTypeface(tf);
            doller.setTextColor(context.getResources().getColor(R.color.btn_color));
            doller.setTypeface(tf);
            tv_name.setText("You");
        } else if (preferences.getString("PREF_TEAM_ID", "").equals(listDataChild.
                get(listDataGroup.get(groupPosition)).get(childPosition).getStr_id())) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/tc_bold.TTF");
            if(childPosition >= 0 && childPosition <5){
                sr_no.setText(String.valueOf(childPosition+1));
                sr_no.setTextColor(context.getResources().getColor(R.color.btn_color));
                sr_no.setTypeface(tf);
            }else {
                sr_no.setText("");
            }
            tv_name.setTextColor(context.getResources().getColor(R.color.btn_color));
            tv_name.setTypeface(tf);
            text_step.setTextColor(context.getResources().getColor(R.color.btn_color));
            text_step.setTypeface(tf);
            text_km.setTextColor(context.getResources().getColor(R.color.btn_color));
            text_km.setTypeface(tf);
            text_price.setTextColor(context.getResources().getColor(R.color.btn_color));
            text_price.setTypeface(tf);
            doller.setTextColor(context.getResources().getColor(R.color.btn_color));
            doller.setTypeface(tf);
            tv_name.setText("Your team");
        } else {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/tc_medium.TTF");
            sr_no.setTextColor(context.getResources().getColor(R.color.title_color));
            sr_no.setTypeface(tf);
            tv_name.setTextColor(context.getResources().getColor(R.color.title_color));
            tv_name.setTypeface(tf);
            text_step.setTextColor(context.getResources().getColor(R.color.title_color));
            text_step.setTypeface(tf);
            text_km.setTextColor(context.getResources().getColor(R.color.title_color));
            text_km.setTypeface(tf);
            text_price.setTextColor(context.getResources().getColor(R.color.title_color));
            text_price.setTypeface(tf);
            doller.setTextColor(context.getResources().getColor(R.color.title_color));
            doller.setTypeface(tf);
        }
        // A photo string of "null" as text, or an empty string, falls back to the bundled user_img
        // drawable. Anything else is handed to Glide to load.
        if (listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).
                getStr_img().equals("null") || listDataChild.get(listDataGroup.get(groupPosition)).
                get(childPosition).getStr_img().equals("")) {
            Glide.with(context).load(R.drawable.user_img).into(img);
        } else {
            Glide.with(context).load(listDataChild.get(listDataGroup.get(groupPosition)).get(childPosition).getStr_img()).into(img);

        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The size of the mapped child list. A group title with no map entry throws here.
        return this.listDataChild.get(this.listDataGroup.get(groupPosition))
                .size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataGroup.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return listDataGroup.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_header, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.item_header_name);

        ImageView img = convertView.findViewById(R.id.img_arrow);
        // The arrow tracks the group's state: ic_arrow when expanded, ic_arrow_down when
        // collapsed.
        if (isExpanded) {
            img.setImageDrawable(context.getDrawable(R.drawable.ic_arrow));
        }else {
            img.setImageDrawable(context.getDrawable(R.drawable.ic_arrow_down));
        }
        lblListHeader.setText(headerTitle);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they cannot stay stable when data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks.
        return true;
    }
}
