// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves: only what the app calls.
package com.github.mikephil.charting.components;

/** The chart draws no legend: these settings are accepted and dropped. */
public class Legend {
    public enum LegendPosition {
        BELOW_CHART_LEFT
    }

    public enum LegendForm {
        SQUARE
    }

    public void setPosition(LegendPosition position) {
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextSize(float size) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setEnabled(boolean enabled) {
    }
}
