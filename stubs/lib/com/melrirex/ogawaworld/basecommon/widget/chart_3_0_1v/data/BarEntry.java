/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): one bar, with an object the caller attaches to it.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data;

public class BarEntry extends Entry {

    private final Object data;

    public BarEntry(float x, float y, Object data) {
        super(x, y);
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return super.toString() + " data: " + data;
    }
}
