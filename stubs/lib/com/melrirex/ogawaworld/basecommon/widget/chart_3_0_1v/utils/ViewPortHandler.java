/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the plot area of a chart and the mapping of x and y values to pixels in it.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF content = new RectF();
    private final float density;
    private float xMin, xMax, yMin, yMax;

    public ViewPortHandler(float density) {
        this.density = density;
    }

    public RectF getContentRect() {
        return content;
    }

    public void setRanges(float xMin, float xMax, float yMin, float yMax) {
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    public float pixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    public float pixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    public float dp(float value) {
        return value * density;
    }
}
