/*
 * Sets up the app's chart widgets for health data. Two near-identical builders style a
 * single-series, smoothed and filled LineChart with a tap marker. The marker text is built from an
 * entry's y value and the creation time of the HealthInfoListBean at the same index. A touch path
 * forwards down and up events that land inside a chart to one stored OnChartLineListener. A static
 * helper turns a meridian check report into twelve paired bars with horizontal limit lines. The
 * singleton holds a single listener, so bind must run before dispatchToChart, and the latest bind
 * replaces the listener for every chart.
 */
package com.melrirex.ogawaworld.basecommon.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.melrirex.base.utils.TimeUtil;
import com.melrirex.ogawaworld.basecommon.R;
import com.melrirex.ogawaworld.basecommon.bean.GetgetmeridianCheckevaluationResponse;
import com.melrirex.ogawaworld.basecommon.bean.GetgetmeridianCheckreportResponse;
import com.melrirex.ogawaworld.basecommon.bean.HealthInfoListBean;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.BarChart;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.LineChart;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components.AxisBase;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components.LimitLine;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components.XAxis;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components.YAxis;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.BarData;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.BarDataSet;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.BarEntry;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.Entry;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.LineData;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.LineDataSet;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.formatter.IAxisValueFormatter;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.formatter.IValueFormatter;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.interfaces.datasets.ILineDataSet;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils.Utils;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils.ViewPortHandler;
import com.melrirex.ogawaworld.basecommon.widget.charts.NewMarkerView;
import com.melrirex.ogawaworld.basecommon.widget.charts.XAxisLabelFor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stateless apart from the singleton and its one listener field; the chart builders only configure
 * the LineChart, NewMarkerView and BarChart objects they are given.
 */
public class ChartUtils {

    /**
     * Created lazily by getInstance and shared by every caller for the life of the process.
     */
    private static ChartUtils mInstance;

    /**
     * Callback fed by dispatchToChart; it receives the type code given to bind and the raw
     * MotionEvent, unchanged.
     */
    public interface OnChartLineListener {
        public void showChartLine(int type, MotionEvent event);
    }

    /**
     * The first call creates the instance under the class lock. The second null check inside the
     * lock stops two threads that both saw null from each building one. Later calls return the
     * same object.
     */
    public static ChartUtils getInstance() {
        if (mInstance == null) {
            synchronized (ChartUtils.class) {
                if (mInstance == null) {
                    mInstance = new ChartUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Written only by bind and read only by dispatchToChart. It is null until bind runs, and a
     * newer bind on any chart replaces the listener for all of them.
     */
    private OnChartLineListener mListener;

    /**
     * Delegates with needShowEveryValue set to false, so per-point value labels are not drawn.
     */
    public void initNormalChart(Context context, int type, LineChart lineChart, NewMarkerView mv, List<Entry> values,
                                List<HealthInfoListBean> healthInfoList, OnChartValueSelectedListener listener, String[] labels,
                                float top, float bottom, String title, String color, int shader) {
        initNormalChart2(context, type, lineChart, mv, values, healthInfoList, listener, labels, top, bottom, title, color, shader, false);
    }

    /**
     * The type code chooses the point text: 1 gives a truncated percent, 2 gives a per-minute
     * count, and 4 to 6 give a getST word; any other code gives empty text. The top and bottom
     * values pin the hidden left axis. Color must be a string that Color.parseColor accepts, or it
     * throws IllegalArgumentException. Shader is a drawable resource id used for the fill. The
     * values and healthInfoList lists are read by the same index.
     */
    public void initNormalChart2(Context context, int type, LineChart lineChart, NewMarkerView mv, List<Entry> values,
                                 List<HealthInfoListBean> healthInfoList, OnChartValueSelectedListener listener, String[] labels,
                                 float top, float bottom, String title, String color, int shader, boolean needShowEveryValue) {
        Resources resources = context.getResources();
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        lineChart.setNoDataText(resources.getString(R.string.data_no));
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setOnChartValueSelectedListener(listener);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);
        // The marker's x is truncated to an index, so x 3.0 reads values[3] and healthInfoList[3].
        // An index at or past values.size() returns early and leaves the previous text in place.
        // For type 1, a y of 72.6 becomes "72%" because the int cast truncates.
        mv.setCallBack((xAxisValue, yAxisValue) -> {
            int xValue = (int) xAxisValue;
            if (xValue >= values.size()) {
                return;
            }
            String degreeO = "";
            switch (type) {
                case 1:
                    degreeO = (int) values.get(xValue).getY() + "%";
                    break;
                case 2:
                    degreeO = (int) values.get(xValue).getY() + resources.getString(R.string.time_per_minute);
                    break;
                case 4:
                case 5:
                case 6:
                    degreeO = getST(context, values.get(xValue).getY());
                    break;
            }
            TextView tvContent = mv.getTvContent();
            // An empty y string from the marker clears the text. Otherwise the text shows the
            // formatted creation time, a newline, and then "title: value".
            if (!TextUtils.isEmpty(yAxisValue)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(TimeUtil.stringToDateEn(String.valueOf(healthInfoList.get(xValue).getCreateTime())) + "\n" + title + ": " + degreeO);
            } else {
                tvContent.setText("");
            }
        });
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv);
        lineChart.setDragEnabled(false);// 是否可以拖拽
        lineChart.setScaleEnabled(false);// 是否可以缩放 x和y轴, 默认是true
        lineChart.setScaleXEnabled(false); //是否可以缩放 仅x轴
        lineChart.setScaleYEnabled(false); //是否可以缩放 仅y轴
        lineChart.setPinchZoom(false);  //设置x轴和y轴能否同时缩放。默认是否
        // In this variant the x axis is turned off, so its labels are not shown. initBottomChart2
        // is the version that shows them.
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(false);
        YAxis leftAxis = lineChart.getAxisLeft();
        // The fixed minimum and maximum keep the vertical scale the same across datasets. The fill
        // formatter below reads this same minimum.
        leftAxis.setAxisMinimum(bottom);
        leftAxis.setAxisMaximum(top);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setEnabled(false);
        // A duration of zero draws the chart at once, without a visible sweep.
        lineChart.animateX(0);
        lineChart.getLegend().setEnabled(false);
        //设置内边距
        lineChart.setViewPortOffsets(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 30), 0f);//setViewPortOffsets影响内边距

        xAxis.setXPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(0);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        lineChart.getAxisLeft().setDrawGridLines(false);
        xAxis.setGranularity(1f); //设置两个数据点之间的间隔在此最小间隔时间间隔内不允许绘制数据点。
        xAxis.setLabelRotationAngle(45);
        XAxisLabelFor xAxisValueFormatter = new XAxisLabelFor(labels);
        xAxis.setValueFormatter(xAxisValueFormatter);

        // If the chart already holds a data set, only the entries of the first set are replaced.
        // The set, the chart data and the chart are then notified in that order, so cached bounds
        // are recomputed before redraw. Styling, the fill and the value formatter are kept from
        // the first call. That formatter still reads the values list and type that were captured
        // then, and no highlight is reapplied in this branch.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, title);
            // A cubic curve with intensity 0.2 gives a gentle smoothing between points.
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setColor(Color.parseColor(color));//主题颜色
            set1.setCircleColor(Color.WHITE);//中心点颜色
            set1.setLineWidth(0f);//主题宽度
            set1.setHighlightEnabled(true);//Enables/disables highlight indicators (if enabled, all visible Highlighter objects are drawn indicating the location of the currently selected value.
            set1.setHighLightColor(Color.parseColor("#FEBB54"));//highlight line color
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawCircles(true);
            set1.setCircleRadius(2f);
            set1.setCircleColor(Color.parseColor(color));
            set1.setDrawCircleHole(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // The area fills down to the left axis minimum, which is the bottom argument, instead
            // of down to zero.
            set1.setFillFormatter((dataSet, dataProvider) -> lineChart.getAxisLeft().getAxisMinimum());
            // Uses the same type switch as the marker. It affects the display only when
            // needShowEveryValue enables value drawing. Entries whose x is past the list yield an
            // empty label.
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    int position = (int) entry.getX();
                    if (position >= values.size()) {
                        return "";
                    }
                    String degreeO = "";
                    switch (type) {
                        case 1:
                            degreeO = (int) values.get(position).getY() + "%";
                            break;
                        case 2:
                            degreeO = (int) values.get(position).getY() + context.getResources().getString(R.string.time_per_minute);
                            break;
                        case 4:
                        case 5:
                        case 6:
                            degreeO = getST(context, values.get(position).getY());
                            break;
                    }
                    return degreeO;
                }
            });

            // On API 18 and above the fill uses the shader drawable; below that it uses a plain
            // black fill.
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(context, shader);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }
            // create a data object with the data sets
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            // The text size here is applied to the data after set1's own 9f setting.
            data.setDrawValues(needShowEveryValue);
            data.setValueTextColor(Color.parseColor("#FF6BB5D3"));//显示出来的每个点坐标颜色
            data.setValueTextSize(16f);
            // set data
            lineChart.setData(data);
            // Opens the marker on the entry at x = healthInfoList.size() - 1 in data set 0, which
            // assumes the list is as long as values.
            lineChart.highlightValue(healthInfoList.size() - 1, 0);
        }

    }


    /**
     * Synchronized on the singleton. It delegates with needShowEveryValue set to false.
     */
    public synchronized void initBottomChart(Context context, int type, LineChart lineChart, NewMarkerView mv, List<Entry> values, List<HealthInfoListBean> healthInfoList,
                                             OnChartValueSelectedListener listener, String[] labels, float top, float bottom, String title, String color, int shader) {
        initBottomChart2(context, type, lineChart, mv, values, healthInfoList, listener, labels, top, bottom, title, color, shader, false);
    }

    /**
     * Differs from initNormalChart2 in three ways. The x axis is shown with white 16-unit labels,
     * and the bottom offset is 35 dp to make room for them. The marker switch maps type 3 through
     * getPlzs and type 7 through getST, with any other code giving empty text. The value formatter
     * further down still uses the 1, 2 and 4 to 6 switch. Calls are synchronized on the singleton.
     */
    public synchronized void initBottomChart2(Context context, int type, LineChart lineChart, NewMarkerView mv, List<Entry> values, List<HealthInfoListBean> healthInfoList,
                                              OnChartValueSelectedListener listener, String[] labels, float top, float bottom, String title, String color, int shader, boolean needShowEveryValue) {
        Resources resources = context.getResources();
        lineChart.setBackgroundColor(Color.TRANSPARENT);
        lineChart.setNoDataText(resources.getString(R.string.data_no));
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setOnChartValueSelectedListener(listener);
        lineChart.setDrawGridBackground(true);
        lineChart.setGridBackgroundColor(Color.TRANSPARENT);
        // Index handling matches the normal chart: x is truncated, and an index at or past
        // values.size() leaves the text unchanged.
        mv.setCallBack((xAxisValue, yAxisValue) -> {
            int xValue = (int) xAxisValue;
            if (xValue >= values.size()) {
                return;
            }
            String degreeO = "";
            switch (type) {
                case 3:
                    degreeO = getPlzs(context, values.get(xValue).getY());
                    break;
                case 7:
                    degreeO = getST(context, values.get(xValue).getY());
                    break;
                default:
                    degreeO = "";
                    break;
            }
            TextView tvContent = mv.getTvContent();
            // A non-empty y string shows the creation time formatted by TimeUtil.stringToDate,
            // then the title and the severity word.
            if (!TextUtils.isEmpty(yAxisValue)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(TimeUtil.stringToDate(String.valueOf(healthInfoList.get(xValue).getCreateTime())).substring(5) + "\n" + title + ": " + degreeO);
                tvContent.setText(TimeUtil.stringToDate(String.valueOf(healthInfoList.get(xValue).getCreateTime())) + "\n" + title + ": " + degreeO);
            } else {
                tvContent.setText("");
            }
        });
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv);
        lineChart.setDragEnabled(false);// 是否可以拖拽
        lineChart.setScaleEnabled(false);// 是否可以缩放 x和y轴, 默认是true
        lineChart.setScaleXEnabled(false); //是否可以缩放 仅x轴
        lineChart.setScaleYEnabled(false); //是否可以缩放 仅y轴
        lineChart.setPinchZoom(false);  //设置x轴和y轴能否同时缩放。默认是否

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);//需要展示底部
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMinimum(bottom);
        leftAxis.setAxisMaximum(top);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setEnabled(false);
        lineChart.animateX(0);
        lineChart.getLegend().setEnabled(false);
        //设置内边距
        lineChart.setViewPortOffsets(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 35));//setViewPortOffsets影响内边距

        xAxis.setXPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#ffffff"));
        xAxis.setTextSize(16f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Forcing the count places exactly three evenly spaced labels, with the first and last at
        // the ends of the range.
        xAxis.setLabelCount(3, true);
        lineChart.getAxisLeft().setDrawGridLines(false);

        xAxis.setGranularity(1f); //设置两个数据点之间的间隔在此最小间隔时间间隔内不允许绘制数据点。
        XAxisLabelFor xAxisValueFormatter = new XAxisLabelFor(labels);
        xAxis.setValueFormatter(xAxisValueFormatter);

        // Same reuse path as initNormalChart2: only the entries change, and the formatter keeps
        // its first-call values list and type.
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, title);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setColor(Color.parseColor(color));//主题颜色
            set1.setCircleColor(Color.WHITE);//中心点颜色
            set1.setLineWidth(0f);//主题宽度
            set1.setHighlightEnabled(true);//Enables/disables highlight indicators (if enabled, all visible Highlighter objects are drawn indicating the location of the currently selected value.
            set1.setHighLightColor(Color.parseColor("#FEBB54"));//highlight line color
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawCircles(true);
            set1.setCircleRadius(2f);
            set1.setCircleColor(Color.parseColor(color));
            set1.setDrawCircleHole(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            set1.setFillFormatter((dataSet, dataProvider) -> lineChart.getAxisLeft().getAxisMinimum());
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    int position = (int) entry.getX();
                    if (position >= values.size()) {
                        return "";
                    }
                    String degreeO = "";
                    switch (type) {
                        case 1:
                            degreeO = (int) values.get(position).getY() + "%";
                            break;
                        case 2:
                            degreeO = (int) values.get(position).getY() + context.getResources().getString(R.string.time_per_minute);
                            break;
                        case 4:
                        case 5:
                        case 6:
                            degreeO = getST(context, values.get(position).getY());
                            break;
                    }
                    return degreeO;
                }
            });

            // A fill drawable is used from API 18 up; a solid black fill is used below that.
            if (Utils.getSDKInt() >= 18) {
                Drawable drawable = ContextCompat.getDrawable(context, shader);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }
            // create a data object with the data sets
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            data.setDrawValues(needShowEveryValue);
            data.setValueTextColor(Color.parseColor("#FF6BB5D3"));//显示出来的每个点坐标颜色
            data.setValueTextSize(16f);
            // set data
            lineChart.setData(data);
            // Highlights the last entry of data set 0, so this list must be as long as values.
            lineChart.highlightValue(healthInfoList.size() - 1, 0);
        }
    }


    /**
     * Compares y exactly against 0 to 3: 0 is normal, 1 mild, 2 moderate and 3 severe. Any other
     * value, such as 1.5 or 4, gives an empty string.
     */
    private String getPlzs(Context context, float y) {
        String degreeO = "";
        if (y == 0) {
            degreeO = context.getResources().getString(R.string.normal);
        } else if (y == 1) {
            degreeO = context.getResources().getString(R.string.degree_mild);
        } else if (y == 2) {
            degreeO = context.getResources().getString(R.string.degree_moderate);
        } else if (y == 3) {
            degreeO = context.getResources().getString(R.string.degree_severe);
        }
        return degreeO;
    }

    /**
     * Uses a scale shifted from getPlzs: here 0 is mild, 1 moderate and 2 severe, while 3 and
     * other values give an empty string.
     */
    private String getST(Context context, float y) {
        String degreeO = "";
        if (y == 0) {
            degreeO = context.getResources().getString(R.string.degree_mild);
        } else if (y == 1) {
            degreeO = context.getResources().getString(R.string.degree_moderate);
        } else if (y == 2) {
            degreeO = context.getResources().getString(R.string.degree_severe);
        }
        return degreeO;
    }

    /**
     * Stores the listener in the shared field and replaces the chart's touch listener. Returning
     * true for every event means the view's own onTouchEvent is not called. Only ACTION_DOWN and
     * ACTION_UP are forwarded; move and cancel events are consumed silently.
     */
    public void bind(int type, OnChartLineListener listener, LineChart lineChart) {
        mListener = listener;
        lineChart.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                Log.e("ontttt", event.getAction() + "");
                dispatchToChart(type, lineChart, event);
            }
            return true;
        });
    }

    /**
     * 分发图表
     */
    public void dispatchToChart(int type, LineChart chart, MotionEvent event) {
        // Raw screen coordinates are used because isTouchPointInView compares against the chart's
        // on-screen rectangle. An UP after the finger slid off the chart therefore falls outside
        // the rectangle and is not reported.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        boolean touchInView = isTouchPointInView(chart, new Point(x, y));
        if (touchInView)
            mListener.showChartLine(type, event);
    }

    /**
     * 是否点中有效范围
     *
     * @param target 目标view
     * @param point  点坐标
     * @return 是否点中
     */
    public static boolean isTouchPointInView(View target, Point point) {
        if (target == null) {
            Objects.requireNonNull(point);
        }

        // getLocationOnScreen gives the top-left corner in screen pixels, and the right and bottom
        // edges come from the measured size. All four edges count as inside. For a view at (100,
        // 400) that is 300 by 200, the point (400, 600) is inside and (401, 600) is not.
        int[] location = new int[2];
        target.getLocationOnScreen(location);

        int left = location[0];
        int top = location[1];
        int right = left + target.getMeasuredWidth();
        int bottom = top + target.getMeasuredHeight();
        return point.x >= left && point.x <= right && point.y >= top &&
                point.y <= bottom;
    }

    /**
     * Reads six balance thresholds at indices 0 to 5 and 24 readings. Readings 0 to 11 form the
     * first bar set and readings 12 to 23 the second, paired by slot. Every step is inside one try
     * block that only prints the stack trace. A short list or a null field therefore stops the
     * setup partway and leaves the chart partly configured. Each call adds seven more limit lines
     * to the left axis and removes none.
     */
    public static void JingLuoChartByNetDataHelper(Context context, BarChart chart, GetgetmeridianCheckreportResponse data, GetgetmeridianCheckevaluationResponse pulseBalanceReportLatest) {
        try {

            // 图例: M, H1-H3, L1-L3
            //定义好颜色 ARGB 有透明度
            int M = Color.parseColor("#FF1ADB70");
            // The H and L colors are defined in pairs that share the same value, so matching high
            // and low levels draw alike.
            int H1 = Color.parseColor("#FFFFC207");
            int L1 = Color.parseColor("#FFFFC207");
            int H3 = Color.parseColor("#FFEC1F28");
            int L3 = Color.parseColor("#FFEC1F28");
            int H2 = Color.parseColor("#FF1248E2");
            int L2 = Color.parseColor("#FF1248E2");

            double stander0 = data.getMeridianDataBalance().get(0);
            double stander1 = data.getMeridianDataBalance().get(1);
            double stander2 = data.getMeridianDataBalance().get(2);
            double stander3 = data.getMeridianDataBalance().get(3);
            double stander4 = data.getMeridianDataBalance().get(4);
            double stander5 = data.getMeridianDataBalance().get(5);
            List<Double> lineDataList = new ArrayList<>();
            List<Integer> lineColorList = new ArrayList<>();
            List<String> lineNameList = new ArrayList<>();

            // One line at zero plus the six thresholds gives seven limit lines. The value, color
            // and name lists are matched by position in the loop below.
            lineDataList.add(0d);//相当于一条标线
            lineDataList.add(stander0);
            lineDataList.add(stander1);
            lineDataList.add(stander2);

            lineDataList.add(stander3);
            lineDataList.add(stander4);
            lineDataList.add(stander5);

            lineColorList.add(M);
            lineColorList.add(H2);
            lineColorList.add(H1);
            lineColorList.add(H3);

            lineColorList.add(L2);
            lineColorList.add(L1);
            lineColorList.add(L3);

            lineNameList.add("M");
            lineNameList.add("H1");
            lineNameList.add("H2");
            lineNameList.add("H3");

            lineNameList.add("L1");
            lineNameList.add("L2");
            lineNameList.add("L3");

            // Each line is drawn at its y value with its name on the left side, and the line and
            // its text share one color.
            for (int index = 0; index < lineDataList.size(); index++) {
                LimitLine ll1 = new LimitLine(lineDataList.get(index).floatValue(), lineNameList.get(index));
                ll1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT);
                ll1.setLineColor(lineColorList.get(index));//Sets the color of the limit line. 限制线的颜色
                ll1.setTextColor(lineColorList.get(index));//Sets the text color of the limit label.
                chart.getAxisLeft().addLimitLine(ll1);
            }
            List<Double> networkData = data.getMeridianData();
            List<BarEntry> yVals1 = new ArrayList<>();//每次添加一个柱状数据到图上
            List<BarEntry> yVals2 = new ArrayList<>();
            float maxY = 0;
            // Twelve bar slots are used, so getMeridianData must have at least 24 entries or get(j
            // + 12) throws.
            int yValuesCount = 12;
            for (int j = 0; j < yValuesCount; j++) {
                float xValue = j;
                int color1 = M;
                int color2 = M;
                Double value1 = networkData.get(j);
                // Checks the outermost band first. Above stander2 or below stander5 gives the L3
                // color; otherwise above stander1 or below stander4 gives L1; otherwise above
                // stander0 or below stander3 gives L2; anything else stays M. With balance values
                // 10, 20, 30, -10, -20 and -30, a reading of 25 gets L1 and a reading of 5 stays
                // M.
                if (value1 > stander2 || value1 < stander5) {
                    color1 = L3;
                } else if (value1 > stander1 || value1 < stander4) {
                    color1 = L1;
                } else if (value1 > stander0 || value1 < stander3) {
                    color1 = L2;
                }
                // The second reading of the pair is classed with the same thresholds and the same
                // band order.
                Double value2 = networkData.get(j + 12);
                if (value2 > stander2 || value2 < stander5) {
                    color2 = L3;
                } else if (value2 > stander1 || value2 < stander4) {
                    color2 = L1;
                } else if (value2 > stander0 || value2 < stander3) {
                    color2 = L2;
                }
                if (maxY < networkData.get(j).floatValue()) {
                    maxY = networkData.get(j).floatValue();
                }
                if (maxY < networkData.get(j + 12).floatValue()) {
                    maxY = networkData.get(j + 12).floatValue();
                }
                if (0f > networkData.get(j).floatValue()) {
                    maxY = networkData.get(j).floatValue();
                }
                if (0f > networkData.get(j + 12).floatValue()) {
                    maxY = networkData.get(j + 12).floatValue();
                }
                // The chosen color is stored as each entry's data object, so it stays with its bar
                // and can be read back below.
                BarEntry entry1 = new BarEntry(xValue, networkData.get(j).floatValue(), color1);
                BarEntry entry2 = new BarEntry(xValue, networkData.get(j + 12).floatValue(), color2);
                LogUtils.e("添加数据：" + entry1.toString());
                LogUtils.e("添加数据：" + entry2.toString());
                yVals1.add(entry1);
                yVals2.add(entry2);
            }
            List<Integer> colors1 = new ArrayList<>();
            List<Integer> colors2 = new ArrayList<>();
            // The color lists follow entry order, so bar i of each set is drawn in the color its
            // reading was given.
            for (int index = 0; index < yVals1.size(); index++) {
                Integer data1 = (Integer) yVals1.get(index).getData();
                colors1.add(data1);
            }
            for (int index = 0; index < yVals2.size(); index++) {
                Integer data2 = (Integer) yVals2.get(index).getData();
                colors2.add(data2);
            }
            BarDataSet set1, set2;
            set1 = new BarDataSet(yVals1, "Values1");
            set1.setColors(colors1);
            set2 = new BarDataSet(yVals2, "Values2");
            set2.setColors(colors2);
            // Passing two sets lets groupBars place each slot's pair side by side.
            BarData data1 = new BarData(set1, set2);

            chart.setBackgroundColor(Color.TRANSPARENT);
            chart.setBorderColor(Color.WHITE);
            chart.setBorderWidth(1f);
            chart.setExtraTopOffset(0f);
            chart.setExtraBottomOffset(0f);
            chart.setExtraLeftOffset(20f);
            chart.setExtraRightOffset(20f);
            chart.setDrawValueAboveBar(true);
            chart.getDescription().setEnabled(false);

            chart.setScaleEnabled(false);
            chart.setPinchZoom(false);


            XAxis xAxis = chart.getXAxis();

            chart.setDrawGridBackground(false);
            xAxis.setGridColor(Color.WHITE);
            xAxis.setAxisLineColor(Color.WHITE);
            // The axis starts at 0 to match the groupBars start below, so no space is left before
            // the first group.
            xAxis.setAxisMinimum(0);

            xAxis.setDrawGridLines(true);
            xAxis.setDrawAxisLine(true);
            xAxis.setTextColor(Color.WHITE);
            xAxis.setTextSize(11f);
            xAxis.setXPosition(XAxis.XAxisPosition.BOTH_SIDED);


            String[] labelName = {"肺经", "大肠", "胃经", "脾经",
                    "心经", "小肠", "膀胱", "肾经",
                    "心包", "三焦", "胆经", "肝经"};
            xAxis.setCenterAxisLabels(true);//设置标签位置
            // Casts x to an index into the twelve labels. With centered labels, group i is
            // labelled at i + 0.5, which truncates to i. An index outside 0 to 11 throws inside
            // the try, and the label comes back empty.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String result = "";
                    try {
                        result = labelName[(int) value];
                    } catch (Exception e) {
                        // 越界时返回空标签
                    }
                    return result;
                }
            });

            data1.setValueTextSize(8f);
            data1.setValueTextColor(Color.WHITE);//设置柱顶数字字体颜色
            float groupSpace = 0.2f;
            float barSpace = 0.1f;
            // (0.3 + 0.1) * 2 + 0.2 = 1.00 -> interval per "group"
            data1.setBarWidth(0.3f);

            chart.setData(data1);
            // A minimum visible range of 12 keeps all twelve groups on screen at once.
            chart.setVisibleXRangeMinimum(12f);

            // Both y axes are kept on but return empty labels, so they add axis lines without any
            // numbers.
            chart.getAxisRight().setEnabled(true);
            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String result = "";
                    return result;
                }
            });

            chart.getAxisLeft().setEnabled(true);
            chart.getAxisLeft().setDrawGridLines(false);//设置为false 没有网格线了
            chart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String result = "";
                    return result;
                }
            });
            YAxis yAxisLeft = chart.getAxisLeft();
            chart.getLegend().setEnabled(false);

            //设置内边距
            chart.setViewPortOffsets(DensityUtil.dip2px(context, 30), DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 20));//setViewPortOffsets影响内边距

            // Starting at x 0 with a 1.0 group width, group i spans i to i + 1, which lines each
            // group up with its centered label. This must run after setData and after the bar
            // width is set.
            data1.groupBars(0, groupSpace, barSpace);

            // A one-second x animation reveals the bars, and invalidate requests a redraw with the
            // new data.
            chart.animateX(1000);
            chart.setNoDataText("等待加载数据");
            chart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
