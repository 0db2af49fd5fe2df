/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): what both axes share: range, label positions and texts, colours and switches.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components;

import android.graphics.Color;
import android.graphics.Paint;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.formatter.IAxisValueFormatter;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils.ViewPortHandler;

import java.text.DecimalFormat;

public abstract class AxisBase extends ComponentBase {

    /**
     * Labels always get at most one decimal here; the library's default formatter works out the
     * number of decimals from the spacing between labels.
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("#.#");
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float textSize = 10f, granularity, min, max;
    protected int textColor = Color.BLACK, gridColor = Color.GRAY, axisLineColor = Color.GRAY;
    protected boolean drawAxisLine = true, drawGridLines = true;
    private int labelCount = 6;
    private boolean forceLabelCount, customMin, customMax;
    private IAxisValueFormatter valueFormatter;

    public void setTextSize(float sizeDp) {
        textSize = sizeDp;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabelCount = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setAxisMinimum(float min) {
        this.min = min;
        customMin = true;
    }

    public void setAxisMaximum(float max) {
        this.max = max;
        customMax = true;
    }

    public float getAxisMinimum() {
        return min;
    }

    public float getAxisMaximum() {
        return max;
    }

    /** Takes the data range, widened by space (a fraction of it, or 1 for a single value) at each end not set by hand. */
    public void calculate(float dataMin, float dataMax, float space) {
        float pad = dataMax > dataMin ? (dataMax - dataMin) * space : 1f;
        if (!customMin) min = dataMin - pad;
        if (!customMax) max = dataMax + pad;
    }

    /** Label values: labelCount spread evenly over the range when forced, else every multiple of a round step. */
    protected float[] labelValues() {
        if (forceLabelCount) {
            float[] v = new float[labelCount];
            for (int i = 0; i < labelCount; i++) v[i] = min + (max - min) * i / Math.max(1, labelCount - 1);
            return v;
        }
        double raw = (max - min) / labelCount, mag = Math.pow(10, Math.floor(Math.log10(raw))), n = raw / mag;
        double step = Math.max((n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1) * mag, granularity);
        double first = Math.ceil(min / step) * step;
        float[] v = new float[Math.max(0, (int) Math.floor((max - first) / step + 1e-6) + 1)];
        for (int i = 0; i < v.length; i++) v[i] = (float) (first + i * step);
        return v;
    }

    protected String label(float value) {
        return valueFormatter != null ? valueFormatter.getFormattedValue(value, this) : FORMAT.format(value);
    }

    protected void setUpText(ViewPortHandler vp, Paint.Align align) {
        paint.setColor(textColor);
        paint.setTextSize(vp.dp(textSize));
        paint.setTextAlign(align);
    }
}
