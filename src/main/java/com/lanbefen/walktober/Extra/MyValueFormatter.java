package com.lanbefen.walktober.Extra;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Formats the amount raised drawn above each bar of the team chart, e.g. "$1,250".
 */
public class MyValueFormatter implements ValueFormatter {

    /**
     * Grouped thousands, no decimals, at least one digit: 1250.6 gives "$1,251", 0 gives "$0".
     */
    private DecimalFormat mFormat = new DecimalFormat("###,###,##0");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return "$" + mFormat.format(value);
    }
}
