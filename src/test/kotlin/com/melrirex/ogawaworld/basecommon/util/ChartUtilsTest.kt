/*
 * Builds a LineChart through ChartUtils from three blood-oxygen readings and checks what it holds,
 * what it selects and what it draws. Each test sizes the chart to 400 by 200, lays it out and
 * draws it into an offscreen bitmap, because marker and value texts are produced only while
 * drawing. The first test passes a listener that records the selected entry. The second turns on a
 * label for every point and collects the drawn strings by overriding Canvas.drawText.
 */
package com.melrirex.ogawaworld.basecommon.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View.MeasureSpec
import com.melrirex.base.AppTest
import com.melrirex.base.utils.TimeUtil
import com.melrirex.ogawaworld.basecommon.R
import com.melrirex.ogawaworld.basecommon.bean.HealthInfoListBean
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.LineChart
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.Entry
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.highlight.Highlight
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.listener.OnChartValueSelectedListener
import com.melrirex.ogawaworld.basecommon.widget.charts.NewMarkerView
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

class ChartUtilsTest : AppTest() {
    // chart: a line chart fed by ChartUtils holds its points and marks the newest
    @Test
    fun lineChartFedByChartUtilsHoldsItsPointsAndMarksTheNewest() {
        val context = RuntimeEnvironment.getApplication()
        val chart = LineChart(context)
        val marker = NewMarkerView(context, R.layout.custom_marker_view_layout)
        val readings = listOf(95, 97, 99)
        val values = readings.mapIndexed { i, v -> Entry(i.toFloat(), v.toFloat()) }
        // Each reading's creation time is one day (86400000 ms) after the one before, so infos[2]
        // is the newest and the one the marker must describe.
        val infos = readings.mapIndexed { i, v -> HealthInfoListBean().apply { createTime = 1700000000000L + i * 86400000L; bloodOxygen = v } }
        var selected: Entry? = null
        val listener = object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) { selected = e }
            override fun onNothingSelected() {}
        }
        ChartUtils.getInstance().initNormalChart(context, 1, chart, marker, values, infos, listener, arrayOf("1", "2", "3"),
            101f, 80f, "SpO2", "#ff70D144", R.drawable.fade_chart)
        // Runs the work that the chart setup queued on the main looper; the listener fills
        // selected only after that.
        ShadowLooper.idleMainLooper()
        assertEquals(3, chart.data.entryCount)
        // The newest point is x = 2 with y = 99. If no selection was reported, selected!! throws
        // and the test fails.
        assertEquals(99f, selected!!.y)

        chart.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        chart.layout(0, 0, 400, 200)
        chart.draw(Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)))
        // The expected marker text is the formatted time of the third reading, a line break, then
        // the label passed to ChartUtils with the value and a percent sign.
        assertEquals(TimeUtil.stringToDateEn(infos[2].createTime.toString()) + "\nSpO2: 99%", marker.tvContent.text.toString())
    }

    // chart: with a label on every point, each point shows its own reading
    @Test
    fun everyPointIsLabelledWithItsOwnReading() {
        val context = RuntimeEnvironment.getApplication()
        val chart = LineChart(context)
        val values = listOf(95, 97, 99).mapIndexed { i, v -> Entry(i.toFloat(), v.toFloat()) }
        // All three infos share one time, because only the value labels are checked here.
        val infos = values.map { HealthInfoListBean().apply { createTime = 1700000000000L } }
        ChartUtils.getInstance().initNormalChart2(context, 1, chart, NewMarkerView(context, R.layout.custom_marker_view_layout), values, infos, null as OnChartValueSelectedListener?,
            arrayOf("1", "2", "3"), 101f, 80f, "SpO2", "#ff70D144", R.drawable.fade_chart, true)
        chart.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        chart.layout(0, 0, 400, 200)
        val texts = mutableListOf<String>()
        chart.draw(object : Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)) {
            // Only the String overload is recorded, and nothing is rendered. The containsAll check
            // below ignores axis text or any other captured strings.
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { texts += text }
        })
        assertTrue(texts.containsAll(listOf("95%", "97%", "99%")))
    }
}
