/*
 * Presents a year's data as a swipeable set of month pages. initView reads month names and month
 * codes from two resource arrays. loadData turns each name into an item in a horizontal month
 * strip and each code into a Device628Y2MonthDataFragment shown by the view pager. Page changes
 * requested elsewhere arrive as DataMonthBean events on the event bus and are applied only when
 * their year matches this fragment's year. For the current year, this fragment posts the current
 * month on that bus itself and scrolls the strip to that month's item.
 */
package com.melrirex.ogawaworld.massage.ui.fragment.data

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater

import androidx.fragment.app.Fragment

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.adapter.FragmentAdapter
import com.melrirex.base.base.BaseFragment
import com.melrirex.base.constants.LiveEventBusKeyConstants
import com.melrirex.base.utils.TimeUtil
import com.melrirex.ogawaworld.basecommon.bean.DataMonthBean
import com.melrirex.ogawaworld.basecommon.widget.CustomViewPager
import com.melrirex.ogawaworld.basecommon.widget.LayoutMonthItem
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.widget.LayoutHorizontalScroll

class Device628Y2YearDataFragment: BaseFragment() {
    /**
     * Set from the "year" argument. loadData dereferences it with !!, so the fragment has to be
     * created through newInstance.
     */
    private var mYear: String? = null
    /**
     * Labels and codes are paired by index, so both arrays need the same length; the codes are
     * passed to the month fragments.
     */
    private lateinit var mMonth: Array<String>
    private lateinit var mFormatMonth: Array<String>
    private val mTvMonth = mutableListOf<LayoutMonthItem>()
    private val mTabs = mutableListOf<String>()

    private val mFragments = mutableListOf<Fragment>()


    companion object {
        fun newInstance(year: String): Device628Y2YearDataFragment {
            val fragment = Device628Y2YearDataFragment()
            val bundle = Bundle()
            bundle.putString("year", year)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_device_628y2_year_data

    override fun initView() {
        mMonth = resources.getStringArray(R.array.array_data_month)
        mFormatMonth = resources.getStringArray(R.array.array_data_format)
        arguments?.let {
            mYear = it.getString("year")
        }
        loadData()
    }



    private fun loadData() {
        mTabs.clear()
        // Cleared so that a second call does not duplicate tabs or pages.
        mFragments.clear()
        for (i in mMonth.indices) {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.tv_month_item, null, false) as LayoutMonthItem
            itemView.setMonthData(i, mYear, mMonth[i])
            requireView().findViewById<LayoutHorizontalScroll>(R.id.data_time_month)
                .addItemView(itemView)
            mTvMonth.add(itemView)
            mTabs.add(mMonth[i])
        }

        for (i in mTabs.indices) {
            mFragments.add(Device628Y2MonthDataFragment.newInstance(mYear!!, mFormatMonth[i]))
        }

        // Keeps one page on each side of the current page alive.
        requireView().findViewById<CustomViewPager>(R.id.data_time_second_viewpager)
            .offscreenPageLimit = 1
        requireView().findViewById<CustomViewPager>(R.id.data_time_second_viewpager)
            .setOnViewPagerScrollAction {
                true
            }
        requireView().findViewById<CustomViewPager>(R.id.data_time_second_viewpager).adapter =
            FragmentAdapter(childFragmentManager, mFragments)
        val currentTimeMillis = System.currentTimeMillis()
        val time = currentTimeMillis.toString()
        Log.e("time_year",TimeUtil.stringToSimpleYear(time)+"-"+TimeUtil.stringToSimpleMonth(time)+"=="+mYear)
        // This observer is registered before the post below, so it can receive this fragment's own
        // post.
        LiveEventBus.get(LiveEventBusKeyConstants.BUS_DATA_MONTH, DataMonthBean::class.java)
            .observe(this) {
                if (mYear == it.getmYear()) {
                    requireView().findViewById<CustomViewPager>(R.id.data_time_second_viewpager)
                        .setCurrentItem(
                            it.getmPosition()
                        )
                }
            }

        // Compares the year with the current time's year, both as strings, so the year argument
        // has to be in the same form as TimeUtil's output to match.
        if (mYear == TimeUtil.stringToSimpleYear(time)){
            // The month number is used directly as the pager position and as the index into
            // mTvMonth; for example, month 3 selects page 3 and item 3.
            val month = TimeUtil.stringToSimpleMonth(time).toInt()
            LiveEventBus.get(LiveEventBusKeyConstants.BUS_DATA_MONTH, DataMonthBean::class.java)
                .post(
                    DataMonthBean(
                        mYear,
                        month
                    )
                )
            // Delayed 200ms so the items have been laid out and left is set; view?. skips the
            // scroll if the view is gone by then.
            requireView().findViewById<LayoutHorizontalScroll>(R.id.data_time_month).postDelayed({
                view?.findViewById<LayoutHorizontalScroll>(R.id.data_time_month)
                    ?.scrollTo(mTvMonth[month].left, 0)
            }, 200)
        }
    }
}
