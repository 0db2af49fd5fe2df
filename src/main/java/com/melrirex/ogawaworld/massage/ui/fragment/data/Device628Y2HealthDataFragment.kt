/*
 * Shows a health history as nine line charts plus a summary of the latest record. Data is
 * requested on every resume and on pull-to-refresh, and the view-model observer rebuilds the
 * lists, charts and summary views. initData fills one label array and nine entry lists from the
 * full record list, hands them to ChartUtils and groups the charts for shared touch handling. The
 * two-thumb seek bar then redraws the same charts from an index range of that list through
 * refreshData. showChartLine forwards a touch to every chart in the matching group.
 */
package com.melrirex.ogawaworld.massage.ui.fragment.data

import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.melrirex.base.utils.TimeUtil
import com.melrirex.ogawaworld.basecommon.bean.HealthInfoListBean
import com.melrirex.ogawaworld.basecommon.util.ChartUtils
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.LineChart
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.data.Entry
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.highlight.Highlight
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.listener.OnChartValueSelectedListener
import com.melrirex.ogawaworld.basecommon.widget.charts.NewMarkerView
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import com.melrirex.ogawaworld.massage.viewmodel.HealthDataViewModel
import com.melrirex.ogawaworld.massage.widget.DoubleSlideSeekBar
import com.melrirex.ogawaworld.massage.widget.dialog.HeartRateInstructionDialog
import kotlinx.android.synthetic.main.fragment_device_628y2_health_data.*
import kotlin.math.roundToInt

/**
 * The fragment passes itself to ChartUtils as both the value-selection listener and the chart-line
 * listener, so a touch on any bound chart comes back through showChartLine.
 */
class Device628Y2HealthDataFragment : Device628Y2BaseFragment<HealthDataViewModel>(), View.OnClickListener, DoubleSlideSeekBar.onRangeListener, OnChartValueSelectedListener, ChartUtils.OnChartLineListener {
    /**
     * Holds one x-axis label per charted record; label i belongs to the entries with x = i. A new
     * array is built on each initData or refreshData.
     */
    private lateinit var mLabel: Array<String>
    private var isFirstLoadData = true
    /**
     * Holds one marker per chart, in the same order as the charts in initChart: markerView goes to
     * chart_spo2, and so on up to markerView9 for chart_waist. All nine are created in initView
     * before the observer can call initData.
     */
    private var markerView: NewMarkerView? = null
    private var markerView2: NewMarkerView? = null
    private var markerView3: NewMarkerView? = null
    private var markerView4: NewMarkerView? = null
    private var markerView5: NewMarkerView? = null
    private var markerView6: NewMarkerView? = null
    private var markerView7: NewMarkerView? = null
    private var markerView8: NewMarkerView? = null
    private var markerView9: NewMarkerView? = null
    private var chartUtils: ChartUtils? = null
    /**
     * The nine entry lists are cleared and refilled on every build. Each entry's x is the record's
     * position in the list being drawn, and its y is that record's metric as a float.
     */
    private val valueOx = ArrayList<Entry>()
    private val valueMl = ArrayList<Entry>()
    private val valuePlzs = ArrayList<Entry>()
    private val valueNeck = ArrayList<Entry>()
    private val valueShoulderIn = ArrayList<Entry>()
    private val valueShoulderOut = ArrayList<Entry>()
    private val valueShoulder = ArrayList<Entry>()
    private val valueBack = ArrayList<Entry>()
    private val valueWaist = ArrayList<Entry>()
    /**
     * Holds the highest pulse rate seen so far. It is never reset, so it can only grow across
     * refreshes and range changes.
     */
    private var mMaxMl = 0

    /**
     * Holds the three vital-sign charts, bound with type 1.
     */
    private val mChartList: MutableList<LineChart> = ArrayList()

    /**
     * Holds the six body-area charts, bound with type 2.
     */
    private val mChartList2: MutableList<LineChart> = ArrayList()
    /**
     * Holds the records from the last response, with a lone record added twice.
     */
    private val mList: MutableList<HealthInfoListBean> = ArrayList()
    /**
     * Holds the full record list that initData charts and onRange slices; here it is filled with
     * the same items as mList.
     */
    private val mChooseList: MutableList<HealthInfoListBean> = ArrayList()
    /**
     * The dialog is created on the first tap and reused after that.
     */
    private var heartRateInstructionDialog: HeartRateInstructionDialog? = null
    /**
     * These fields keep the last rounded seek-bar range, so a drag that leaves both rounded
     * indices unchanged causes no redraw. Both start at 0.
     */
    private var mMin: Int = 0
    private var mMax: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_health_data
    }

    override fun setVMClass(): Class<HealthDataViewModel> {
        return HealthDataViewModel::class.java
    }

    override fun initView() {
        stateObserver(true)
        iv_instruction.setOnClickListener(this)
        chartUtils = ChartUtils.getInstance()
        // The refresh spinner is stopped in the observer, whatever the response holds.
        smartRefreshLayout.setOnRefreshListener {
            viewModel.getHealthData()
        }
        doubleSlideSeekBar.setOnRangeListener(this)
        markerView = NewMarkerView(activity, R.layout.custom_marker_view_layout)

        markerView2 = NewMarkerView(activity, R.layout.custom_marker_view_layout)

        markerView3 = NewMarkerView(activity, R.layout.custom_marker_view_layout)

        markerView4 = NewMarkerView(activity, R.layout.custom_marker_view_layout)

        markerView5 = NewMarkerView(activity, R.layout.custom_marker_view_layout)

        markerView6 = NewMarkerView(activity, R.layout.custom_marker_view_layout)

        markerView7 = NewMarkerView(activity, R.layout.custom_marker_view_layout)

        markerView8 = NewMarkerView(activity, R.layout.custom_marker_view_layout)

        markerView9 = NewMarkerView(activity, R.layout.custom_marker_view_layout)
        // The observer runs for every value posted to mHealthData, so the onResume fetch and the
        // pull-to-refresh fetch both end here.
        viewModel.mHealthData.observe(
            this
        ) {
            // A synthetic view property is null when the fragment's view is not present, so this
            // check guards the finishRefresh call.
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishRefresh()
            }
            if (it?.healthInfoList != null) {
                mList.clear()
                var lastTime = 0L
                for (i in 0 until it.healthInfoList.size) {
                    if (it.healthInfoList[i].createTime > lastTime) {
                        lastTime = it.healthInfoList[i].createTime
                    }
                }
                // A single record is added twice, which gives two entries (x = 0 and x = 1) with
                // the same values.
                mList.addAll(it.healthInfoList)
                // A single record is doubled so the chart can draw a line
                if (it.healthInfoList.size == 1) {
                    mList.addAll(it.healthInfoList)
                }

                mChooseList.clear()
                for (i in mList.indices) {
                    val bean: HealthInfoListBean = mList[i]
                    mChooseList.add(bean)
                }
                // Charts are built only when there is at least one record; an empty list shows the
                // empty layout instead.
                if (mChooseList.size > 0) {
                    initData()
                    scrollView.visibility = View.VISIBLE
                    empty_layout.visibility = View.GONE
                } else {
                    empty_layout.visibility = View.VISIBLE
                    scrollView.visibility = View.GONE
                }
                // The six pain values are converted and passed in this fixed order: neck,
                // shoulder, shoulderOut, shoulderBone, back, waist. They are read from
                // lastHealthInfo, not from the list.
                val overAllPainLevel = intArrayOf(
                    Device628Y2Util.transferPainCheckResultToBle(it.lastHealthInfo.neck),
                    Device628Y2Util.transferPainCheckResultToBle(it.lastHealthInfo.shoulder),
                    Device628Y2Util.transferPainCheckResultToBle(it.lastHealthInfo.shoulderOut),
                    Device628Y2Util.transferPainCheckResultToBle(it.lastHealthInfo.shoulderBone),
                    Device628Y2Util.transferPainCheckResultToBle(it.lastHealthInfo.back),
                    Device628Y2Util.transferPainCheckResultToBle(it.lastHealthInfo.waist)
                )
                bodyPainIndex.setAche(overAllPainLevel)
                tv_spo2_value.text = it.lastHealthInfo.bloodOxygen.toString()
                tv_pulse_value.text = it.lastHealthInfo.pulseRate.toString()
                tv_tiredness_value.text =
                    Device628Y2Util.getTirednessLevel(requireContext(), it.lastHealthInfo.fatigued)
                // The numeric createTime is turned into a string before TimeUtil formats it for
                // display.
                tv_update_time.text = TimeUtil.stringToDetailDateEn((it.lastHealthInfo.createTime).toString())
            } else {
                empty_layout.visibility = View.VISIBLE
                scrollView.visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The data is fetched again each time the fragment resumes, so returning to it redraws
        // every chart from the full list.
        viewModel.getHealthData()
    }

    /**
     * Builds the entries and labels from the whole mChooseList. It then sets the seek-bar labels,
     * draws the charts and binds touch handling. Only this path updates the seek bar; refreshData
     * does not.
     */
    private fun initData() {
        mLabel = Array(mChooseList.size) { "" }
        valueOx.clear()
        valueMl.clear()
        valuePlzs.clear()
        valueNeck.clear()
        valueShoulderIn.clear()
        valueShoulderOut.clear()
        valueShoulder.clear()
        valueBack.clear()
        valueWaist.clear()
        for (i in mChooseList.indices) {
            val bean: HealthInfoListBean = mChooseList[i]
            valueOx.add(Entry(i.toFloat(), bean.bloodOxygen.toFloat()))
            valueMl.add(Entry(i.toFloat(), bean.pulseRate.toFloat()))
            valuePlzs.add(Entry(i.toFloat(), bean.fatigued.toFloat()))
            valueNeck.add(Entry(i.toFloat(), bean.neck.toFloat()))
            valueShoulderIn.add(Entry(i.toFloat(), bean.shoulder.toFloat()))
            valueShoulderOut.add(Entry(i.toFloat(), bean.shoulderOut.toFloat()))
            valueShoulder.add(Entry(i.toFloat(), bean.shoulderBone.toFloat()))
            valueBack.add(Entry(i.toFloat(), bean.back.toFloat()))
            valueWaist.add(Entry(i.toFloat(), bean.waist.toFloat()))
            val createTime: String = TimeUtil.stringToDate(bean.createTime.toString())
            // Each label keeps the formatted date from index 5 to the end, dropping its first five
            // characters.
            mLabel[i] = createTime.substring(5, createTime.length)
            // This step only raises mMaxMl. The pulse chart's value in initChart therefore
            // reflects the largest pulse seen, even outside the current range.
            if (bean.pulseRate > mMaxMl) {
                mMaxMl = bean.pulseRate
            }
        }
        doubleSlideSeekBar.setLabels(mLabel)
        initChart(mChooseList)
        bindTouch()
    }

    /**
     * Both lists are cleared first, so calling initData again does not add the same chart twice.
     * The number passed to bind must match the list a chart was added to, because showChartLine
     * picks the list by that number.
     */
    private fun bindTouch() {
        mChartList.clear()
        mChartList2.clear()
        mChartList.add(chart_spo2)
        mChartList.add(chart_pulse_rate)
        mChartList.add(chart_tired)
        mChartList2.add(chart_neck)
        mChartList2.add(chart_shoulder_in)
        mChartList2.add(chart_shoulder_out)
        mChartList2.add(chart_shoulder)
        mChartList2.add(chart_back)
        mChartList2.add(chart_waist)
        chartUtils!!.bind(1, this, chart_spo2)
        chartUtils!!.bind(1, this, chart_pulse_rate)
        chartUtils!!.bind(1, this, chart_tired)
        chartUtils!!.bind(2, this, chart_neck)
        chartUtils!!.bind(2, this, chart_shoulder_in)
        chartUtils!!.bind(2, this, chart_shoulder_out)
        chartUtils!!.bind(2, this, chart_shoulder)
        chartUtils!!.bind(2, this, chart_back)
        chartUtils!!.bind(2, this, chart_waist)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Repeated taps reuse the same dialog instance.
            R.id.iv_instruction -> {  // 介绍文案按钮
                var dialog: HeartRateInstructionDialog =
                    heartRateInstructionDialog ?: HeartRateInstructionDialog(requireContext())
                heartRateInstructionDialog = dialog
                dialog.show()
            }
        }
    }

    /**
     * The seek-bar thumbs are rounded to record indices. For example, low 1.4 and big 3.6 become 1
     * and 4, and subList(1, 5) charts records 1 to 4, an upper bound that counts as inclusive.
     * mMin and mMax are stored before the size check, so they change even when no redraw happens.
     */
    override fun onRange(low: Float, big: Float) {
        val newMin = low.roundToInt()
        val newMax = big.roundToInt()
        if (mMin != newMin || mMax != newMax) {
            Log.e("onRangea", "${newMin}===${newMax}===${mChooseList.size}")
            mMin = newMin
            mMax = newMax
            if (mChooseList.size >= newMax) refreshData(mChooseList.subList(newMin, newMax + 1))
        }
    }

    /**
     * The parameter shadows the field, so here the name means only the selected slice. Entries
     * restart at x = 0 for the slice, and labels are built for the slice alone. Unlike initData,
     * this method leaves the seek-bar labels and touch binding unchanged.
     */
    private fun refreshData(mChooseList: List<HealthInfoListBean>) {
        mLabel = Array(mChooseList.size) { "" }
        valueOx.clear()
        valueMl.clear()
        valuePlzs.clear()
        valueNeck.clear()
        valueShoulderIn.clear()
        valueShoulderOut.clear()
        valueShoulder.clear()
        valueBack.clear()
        valueWaist.clear()
        for (i in mChooseList.indices) {
            val bean: HealthInfoListBean = mChooseList[i]
            valueOx.add(Entry(i.toFloat(), bean.bloodOxygen.toFloat()))
            valueMl.add(Entry(i.toFloat(), bean.pulseRate.toFloat()))
            valuePlzs.add(Entry(i.toFloat(), bean.fatigued.toFloat()))
            valueNeck.add(Entry(i.toFloat(), bean.neck.toFloat()))
            valueShoulderIn.add(Entry(i.toFloat(), bean.shoulder.toFloat()))
            valueShoulderOut.add(Entry(i.toFloat(), bean.shoulderOut.toFloat()))
            valueShoulder.add(Entry(i.toFloat(), bean.shoulderBone.toFloat()))
            valueBack.add(Entry(i.toFloat(), bean.back.toFloat()))
            valueWaist.add(Entry(i.toFloat(), bean.waist.toFloat()))
            val createTime: String = TimeUtil.stringToDate(bean.createTime.toString())
            mLabel[i] = createTime.substring(5, createTime.length)
            if (bean.pulseRate > mMaxMl) {
                mMaxMl = bean.pulseRate
            }
        }
        initChart(mChooseList)
    }

    /**
     * Draws all nine charts from the current entry lists and mLabel, so those must be filled
     * first. Each call gets its own marker, entries, color and title string. The pulse chart
     * receives mMaxMl + 1 where the other charts pass a fixed number. The fatigue and waist charts
     * go through initBottomChart; the rest use initNormalChart.
     */
    private fun initChart(mChooseList: List<HealthInfoListBean>) {
        //血氧趋势图
        chartUtils!!.initNormalChart(
            context,
            1,
            chart_spo2,
            markerView,
            valueOx,
            mChooseList,
            this,
            mLabel,
            101f,
            80f,
            this.getString(R.string.pain_blood_oxygen),
            "#ff70D144",
            R.drawable.fade_chart
        )
        //脉率趋势图
        chartUtils!!.initNormalChart(
            context,
            2,
            chart_pulse_rate,
            markerView2,
            valueMl,
            mChooseList,
            this,
            mLabel,
            mMaxMl + 1f,
            -1.5f,
            this.getString(R.string.pulse_rate),
            "#ff42D5B1", R.drawable.fade_chart
        )
        //疲劳指数趋势图
        chartUtils!!.initBottomChart(
            context,
            3,
            chart_tired,
            markerView3,
            valuePlzs,
            mChooseList,
            this,
            mLabel,
            3.5f,
            -1f,
            this.getString(R.string.data_fatigue_index),
            "#ff73C2E3", R.drawable.fade_chart
        )

        //颈椎
        chartUtils!!.initNormalChart(
            context,
            4,
            chart_neck,
            markerView4,
            valueNeck,
            mChooseList,
            this,
            mLabel,
            2.1f,
            -1f,
            this.getString(R.string.position_neck),
            "#ff70D144", R.drawable.fade_chart
        )

        //肩窝(内侧)
        chartUtils!!.initNormalChart(
            context,
            5,
            chart_shoulder_in,
            markerView5,
            valueShoulderIn,
            mChooseList,
            this,
            mLabel,
            2.1f,
            -1f,
            this.getString(R.string.position_shoulder_in),
            "#ff70D144", R.drawable.fade_chart
        )
        //肩窝(外侧)
        chartUtils!!.initNormalChart(
            context,
            5,
            chart_shoulder_out,
            markerView6,
            valueShoulderOut,
            mChooseList,
            this,
            mLabel,
            2.1f,
            -1f,
            this.getString(R.string.position_shoulder_out),
            "#ff70D144", R.drawable.fade_chart
        )
        //肩骨头
        chartUtils!!.initNormalChart(
            context,
            5,
            chart_shoulder,
            markerView7,
            valueShoulder,
            mChooseList,
            this,
            mLabel,
            2.1f,
            -1f,
            this.getString(R.string.position_shoulder),
            "#ff70D144", R.drawable.fade_chart
        )
        //背
        chartUtils!!.initNormalChart(
            context,
            6,
            chart_back,
            markerView8,
            valueBack,
            mChooseList,
            this,
            mLabel,
            2.1f,
            -1f,
            this.getString(R.string.position_back),
            "#ff70D144", R.drawable.fade_chart
        )
        //腰脊
        chartUtils!!.initBottomChart(
            context,
            7,
            chart_waist,
            markerView9,
            valueWaist,
            mChooseList,
            this,
            mLabel,
            2.1f, -1f, this.getString(R.string.position_waist),
            "#ff70D144", R.drawable.fade_chart
        )
    }

    /**
     * Type 1 sends the event to the three vital-sign charts, and any other type sends it to the
     * six body-area charts. Every chart in the chosen list receives the same MotionEvent.
     */
    override fun showChartLine(type: Int, event: MotionEvent?) {
        for (chart in if (type == 1) mChartList else mChartList2) {
            chart.onTouchEvent(event)
        }
    }

    /**
     * Required by OnChartValueSelectedListener; clearing a selection does nothing here.
     */
    override fun onNothingSelected() {
    }

    /**
     * Selecting a value does nothing here; any marker display is left to the chart and its marker.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }
}
