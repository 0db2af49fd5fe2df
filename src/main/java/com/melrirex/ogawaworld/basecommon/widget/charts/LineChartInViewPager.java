/*
 * Line chart that, while getScaleX() exceeds 1, stops its parent from intercepting a horizontal
 * drag. Every event still reaches the base chart.
 */
package com.melrirex.ogawaworld.basecommon.widget.charts;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.LineChart;

public class LineChartInViewPager extends LineChart {

    private PointF downPoint = new PointF();

    public LineChartInViewPager(Context context) {
        super(context);
    }


    public LineChartInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the gesture's start point. Later moves measure their horizontal travel
                // from here.
                downPoint.x = ev.getX();
                downPoint.y = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScaleX() > 1) {
                    // Only x travel counts. A touch-down at 100 followed by a move to 106 gives 6
                    // > 5 and blocks the parent for the rest of the gesture. A move to 104 does
                    // not.
                    if (Math.abs(ev.getX() - downPoint.x) > 5)
                        getParent().requestDisallowInterceptTouchEvent(true);

                }
                break;

        }

        return super.onTouchEvent(ev);
    }

}
