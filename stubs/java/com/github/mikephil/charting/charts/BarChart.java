// Stand-in for the MPAndroidChart library (com.github.mikephil.charting), which no registry here
// serves: only what the app calls. A display-only bar chart: no touch, legend, grid or axis lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws one bar per entry at its x index, scaled to the largest value (plus the left axis's space
 * on top), in its data set's colours; above each bar its value (data set's formatter, default one
 * decimal), under the bars the x values, and the left axis's labels when they are enabled.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Only kept so callers can set it up: onDraw never reads it, whereas MPAndroidChart draws a
     * right axis by default.
     */
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#,##0.0");
    private final DecimalFormat axisFormat = new DecimalFormat("#,##0");
    private BarData data;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    /** Values are drawn only while the chart has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /**
     * Ignored here; in MPAndroidChart, turning this on draws a shadow behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    /**
     * This and the drag, scale and pinch-zoom setters below have empty bodies, so the chart never
     * reacts to touch, whereas in the library each one turns that gesture on or off.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * No grid background is ever drawn here, whereas the library fills the plot area when this is
     * enabled.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        float pad = 4 * dp;
        List<String> xVals = data.getXVals();
        int sets = data.getDataSetCount();
        int slots = xVals == null ? 0 : xVals.size();
        int entries = 0;
        float max = 0f;
        for (int s = 0; s < sets; s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            entries += set.getEntryCount();
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                max = Math.max(max, e.getVal());
                slots = Math.max(slots, e.getXIndex() + 1);
            }
        }
        if (slots == 0) {
            return;
        }
        float topVal = max * (1f + axisLeft.getSpaceTop() / 100f);
        if (topVal <= 0f) {
            topVal = 1f;
        }

        float labelSize = 10 * dp;
        float valueSize = data.getValueTextSize() * dp;
        int labelCount = axisLeft.getLabelCount();
        String[] axisLabels = new String[labelCount];
        float axisWidth = 0f;
        if (axisLeft.isDrawLabelsEnabled()) {
            paint.setTextSize(labelSize);
            paint.setTypeface(axisLeft.getTypeface());
            for (int i = 0; i < labelCount; i++) {
                float v = topVal * i / (labelCount - 1);
                axisLabels[i] = axisLeft.getValueFormatter() != null
                        ? axisLeft.getValueFormatter().getFormattedValue(v, axisLeft)
                        : axisFormat.format(v);
                axisWidth = Math.max(axisWidth, paint.measureText(axisLabels[i]) + pad);
            }
        }
        float left = getPaddingLeft() + axisWidth;
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop() + valueSize + pad;
        float bottom = getHeight() - getPaddingBottom() - labelSize - 2 * pad;
        if (right <= left || bottom <= top) {
            return;
        }
        float plotHeight = bottom - top;
        float slotWidth = (right - left) / slots;

        paint.setColor(0xFF444444);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; axisLeft.isDrawLabelsEnabled() && i < labelCount; i++) {
            float y = bottom - plotHeight * i / (labelCount - 1);
            canvas.drawText(axisLabels[i], left - pad, y + labelSize / 3f, paint);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(labelSize);
        paint.setTypeface(xAxis.getTypeface());
        for (int i = 0; xVals != null && i < xVals.size(); i++) {
            canvas.drawText(xVals.get(i), left + slotWidth * (i + 0.5f), bottom + pad + labelSize, paint);
        }

        for (int s = 0; s < sets; s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            float space = slotWidth * set.getBarSpacePercent() / 100f;
            float barWidth = (slotWidth - space) / sets;
            paint.setTextSize(valueSize);
            paint.setTypeface(set.getValueTypeface() != null ? set.getValueTypeface() : data.getValueTypeface());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x0 = left + slotWidth * e.getXIndex() + space / 2f + barWidth * s;
                float barTop = bottom - plotHeight * Math.max(0f, e.getVal()) / topVal;
                paint.setColor(set.getColor(i));
                canvas.drawRect(x0, barTop, x0 + barWidth, bottom, paint);
                if (entries < maxVisibleValueCount) {
                    ValueFormatter formatter = set.getValueFormatter();
                    String text = formatter != null ? formatter.getFormattedValue(e.getVal(), e, s)
                            : valueFormat.format(e.getVal());
                    float y = drawValueAboveBar ? barTop - pad : barTop + valueSize + pad;
                    paint.setColor(0xFF000000);
                    canvas.drawText(text, x0 + barWidth / 2f, y, paint);
                }
            }
        }
    }
}
