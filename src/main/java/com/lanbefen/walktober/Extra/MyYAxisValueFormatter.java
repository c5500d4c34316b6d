package com.lanbefen.walktober.Extra;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Formats the amount labels of the team chart's y axes, e.g. "$1,250".
 */
public class MyYAxisValueFormatter implements YAxisValueFormatter {

    /**
     * Same pattern as MyValueFormatter, so axis labels match the bar labels: 1250.6 gives
     * "$1,251".
     */
    private DecimalFormat mFormat = new DecimalFormat("###,###,##0");

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return "$" + mFormat.format(value);
    }
}
