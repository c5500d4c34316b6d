// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves: only what the app calls.
package com.github.mikephil.charting.components;

/** The x labels are always drawn under the bars. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }

    public void setSpaceBetweenLabels(int characters) {
    }
}
