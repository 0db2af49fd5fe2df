/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): a line series: straight or cubic line, fill below it, circles, value labels and the
 * highlight lines of the selected entry.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.Chart;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.LineChart;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.formatter.IFillFormatter;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.interfaces.datasets.ILineDataSet;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils.ViewPortHandler;

import java.util.List;

/**
 * Builds one path per draw from the entries the x animation has reached, straight or cubic, then
 * fills under it, strokes it and adds circles and value labels; the setters only store settings.
 */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode { LINEAR, CUBIC_BEZIER }

    private Mode mode = Mode.LINEAR;
    private float cubicIntensity = 0.2f, lineWidth = 1f, circleRadius = 4f;
    private int color = Color.rgb(140, 234, 255), circleColor = color, fillColor = color, highlightColor = Color.rgb(255, 187, 115);
    private boolean drawFilled, drawCircles = true, drawCircleHole = true, highlightEnabled = true, drawHorizontalHighlight = true;
    private float[] highlightDash;
    private IFillFormatter fillFormatter;
    private Drawable fillDrawable;

    public LineDataSet(List<Entry> values, String label) {
        // The label is ignored here, while the library keeps it as the set's name for the legend.
        super(values);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setCubicIntensity(float intensity) {
        // Kept as given in this stub, while the library clamps the intensity to between 0.05 and
        // 1.
        cubicIntensity = intensity;
    }

    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setLineWidth(float widthDp) {
        lineWidth = widthDp;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setHighLightColor(int color) {
        highlightColor = color;
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
        drawHorizontalHighlight = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    /**
     * Any radius is kept here, while the library ignores radii below 1 dp.
     */
    public void setCircleRadius(float radiusDp) {
        circleRadius = radiusDp;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    /** The legend (its form line and size) is not drawn by this stand-in. */
    public void setFormLineWidth(float width) {
    }

    public void setFormLineDashEffect(DashPathEffect effect) {
    }

    public void setFormSize(float size) {
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        highlightDash = new float[]{lineLength, spaceLength, phase};
    }

    public void setFillFormatter(IFillFormatter formatter) {
        fillFormatter = formatter;
    }

    public void setFillDrawable(Drawable drawable) {
        fillDrawable = drawable;
    }

    /**
     * Unlike the library, which drops the fill drawable when a fill colour is set, this stub keeps
     * it, so a drawable set earlier still wins over this colour.
     */
    public void setFillColor(int color) {
        fillColor = color;
    }

    @Override
    void draw(Canvas c, Chart<?> chart, int index) {
        ViewPortHandler vp = chart.getViewPortHandler();
        int n = visibleCount(chart);
        if (n == 0) return;
        float[] x = new float[n], y = new float[n];
        for (int i = 0; i < n; i++) {
            x[i] = vp.pixelX(values.get(i).getX());
            y[i] = vp.pixelY(values.get(i).getY());
        }
        Path line = new Path();
        line.moveTo(x[0], y[0]);
        for (int i = 1; i < n; i++) {
            if (mode == Mode.LINEAR) {
                line.lineTo(x[i], y[i]);
                continue;
            }
            int p = Math.max(i - 2, 0), q = Math.min(i + 1, n - 1);
            line.cubicTo(x[i - 1] + (x[i] - x[p]) * cubicIntensity, y[i - 1] + (y[i] - y[p]) * cubicIntensity,
                    x[i] - (x[q] - x[i - 1]) * cubicIntensity, y[i] - (y[q] - y[i - 1]) * cubicIntensity, x[i], y[i]);
        }
        if (drawFilled) {
            float base = vp.pixelY(fillFormatter != null ? fillFormatter.getFillLinePosition(this, (LineChart) chart)
                    : chart.getAxisLeft().getAxisMinimum());
            Path fill = new Path(line);
            fill.lineTo(x[n - 1], base);
            fill.lineTo(x[0], base);
            fill.close();
            if (fillDrawable != null) {
                RectF r = vp.getContentRect();
                c.save();
                c.clipPath(fill);
                fillDrawable.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                fillDrawable.draw(c);
                c.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fillColor);
                paint.setAlpha(85);
                c.drawPath(fill, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(vp.dp(lineWidth));
        c.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            if (drawCircles) {
                paint.setColor(circleColor);
                c.drawCircle(x[i], y[i], vp.dp(circleRadius), paint);
                paint.setColor(Color.WHITE);
                if (drawCircleHole) c.drawCircle(x[i], y[i], vp.dp(circleRadius) / 2, paint);
            }
            if (drawValues) drawValue(c, vp, values.get(i), index, x[i], y[i] - vp.dp(circleRadius + 3));
        }
    }

    /** A vertical line through the entry, and a horizontal one if enabled, dashed if set so. */
    @Override
    void drawHighlight(Canvas c, Chart<?> chart, Entry e) {
        if (!highlightEnabled) return;
        ViewPortHandler vp = chart.getViewPortHandler();
        RectF r = vp.getContentRect();
        float x = vp.pixelX(e.getX()), y = vp.pixelY(e.getY());
        Path p = new Path();
        p.moveTo(x, r.top);
        p.lineTo(x, r.bottom);
        if (drawHorizontalHighlight) {
            p.moveTo(r.left, y);
            p.lineTo(r.right, y);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(highlightColor);
        // Always 1 dp in this stub, while the library's highlight line width defaults to 0.5 dp
        // and can be set.
        paint.setStrokeWidth(vp.dp(1));
        paint.setPathEffect(highlightDash == null ? null
                : new DashPathEffect(new float[]{vp.dp(highlightDash[0]), vp.dp(highlightDash[1])}, vp.dp(highlightDash[2])));
        c.drawPath(p, paint);
        paint.setPathEffect(null);
    }
}
