/*
 * Builds a data screen with a title bar, whose back button forwards to the activity's back
 * handling, and two child pages (health data, then massage data) in a ViewPager linked to a
 * TabLayout. The tabs are linked to the pager before it gets its adapter. The tab captions are
 * written only after the adapter is set, so the tabs already exist when their text is assigned.
 */
package com.melrirex.ogawaworld.massage.ui.fragment.data

import android.os.Build
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ColorUtils
import com.google.android.material.tabs.TabLayout
import com.melrirex.base.adapter.FragmentAdapter
import com.melrirex.base.base.BaseFragment
import com.melrirex.base.widget.MassageTitleBar
import com.melrirex.ogawaworld.device628y3.R

/**
 * 数据
 *
 ******************************************************/
class Device628Y2DataFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_data
    }

    override fun initView() {

        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar).setTitle(getString(R.string.main_tab_data))
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar).setOnBackClickListener {
            requireActivity().onBackPressed()
        }

        val mFragmentList = ArrayList<Fragment>()
        mFragmentList.add(Device628Y2HealthDataFragment())
        mFragmentList.add(Device628Y2MassageDataFragment())
        requireView().findViewById<TabLayout>(R.id.tab_layout)?.setupWithViewPager(requireView().findViewById(R.id.vp_main))
        // childFragmentManager is used because the two pages are nested inside this fragment
        // rather than owned by the activity.
        requireView().findViewById<ViewPager>(R.id.vp_main).adapter = FragmentAdapter(childFragmentManager, mFragmentList)

        // Captions are set by index, so index 0 must stay the health page and index 1 the massage
        // page, matching the list order above. With ?. a missing tab is skipped instead of
        // throwing.
        requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)?.text = getString(R.string.tab_health_data)
        requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)?.text = getString(R.string.tab_massage_data)
        // Below API 23 this is skipped and the layout's own tab colors apply. Otherwise unselected
        // tabs use white30 and the selected tab uses white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requireView().findViewById<TabLayout>(R.id.tab_layout).setTabTextColors(ColorUtils.getColor(R.color.white30), ColorUtils.getColor(R.color.white))
        }

        requireView().findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> {
                    }
                    1 -> {
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }
}
