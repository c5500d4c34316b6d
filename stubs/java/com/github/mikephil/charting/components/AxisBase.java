// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves: only what the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class AxisBase {
    private Typeface typeface;

    /** Axis lines are not drawn. */
    public void setDrawAxisLine(boolean enabled) {
    }

    /** Grid lines are not drawn. */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
