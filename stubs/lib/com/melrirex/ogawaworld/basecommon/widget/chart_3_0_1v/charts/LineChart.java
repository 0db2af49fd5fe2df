/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): a line chart View; its LineDataSets draw the lines (see Chart for axes and selection).
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.LineData;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
