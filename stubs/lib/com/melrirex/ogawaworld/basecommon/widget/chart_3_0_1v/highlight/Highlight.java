/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the selected entry, by its x value and data set.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.highlight;

public class Highlight {

    private final float x;
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
