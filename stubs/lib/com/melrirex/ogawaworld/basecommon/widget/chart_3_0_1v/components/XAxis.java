/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the x axis: grid lines at its label values, axis line and labels at the bottom, top or both.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils.ViewPortHandler;

public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED }

    private XAxisPosition position = XAxisPosition.TOP;
    private float labelRotationAngle;
    private boolean centerAxisLabels;

    public void setXPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }

    /** Puts each label halfway to the next label value instead of on it. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public void render(Canvas c, ViewPortHandler vp) {
        if (!enabled) return;
        RectF r = vp.getContentRect();
        float[] v = labelValues();
        boolean top = position != XAxisPosition.BOTTOM, bottom = position != XAxisPosition.TOP;
        paint.setStrokeWidth(vp.dp(1));
        paint.setColor(gridColor);
        for (float x : v) if (drawGridLines) c.drawLine(vp.pixelX(x), r.top, vp.pixelX(x), r.bottom, paint);
        paint.setColor(axisLineColor);
        if (drawAxisLine && bottom) c.drawLine(r.left, r.bottom, r.right, r.bottom, paint);
        if (drawAxisLine && top) c.drawLine(r.left, r.top, r.right, r.top, paint);
        setUpText(vp, Paint.Align.CENTER);
        float gap = vp.dp(4), half = centerAxisLabels && v.length > 1 ? (v[1] - v[0]) / 2 : 0;
        for (float x : v) {
            if (x + half > max) continue;
            if (bottom) text(c, label(x + half), vp.pixelX(x + half), r.bottom + gap + paint.getTextSize());
            if (top) text(c, label(x + half), vp.pixelX(x + half), r.top - gap);
        }
    }

    private void text(Canvas c, String s, float x, float y) {
        c.save();
        c.rotate(labelRotationAngle, x, y);
        c.drawText(s, x, y, paint);
        c.restore();
    }
}
