/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): one data point.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data;

public class Entry {

    private float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
