/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): a y axis on the left or right: grid lines, axis line, labels outside the plot and limit lines.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one y axis on the canvas when enabled: grid lines and labels at its label values, its line
 * on the chosen side, then each limit line that lies within its range.
 */
public class YAxis extends AxisBase {

    private final boolean right;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public YAxis(boolean right) {
        this.right = right;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void render(Canvas c, ViewPortHandler vp) {
        if (!enabled) return;
        RectF r = vp.getContentRect();
        float side = right ? r.right : r.left, gap = vp.dp(5);
        float[] v = labelValues();
        paint.setStrokeWidth(vp.dp(1));
        paint.setColor(gridColor);
        for (float y : v) if (drawGridLines) c.drawLine(r.left, pixelY(r, y), r.right, pixelY(r, y), paint);
        paint.setColor(axisLineColor);
        if (drawAxisLine) c.drawLine(side, r.top, side, r.bottom, paint);
        setUpText(vp, right ? Paint.Align.LEFT : Paint.Align.RIGHT);
        for (float y : v) c.drawText(label(y), right ? side + gap : side - gap, pixelY(r, y) + paint.getTextSize() / 3, paint);
        for (LimitLine l : limitLines) {
            if (l.limit < min || l.limit > max) continue;
            boolean left = l.labelPosition == LimitLine.LimitLabelPosition.LEFT;
            float y = pixelY(r, l.limit);
            paint.setColor(l.lineColor);
            c.drawLine(r.left, y, r.right, y, paint);
            paint.setColor(l.textColor);
            paint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
            c.drawText(l.label, left ? r.left + gap : r.right - gap, y - gap, paint);
        }
    }

    private float pixelY(RectF r, float y) {
        return r.bottom - (y - min) / (max - min) * r.height();
    }
}
