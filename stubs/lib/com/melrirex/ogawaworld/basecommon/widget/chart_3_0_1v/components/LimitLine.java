/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): a labelled horizontal line at a fixed value of a y axis.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components;

import android.graphics.Color;

public class LimitLine {

    public enum LimitLabelPosition { LEFT, RIGHT }

    final float limit;
    final String label;
    int lineColor = Color.RED, textColor = Color.BLACK;
    LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public void setLabelPosition(LimitLabelPosition position) {
        labelPosition = position;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
