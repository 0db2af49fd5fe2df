/*
 * Shows massage data one year per page. Index 0 of the paired year and page lists is the current
 * year, and each higher index is one year earlier. initView seeds both lists with the current
 * year, then listens once for the first-data year event, which appends the earlier years. The left
 * arrow steps to a higher index (an earlier year) and the right arrow to a lower one, keeping the
 * year label, the pager position and the two boundary flags in step. The pager is disabled on the
 * current year and enabled after stepping back.
 */
package com.melrirex.ogawaworld.massage.ui.fragment.data

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.adapter.FragmentAdapter
import com.melrirex.base.base.BaseFragment
import com.melrirex.base.constants.LiveEventBusKeyConstants
import com.melrirex.base.utils.TimeUtil
import com.melrirex.ogawaworld.basecommon.widget.CustomViewPager
import com.melrirex.ogawaworld.device628y3.R

/**
 * 按摩数据
 *
 ******************************************************/
class Device628Y2MassageDataFragment : BaseFragment(), View.OnClickListener {

    /**
     * mTabList and mFragmentList stay index-aligned: entry i of both is the same year, so they are
     * always added to together.
     */
    private val mTabList: MutableList<String> = ArrayList()
    private val mFragmentList: MutableList<Fragment> = ArrayList()
    private var mAdapter: FragmentAdapter? = null

    private var mTvYear: TextView? = null

    /**
     * 标识年
     */
    private var mCurrentYear: String = ""

    //左
    private var moMoreDataLeft = false

    //右
    private var moMoreDataRight = false

    /**
     * 当前位置
     */
    private var mCurrentPosition = 0

    /**
     * Only the first BUS_FIRST_DATA_TIME value after initView is applied; later events are ignored.
     */
    private var hasInitYear = false


    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_massage_data
    }

    override fun initView() {
        //年集合
        mTabList.clear()
        mCurrentYear = TimeUtil.stringToSimpleYear(System.currentTimeMillis().toString())
        mTabList.add(mCurrentYear)

        requireView().findViewById<TextView>(R.id.data_time_tv_year).text = mCurrentYear
        mTvYear = requireView().findViewById(R.id.data_time_tv_year)

        //年时间数据fragment
        mFragmentList.clear()
        mCurrentPosition = 0
        // The lists start again from the current year, so the earlier years are added again too.
        hasInitYear = false
        // While moMoreDataLeft is true, a left click only shows the nothing-more toast. It is set
        // on reaching the last (earliest) index, or when the first-data year equals the current
        // year.
        moMoreDataLeft = false
        // moMoreDataRight is set true only by the event branch where the first-data year equals
        // the current year; that blocks right clicks as well.
        moMoreDataRight = false
        mFragmentList.add(Device628Y2YearDataFragment.newInstance(mCurrentYear))
        // Keeps one page on each side of the shown page alive.
        requireView().findViewById<CustomViewPager>(R.id.data_time_first_viewpager).offscreenPageLimit = 1
        requireView().findViewById<CustomViewPager>(R.id.data_time_first_viewpager).setOnViewPagerScrollAction { true }
        requireView().findViewById<CustomViewPager>(R.id.data_time_first_viewpager).isEnabled = false
        // The adapter is created here but attached to the pager only at the end of initView, after
        // the observer is registered.
        mAdapter = FragmentAdapter(childFragmentManager, mFragmentList)

        requireView().findViewById<ImageView>(R.id.data_time_iv_year_left).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.data_time_iv_year_right).setOnClickListener(this)

        LiveEventBus.get(LiveEventBusKeyConstants.BUS_FIRST_DATA_TIME, String::class.java).observe(this) {


            // Example: with mCurrentYear 10 and event 7, the loop runs 3 times, adding 9, 8 and 7
            // at indexes 1 to 3. An event later than the current year gives an empty range, so
            // nothing is added, but the year still counts as handled.
            if (!hasInitYear && !TextUtils.isEmpty(it) && mCurrentYear != it) {
                hasInitYear = true
                //补充之前年份的数据
                val curYear = mCurrentYear.toInt()
                val startYear = it.toInt()
                for (i in 0 until (curYear - startYear)) {
                    mTabList.add("" + (curYear - i - 1))
                    mFragmentList.add(Device628Y2YearDataFragment.newInstance("" + (curYear - i - 1)))
                }
                // Needed so the pager picks up the appended pages. mAdapter is non-null because it
                // was assigned before observing.
                mAdapter!!.notifyDataSetChanged()
            } else if (!hasInitYear && mCurrentYear == it) {
                // Only the current year has data, so both arrows are blocked from now on.
                hasInitYear = true
                moMoreDataLeft = true
                moMoreDataRight = true
            }

        }
        requireView().findViewById<CustomViewPager>(R.id.data_time_first_viewpager).adapter = mAdapter
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.data_time_iv_year_left -> {
                if (moMoreDataLeft) {
                    ToastUtils.showShort(getString(R.string.srl_footer_nothing))
                } else {
                    // Before the event adds years, the list has one entry, so this test fails and
                    // the toast shows.
                    if (mCurrentPosition < mTabList.size - 1) {
                        mCurrentPosition += 1
                        requireView().findViewById<CustomViewPager>(R.id.data_time_first_viewpager).setCurrentItem(mCurrentPosition)
                        mTvYear!!.text = mTabList[mCurrentPosition]
                        requireView().findViewById<CustomViewPager>(R.id.data_time_first_viewpager).isEnabled = true

                        // Reaching the earliest year sets the flag, so the next left click toasts
                        // without reaching the bounds check.
                        if (mCurrentPosition == mTabList.size - 1) {
                            moMoreDataLeft = true
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.srl_footer_nothing))
                    }
                }
            }
            R.id.data_time_iv_year_right -> {
                if (moMoreDataRight) {
                    ToastUtils.showShort(getString(R.string.srl_footer_nothing))
                } else {
                    if (mCurrentPosition > 0) {
                        mCurrentPosition -= 1
                        requireView().findViewById<CustomViewPager>(R.id.data_time_first_viewpager).setCurrentItem(mCurrentPosition)
                        mTvYear!!.text = mTabList[mCurrentPosition]
                        // Moving to a later year always leaves an earlier one available, so the
                        // left block is lifted.
                        moMoreDataLeft = false
                        // Back on the current year, the pager is disabled again, as it was in
                        // initView.
                        if (mCurrentPosition == 0) {
                            requireView().findViewById<CustomViewPager>(R.id.data_time_first_viewpager).isEnabled = false
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.srl_footer_nothing))
                    }
                }
            }
        }
    }
}
