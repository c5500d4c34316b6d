package com.lanbefen.walktober.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the distance/step goal spinner, one text line each.
 */
public class SpinerAdapter extends ArrayAdapter<String> {

    public SpinerAdapter(Context context, ArrayList<String> arraylist_goal) {
        super(context, android.R.layout.simple_spinner_item, arraylist_goal);
        // The open list uses the platform's dropdown row; the closed spinner uses the simple item
        // row.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
