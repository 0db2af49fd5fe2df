/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the marker shown at the selected entry: a layout that a subclass fills in refreshContent.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.Chart;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.Entry;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.highlight.Highlight;

public class MarkerView extends RelativeLayout {

    private Chart<?> chart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** The chart whose bounds keep the marker inside. */
    public void setChartView(Chart<?> chart) {
        this.chart = chart;
    }

    /** Called with the selected entry before each draw; subclasses show its values in their views. */
    public void refreshContent(Entry e, Highlight highlight) {
    }

    /** Draws the marker centred above the point (below it when there is no room), within the chart's width. */
    public void draw(Canvas canvas, float x, float y) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(unspecified, unspecified);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        float left = x - getWidth() / 2f, top = y - getHeight();
        if (chart != null) left = Math.max(0, Math.min(left, chart.getWidth() - getWidth()));
        if (top < 0) top = y;
        canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restore();
    }
}
