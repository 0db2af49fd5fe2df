/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the type of the line data sets a LineData holds (implemented by LineDataSet).
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.interfaces.datasets;

public interface ILineDataSet {
}
