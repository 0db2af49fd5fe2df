/*
 * Shows massage-time statistics for one month, or for a whole year, of a single year. Data is
 * fetched through MassageDataViewModel on each resume and on pull-to-refresh, then fills the
 * totals, up to six horizontal program bars and a row of six axis labels. initView must run first:
 * it sets the mStart/mEnd range, collects the six name and bar views into parallel lists, and
 * builds the labels through initChart; the data observer later indexes all of these by the same
 * positions. Both observers end the refresh spinner, and a non-empty result is also broadcast on
 * the event bus as the first record time.
 */
package com.melrirex.ogawaworld.massage.ui.fragment.data

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.bean.LoadState
import com.melrirex.base.constants.LiveEventBusKeyConstants
import com.melrirex.ogawaworld.basecommon.util.DensityUtil
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import com.melrirex.ogawaworld.massage.bean.TotalTimeBean
import com.melrirex.ogawaworld.massage.viewmodel.MassageDataViewModel
import com.melrirex.ogawaworld.massage.widget.LayoutTimeAvrItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.floor

class Device628Y2MonthDataFragment: Device628Y2BaseFragment<MassageDataViewModel>() {

    /**
     * Range bounds in year-month form, such as "2021-05". Both stay empty until initView reads the
     * arguments, and are passed unchanged to getMassageData.
     */
    private var mStart: String = ""
    private var mEnd: String = ""

    /**
     * Parallel to mProgress: position i holds the name and the bar of the i-th program, filled in
     * layout order from one to six.
     */
    private var mTvMassages = mutableListOf<TextView>()
    private var mProgress = mutableListOf<ProgressBar>()

    /**
     * Axis labels under the bars: five evenly spaced labels plus an end label, all created by
     * initChart.
     */
    private val mTvAvr = mutableListOf<TextView>()
    private var isFirstLoadData = true

    companion object {
        /**
         * A formatMonth of "00" stands for the whole year; any other value is used as the month
         * part of both range bounds.
         */
        fun newInstance(year: String, formatMonth: String
        ): Device628Y2MonthDataFragment {
            val fragment = Device628Y2MonthDataFragment()
            val bundle = Bundle()
            bundle.putString("year", year)
            bundle.putString("formatMonth",formatMonth)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setVMClass(): Class<MassageDataViewModel> {
        return MassageDataViewModel::class.java
    }

    override fun getLayoutId(): Int = R.layout.fragment_device_628y2_month_data

    override fun initView() {
        stateObserver(true)
        arguments?.let {
            val year = it.getString("year")
            var formatMonth = it.getString("formatMonth")
            // With year "2021", "00" gives 2021-01 to 2021-12, and "05" gives 2021-05 to 2021-05.
            if("00" == formatMonth){
                mStart = "$year-01"
                mEnd = "$year-12"
            }else{
                mStart = "$year-$formatMonth"
                mEnd = "$year-$formatMonth"
            }
        }
        Log.e("FragmentDataMassagM","initView")
        // The lists are cleared because initView runs again on a recreated view, which would
        // otherwise append the new views after the stale ones.
        mTvMassages.clear()
        mTvMassages.add(requireView().findViewById(R.id.time_name_one))
        mTvMassages.add(requireView().findViewById(R.id.time_name_two))
        mTvMassages.add(requireView().findViewById(R.id.time_name_three))
        mTvMassages.add(requireView().findViewById(R.id.time_name_four))
        mTvMassages.add(requireView().findViewById(R.id.time_name_five))
        mTvMassages.add(requireView().findViewById(R.id.time_name_six))

        mProgress.clear()
        mProgress.add(requireView().findViewById(R.id.time_progress_one))
        mProgress.add(requireView().findViewById(R.id.time_progress_two))
        mProgress.add(requireView().findViewById(R.id.time_progress_three))
        mProgress.add(requireView().findViewById(R.id.time_progress_four))
        mProgress.add(requireView().findViewById(R.id.time_progress_five))
        mProgress.add(requireView().findViewById(R.id.time_progress_six))
        initChart()
        // A pull-down refetches the same range; the spinner is closed by either observer below.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_time_item).setOnRefreshListener {
            viewModel.getMassageData(mStart, mEnd)
        }

        viewModel.mTotalTimeBean.observe(this) {
            Log.e("FragmentDataMassagM","getDataTimeSuccess")
            // A null or empty program list hides the chart block and shows the empty layout
            // instead.
            if (it.programList.isNullOrEmpty()) {
                    requireView().findViewById<RelativeLayout>(R.id.data_time_has_data).visibility = View.GONE
                    requireView().findViewById<View>(R.id.time_item_empty_layout).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.data_time_has_data).visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.time_item_empty_layout).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_time_total).text =
                        "${it.totalTime}"
                    requireView().findViewById<TextView>(R.id.tv_time_day_total).text =
                        "${it.dayNum}"
                    requireView().findViewById<TextView>(R.id.tv_day_average).text = "${it.avg}"

                    // The scale comes from the first program's time. Under 10 it stays 10;
                    // otherwise 37 gives floor(3.7)+1 = 4 steps, so 40, and exactly 40 gives 50.
                    var max = it.programList[0].time.toFloat()
                   var  maxV = if(max <= 10f) 10f else {
                       // round up to the next multiple of ten above the largest value
                       val steps = floor(max / 10f) + 1
                       val maxNew = steps * 10
                       Log.e("dafafdad","${max/10}===$maxNew")
                       maxNew
                    }
                    //最大值
                    Log.e("FragmentDataMassageM",maxV.toInt().toString())


                    // Each program fills the row at its own index, and all bars share the max
                    // maxV, so their lengths compare directly.
                    for (i in it.programList.indices) {
                        mTvMassages[i].visibility = View.VISIBLE
                        mTvMassages[i].text = Device628Y2Util.getProgramNameLocal(
                            requireContext(),
                            it.programList[i]._id
                        )

                        mProgress[i].visibility = View.VISIBLE
                        mProgress[i].max = maxV.toInt()
                        mProgress[i].progress = it.programList[i].time
                    }

                    // Rows beyond the list size are made INVISIBLE rather than GONE, so they keep
                    // their space and the layout stays at six rows.
                    for (i in it.programList.size until 6) {
                        mTvMassages[i].visibility = View.INVISIBLE
                        mProgress[i].visibility = View.INVISIBLE
                    }
                    // Label i shows maxV/5*i in integer math: maxV 40 gives 0, 8, 16, 24, 32, 40,
                    // and maxV 10 gives 0, 2, 4, 6, 8, 10.
                    for (i in 0 until mTvAvr.size) {
                        mTvAvr[i].text =
                            if (i == 0) "0" else "${maxV.toInt()  / 5 * i}"
                    }

                    // The first record time is posted only when there is data.
                    LiveEventBus.get(LiveEventBusKeyConstants.BUS_FIRST_DATA_TIME, String::class.java)
                        .post(it.firstRecord)

                }

            // This runs for both empty and non-empty results, so the refresh spinner stops after
            // every response that reaches this observer.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_time_item)
                ?.run {

                    finishRefresh()
                }
            }
        // Covers responses that never reach mTotalTimeBean; any other state leaves the spinner as
        // it is.
        viewModel.loadState.observe(viewLifecycleOwner) {
             when(it){
                 LoadState.Success(), LoadState.Fail() ->{
                     requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_time_item)!!
                         .run {
                             finishRefresh()
                         }
                 }
                 else -> {}
             }
        }
    }

    /**
     * Reloads on every resume, so returning to this page refreshes the numbers.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getMassageData(mStart, mEnd)
    }
    /**
     * Places five labels of equal width, with the first one centred 90dp from the left, followed
     * by a sixth end label.
     */
    private fun initChart() {
        // A view created again starts from no labels, so there are six, not twelve.
        mTvAvr.clear()
        requireView().findViewById<LinearLayout>(R.id.time_average_ll).removeAllViews()
        // The width splits the display minus 110dp into five; for example, 1080px at density 3
        // gives (1080-330)/5 = 150px.
        val tvWidth = (DensityUtil.getDisplayWidth(context) - DensityUtil.dip2px(context, 110f)) / 5
        val llParams = requireView().findViewById<LinearLayout>(R.id.time_average_ll).layoutParams as RelativeLayout.LayoutParams
        // Shifting left by half a label width centres the first label on the 90dp mark; with 150px
        // labels at density 3, the margin is 270-75 = 195px.
        llParams.setMargins(DensityUtil.dip2px(context, 90f) - tvWidth / 2, 0, 0, 0)
        requireView().findViewById<LinearLayout>(R.id.time_average_ll).layoutParams = llParams

        val tvParams = LinearLayout.LayoutParams(tvWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        for (i in 0..4) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.tv_time_avr, null, false) as LayoutTimeAvrItem
            itemView.layoutParams = tvParams
            mTvAvr.add(itemView)
            requireView().findViewById<LinearLayout>(R.id.time_average_ll).addView(itemView)
        }
        val tvEndParams = LinearLayout.LayoutParams(DensityUtil.dip2px(context, 40f), LinearLayout.LayoutParams.WRAP_CONTENT)
        tvEndParams.gravity = Gravity.END
        val itemViewEnd =
            LayoutInflater.from(context).inflate(R.layout.tv_time_avr, null, false) as LayoutTimeAvrItem
        // The end label also takes tvParams, so it is as wide as the other labels.
        itemViewEnd.layoutParams = tvParams
        mTvAvr.add(itemViewEnd)
        requireView().findViewById<LinearLayout>(R.id.time_average_ll).addView(itemViewEnd)
    }
}
