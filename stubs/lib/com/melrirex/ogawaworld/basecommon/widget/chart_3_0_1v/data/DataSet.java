/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the entries of one series with their range and value labels; subclasses draw them.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.Chart;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.formatter.IValueFormatter;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

public abstract class DataSet<E extends Entry> {

    private static final DecimalFormat FORMAT = new DecimalFormat("#.#");
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected List<E> values;
    float xMin, xMax, yMin, yMax, valueTextSize = 9f;
    int valueTextColor = Color.BLACK;
    boolean drawValues = true;
    private IValueFormatter valueFormatter;

    DataSet(List<E> values) {
        setValues(values);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValues(List<E> values) {
        this.values = values;
        notifyDataSetChanged();
    }

    /** Recomputes the x and y range of the entries. */
    public void notifyDataSetChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (E e : values) {
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
    }

    public void setValueTextSize(float sizeDp) {
        valueTextSize = sizeDp;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** How many entries, from the first, the chart's x animation shows by now. */
    protected int visibleCount(Chart<?> chart) {
        return (int) Math.ceil(values.size() * chart.getPhaseX());
    }

    abstract void draw(Canvas c, Chart<?> chart, int index);

    abstract void drawHighlight(Canvas c, Chart<?> chart, Entry e);

    /** The entry's value label, centred on x with its baseline at y. */
    protected void drawValue(Canvas c, ViewPortHandler vp, Entry e, int index, float x, float y) {
        textPaint.setColor(valueTextColor);
        textPaint.setTextSize(vp.dp(valueTextSize));
        c.drawText(valueFormatter != null ? valueFormatter.getFormattedValue(e.getY(), e, index, vp) : FORMAT.format(e.getY()), x, y, textPaint);
    }
}
