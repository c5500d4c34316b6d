// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves: only what the app calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.YAxis;

/** Formats the labels of a y axis. */
public interface YAxisValueFormatter {
    String getFormattedValue(float value, YAxis yAxis);
}
