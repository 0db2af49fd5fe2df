/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the y value a filled line data set is filled down (or up) to.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.formatter;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.LineChart;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {

    float getFillLinePosition(ILineDataSet dataSet, LineChart dataProvider);
}
