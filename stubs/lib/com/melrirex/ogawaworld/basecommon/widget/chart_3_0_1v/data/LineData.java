/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the line data sets of a LineChart.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(List<ILineDataSet> dataSets) {
        for (ILineDataSet s : dataSets) sets.add((LineDataSet) s);
        notifyDataChanged();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return sets.get(index);
    }
}
