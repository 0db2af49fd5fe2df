/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the text of an axis label for a value on that axis.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.formatter;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
