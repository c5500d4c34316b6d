// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves: only what the app calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/** Starts at 0; the chart draws the left axis's labels outside the chart, on its left. */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private boolean drawLabels = true;
    private int labelCount = 6;
    private float spaceTop = 10f;
    private YAxisValueFormatter valueFormatter;

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /**
     * force is ignored, so the count is always exact; the library keeps it exact only when force
     * is true.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** null: whole numbers. */
    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setPosition(YAxisLabelPosition position) {
    }

    /** Room above the largest value, in percent of it. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setAxisMinValue(float min) {
    }
}
