/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): a bar chart View; its BarDataSets draw the bars (see Chart for axes and selection). It draws
 * no border and always shows the whole x range.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.BarData;

public class BarChart extends Chart<BarData> {

    private boolean drawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    public void setBorderColor(int color) {
    }

    public void setBorderWidth(float width) {
    }

    public void setVisibleXRangeMinimum(float range) {
    }
}
