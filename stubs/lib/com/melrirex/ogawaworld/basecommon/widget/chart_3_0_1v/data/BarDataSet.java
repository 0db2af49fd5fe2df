/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): a bar series: one bar per entry from 0 to its value, each in the colour at its index.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.BarChart;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.Chart;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils.ViewPortHandler;

import java.util.Collections;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private List<Integer> colors = Collections.singletonList(Color.rgb(140, 234, 255));
    float barWidth = 0.85f;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Value labels go outside the bar's end, or just inside it when the chart does not draw them above. */
    @Override
    void draw(Canvas c, Chart<?> chart, int index) {
        ViewPortHandler vp = chart.getViewPortHandler();
        boolean above = ((BarChart) chart).isDrawValueAboveBarEnabled();
        float gap = vp.dp(3), h = vp.dp(valueTextSize);
        for (int i = 0, n = visibleCount(chart); i < n; i++) {
            BarEntry e = values.get(i);
            RectF bar = bar(vp, e);
            paint.setColor(colors.get(i % colors.size()));
            c.drawRect(bar, paint);
            if (drawValues) drawValue(c, vp, e, index, bar.centerX(), e.getY() >= 0
                    ? (above ? bar.top - gap : bar.top + gap + h) : (above ? bar.bottom + gap + h : bar.bottom - gap));
        }
    }

    /** Darkens the selected bar. */
    @Override
    void drawHighlight(Canvas c, Chart<?> chart, Entry e) {
        paint.setColor(Color.argb(120, 0, 0, 0));
        c.drawRect(bar(chart.getViewPortHandler(), e), paint);
    }

    private RectF bar(ViewPortHandler vp, Entry e) {
        return new RectF(vp.pixelX(e.getX() - barWidth / 2), vp.pixelY(Math.max(e.getY(), 0)),
                vp.pixelX(e.getX() + barWidth / 2), vp.pixelY(Math.min(e.getY(), 0)));
    }
}
