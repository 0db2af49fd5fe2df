/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the text of the value label drawn at an entry (value is the entry's y).
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.formatter;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.Entry;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils.ViewPortHandler;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
