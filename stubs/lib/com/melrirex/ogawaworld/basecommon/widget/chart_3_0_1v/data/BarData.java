/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the bar data sets of a BarChart, with the bar width and side-by-side grouping.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {

    private float barWidth = 0.85f, groupPad;

    public BarData(BarDataSet... dataSets) {
        sets.addAll(Arrays.asList(dataSets));
        notifyDataChanged();
    }

    public void setBarWidth(float width) {
        barWidth = width;
        for (BarDataSet s : sets) s.barWidth = width;
        notifyDataChanged();
    }

    /**
     * Moves the bars of the sets side by side: group j (the j-th entry of every set) spans
     * [fromX + j * w, fromX + (j + 1) * w) with w = (barWidth + barSpace) * sets + groupSpace.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = (barWidth + barSpace) * sets.size() + groupSpace;
        for (int i = 0; i < sets.size(); i++) {
            for (int j = 0; j < sets.get(i).values.size(); j++) {
                sets.get(i).values.get(j).setX(fromX + j * groupWidth + groupSpace / 2 + barSpace / 2
                        + (barWidth + barSpace) * i + barWidth / 2);
            }
        }
        groupPad = groupSpace / 2 + barSpace / 2;
        notifyDataChanged();
    }

    /** The x range also covers the bars' widths (and group spacing) and the y range always holds 0. */
    @Override
    public void notifyDataChanged() {
        super.notifyDataChanged();
        xMin -= barWidth / 2 + groupPad;
        xMax += barWidth / 2 + groupPad;
        yMin = Math.min(yMin, 0);
        yMax = Math.max(yMax, 0);
    }
}
