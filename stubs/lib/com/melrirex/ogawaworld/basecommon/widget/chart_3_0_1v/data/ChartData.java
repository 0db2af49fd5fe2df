/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the data sets of a chart with their combined range, value-label settings and entry lookup.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data;

import android.graphics.Canvas;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.Chart;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.highlight.Highlight;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<S extends DataSet<?>> {

    protected final List<S> sets = new ArrayList<>();
    protected float xMin, xMax, yMin, yMax;

    public int getDataSetCount() {
        return sets.size();
    }

    public int getEntryCount() {
        int n = 0;
        for (S s : sets) n += s.values.size();
        return n;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    /** Recomputes each set's range and the range over all sets. */
    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (S s : sets) {
            s.notifyDataSetChanged();
            xMin = Math.min(xMin, s.xMin);
            xMax = Math.max(xMax, s.xMax);
            yMin = Math.min(yMin, s.yMin);
            yMax = Math.max(yMax, s.yMax);
        }
    }

    public void setDrawValues(boolean enabled) {
        for (S s : sets) s.drawValues = enabled;
    }

    public void setValueTextColor(int color) {
        for (S s : sets) s.valueTextColor = color;
    }

    public void setValueTextSize(float sizeDp) {
        for (S s : sets) s.valueTextSize = sizeDp;
    }

    public void draw(Canvas c, Chart<?> chart) {
        for (int i = 0; i < sets.size(); i++) sets.get(i).draw(c, chart, i);
    }

    public void drawHighlight(Canvas c, Chart<?> chart, int dataSetIndex, Entry e) {
        sets.get(dataSetIndex).drawHighlight(c, chart, e);
    }

    /** The entry of the given set whose x is closest to x, or null. */
    public Entry entryNear(int dataSetIndex, float x) {
        if (dataSetIndex < 0 || dataSetIndex >= sets.size()) return null;
        Entry best = null;
        for (Entry e : sets.get(dataSetIndex).values) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        return best;
    }

    /** The entry nearest to a point on screen: closest in x, then in y; null when there is none. */
    public Highlight nearest(ViewPortHandler vp, float px, float py) {
        Highlight best = null;
        float bx = Float.MAX_VALUE, by = Float.MAX_VALUE;
        for (int i = 0; i < sets.size(); i++) {
            for (Entry e : sets.get(i).values) {
                float dx = Math.abs(vp.pixelX(e.getX()) - px), dy = Math.abs(vp.pixelY(e.getY()) - py);
                if (dx < bx || dx == bx && dy < by) {
                    bx = dx;
                    by = dy;
                    best = new Highlight(e.getX(), i);
                }
            }
        }
        return best;
    }
}
