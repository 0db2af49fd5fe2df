/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the View both charts share: plot area, axes, no-data text, x animation, the selected entry
 * with its marker, and selection by tap. It always shows the whole x range and never drags or zooms.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components.ComponentBase;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components.MarkerView;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components.XAxis;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components.YAxis;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.ChartData;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.Entry;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.highlight.Highlight;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils.ViewPortHandler;

public abstract class Chart<D extends ChartData<?>> extends View {

    private final ViewPortHandler viewPort = new ViewPortHandler(getResources().getDisplayMetrics().density);
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(false), axisRight = new YAxis(true);
    /**
     * Description and legend only hold settings here: onDraw draws neither, while the library's
     * chart draws both whenever they are enabled.
     */
    private final ComponentBase description = new ComponentBase(), legend = new ComponentBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] extraOffsets = new float[4];
    private float[] offsets;
    private D data;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true, drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private float phaseX = 1f;
    private Highlight highlight;
    private MarkerView marker;
    private OnChartValueSelectedListener listener;

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    /** Axes and ranges are worked out from the data at every draw. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPort;
    }

    public float getPhaseX() {
        return phaseX;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Fixed distances (px) of the plot area from the view's edges. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsets = new float[]{left, top, right, bottom};
    }

    /** Added (dp) to the default 20dp plot margins used while no fixed offsets are set. */
    public void setExtraLeftOffset(float dp) {
        extraOffsets[0] = dp;
    }

    public void setExtraTopOffset(float dp) {
        extraOffsets[1] = dp;
    }

    public void setExtraRightOffset(float dp) {
        extraOffsets[2] = dp;
    }

    public void setExtraBottomOffset(float dp) {
        extraOffsets[3] = dp;
    }

    /**
     * This setter and the next four have empty bodies, so the chart never pans or zooms and always
     * shows the whole x range; in the library they turn dragging, scaling and pinch zoom by touch
     * on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleXEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /** Reveals the entries from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Selects the entry of the data set whose x is closest to x. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry e = data == null ? null : data.entryNear(dataSetIndex, x);
        select(e == null ? null : new Highlight(e.getX(), dataSetIndex));
    }

    private void select(Highlight h) {
        highlight = h;
        Entry e = h == null ? null : data.entryNear(h.getDataSetIndex(), h.getX());
        if (listener != null && e != null) listener.onValueSelected(e, h);
        else if (listener != null) listener.onNothingSelected();
        invalidate();
    }

    /** A tap (on release) selects the entry nearest to it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) select(data.nearest(viewPort, event.getX(), event.getY()));
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(viewPort.dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            c.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        xAxis.calculate(data.getXMin(), data.getXMax(), 0f);
        axisLeft.calculate(data.getYMin(), data.getYMax(), 0.1f);
        axisRight.calculate(data.getYMin(), data.getYMax(), 0.1f);
        // With no fixed offsets the margins are a flat 20dp plus the extras; the library instead
        // sizes them from the axis labels and the legend.
        float[] o = offsets != null ? offsets : new float[]{viewPort.dp(20 + extraOffsets[0]),
                viewPort.dp(20 + extraOffsets[1]), viewPort.dp(20 + extraOffsets[2]), viewPort.dp(20 + extraOffsets[3])};
        RectF r = viewPort.getContentRect();
        r.set(o[0], o[1], getWidth() - o[2], getHeight() - o[3]);
        viewPort.setRanges(xAxis.getAxisMinimum(), xAxis.getAxisMaximum(), axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum());
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            c.drawRect(r, paint);
        }
        xAxis.render(c, viewPort);
        axisLeft.render(c, viewPort);
        axisRight.render(c, viewPort);
        data.draw(c, this);
        Entry e = highlight == null ? null : data.entryNear(highlight.getDataSetIndex(), highlight.getX());
        if (e == null) return;
        data.drawHighlight(c, this, highlight.getDataSetIndex(), e);
        if (marker == null) return;
        marker.refreshContent(e, highlight);
        marker.draw(c, viewPort.pixelX(e.getX()), viewPort.pixelY(e.getY()));
    }
}
