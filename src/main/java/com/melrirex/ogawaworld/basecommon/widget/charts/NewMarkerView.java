/*
 * Fills a chart marker's text at the moment a point is highlighted: refreshContent hands the
 * point's x, and its y as text, to the callback, which can write into tvContent through
 * getTvContent before the base class refresh runs.
 */
package com.melrirex.ogawaworld.basecommon.widget.charts;

import android.content.Context;
import android.widget.TextView;

import com.melrirex.ogawaworld.basecommon.R;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components.MarkerView;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.Entry;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.highlight.Highlight;

/**
 * Chart marker whose text (the layout's tvContent) is filled by a callback from the highlighted
 * point's x and y values.
 */
public class NewMarkerView extends MarkerView {

    public interface CallBack {
        void onCallBack(float xAxisValue, String yAxisValue);
    }

    private final TextView tvContent;
    /**
     * Null until setCallBack is called; without a callback the marker keeps whatever text it had.
     */
    private CallBack callBack;

    public NewMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tvContent);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (callBack != null) {
            // y is passed through String.valueOf, so 12.5f arrives as "12.5" and 3f as "3.0".
            callBack.onCallBack(e.getX(), String.valueOf(e.getY()));
        }
        super.refreshContent(e, highlight);
    }
}
