// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves: only what the app calls.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    private ColorTemplate() {
    }

    public static final int[] MATERIAL_COLORS = {
            0xFF009688, 0xFFFFC107, 0xFFF44336, 0xFF2196F3
    };
}
