/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): told when a tap or highlightValue selects an entry, or selects nothing.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.listener;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.Entry;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
