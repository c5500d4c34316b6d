// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves: only what the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> yVals;
    private int[] colors = {0xFF8CC0E8};
    private float barSpacePercent = 15f;
    private ValueFormatter valueFormatter;
    private Typeface valueTypeface;

    /** The label would name the set in a legend; this chart draws none. */
    public BarDataSet(List<BarEntry> yVals, String label) {
        // The label is dropped here, unlike MPAndroidChart, which stores it and returns it from
        // getLabel.
        this.yVals = yVals;
    }

    public void setYVals(List<BarEntry> yVals) {
        this.yVals = yVals;
    }

    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setValueTypeface(Typeface typeface) {
        valueTypeface = typeface;
    }

    @Override
    public int getEntryCount() {
        return yVals == null ? 0 : yVals.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return yVals.get(index);
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    @Override
    public Typeface getValueTypeface() {
        return valueTypeface;
    }

    @Override
    public float getBarSpacePercent() {
        return barSpacePercent;
    }
}
