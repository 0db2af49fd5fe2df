/*
 * Main massage screen: a tab bar drives a pager of four fragments (main, data, collect, seating),
 * and the activity also measures how long each massage program runs. On each device state change
 * it compares the program the device reports with the copy in lastProgram. It starts timing when a
 * program appears. It passes start, end and the finished program to viewModel.commitMassageTime
 * when that program stops or is replaced. A LiveEventBus event reloads the collect list, and Back
 * returns to the first tab before leaving.
 */
package com.melrirex.ogawaworld.massage.ui.activity

import android.os.Build
import android.util.Log
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.adapter.FragmentAdapter
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.utils.TimeUtil
import com.melrirex.ogawaworld.basecommon.bean.chair.BleProgramBean
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseActivity
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel
import com.melrirex.ogawaworld.massage.ui.fragment.Device628Y2CollectFragment
import com.melrirex.ogawaworld.massage.ui.fragment.Device628Y2MainFragment
import com.melrirex.ogawaworld.massage.ui.fragment.Device628Y2MainSittingFragment
import com.melrirex.ogawaworld.massage.ui.fragment.data.Device628Y2DataFragment
import com.melrirex.ogawaworld.massage.widget.ViewPagerCompat

@Route(path = PathConstants.MASSAGE_MAIN_ACTIVITY)
class Device628Y2MainActivity : Device628Y2BaseActivity<Device628Y2BaseViewModel>(), View.OnClickListener {

    /**
     * Name and command of the program seen at the previous state change; this one object is
     * updated in place and never replaced, and an empty name means no program was running.
     */
    private var lastProgram: BleProgramBean = BleProgramBean()

    //记录按摩时间开始截止点
    private var startTime: Long = 0
    /**
     * Both hold System.currentTimeMillis values, with 0 meaning unset; endTime is set only just
     * before an upload.
     */
    private var endTime: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_device_628y2_main
    }

    override fun setVMClass(): Class<Device628Y2BaseViewModel> {
        return Device628Y2BaseViewModel::class.java
    }

    override fun initView() {
        super.initView()
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(Device628Y2MainFragment())
        fragmentList.add(Device628Y2DataFragment())
        fragmentList.add(Device628Y2CollectFragment())
        fragmentList.add(Device628Y2MainSittingFragment())
        // setupWithViewPager runs before the adapter is assigned; TabLayout builds its tabs from
        // the adapter once it is set, so getTabAt(0..3) below finds four tabs.
        findViewById<TabLayout>(R.id.tab_layout)?.setupWithViewPager(findViewById<ViewPagerCompat>(R.id.vp_main))
        findViewById<ViewPagerCompat>(R.id.vp_main).adapter =
            FragmentAdapter(supportFragmentManager, fragmentList)
        // With four pages, a limit of 4 keeps every fragment alive while switching tabs.
        findViewById<ViewPagerCompat>(R.id.vp_main).offscreenPageLimit = 4
        findViewById<ViewPagerCompat>(R.id.vp_main).currentItem = 0
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(0)
            ?.setIcon(R.drawable.selector_tab_main)?.text = getString(R.string.main_tab_main)
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)
            ?.setIcon(R.drawable.selector_tab_data)?.text = getString(R.string.main_tab_data)
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)
            ?.setIcon(R.drawable.selector_tab_collect)?.text = getString(R.string.main_tab_collect)
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(3)
            ?.setIcon(R.drawable.selector_tab_seating)?.text = getString(R.string.main_tab_seating)
        // Context.getColor(int) needs API 23, so on older devices the tab text keeps the colors
        // from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<TabLayout>(R.id.tab_layout).setTabTextColors(
                getColor(R.color.color8F),
                getColor(R.color.colorItem)
            )
        }
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0, 1 -> {}
                    2 -> {}
                    3 -> {}
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        //监听收藏更新
        LiveEventBus.get("REFRESH_COLLECT_PROGRAM_LIST", Int::class.java)
            .observe(this) {
                viewModel.getCollectList()
            }
    }


    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * Example: program A appears at 1000 ms, so startTime becomes 1000. B replaces it at 5000,
     * which uploads (1000, 5000, A) and restarts timing at 5000. The chair stops at 9000, which
     * uploads (5000, 9000, B) and resets both times to 0. A state change with the same program
     * only copies it again.
     */
    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        //开始按摩 从无----有
        if (lastProgram.programName.isNullOrEmpty() && device628Y2.curProgram.programName.isNotEmpty()) {
            //设置计时起点
            startTime = System.currentTimeMillis()
            Log.e("记录时间","从无到有--${TimeUtil.stringToDetailDate(startTime.toString())}")
            lastProgram.programName = device628Y2.curProgram.programName
            lastProgram.command = device628Y2.curProgram.command
            return
        }

        //结束按摩，从有到无
        if (lastProgram.programName.isNotEmpty() && device628Y2.curProgram.programName.isNullOrEmpty()) {
            //设置计时终点
            endTime = System.currentTimeMillis()
            Log.e("记录时间","从有到无--${TimeUtil.stringToDetailDate(startTime.toString())}--${TimeUtil.stringToDetailDate(endTime.toString())}")
            //上传数据
            viewModel.commitMassageTime(startTime, endTime, lastProgram)
            //重置记录
            startTime = 0
            endTime = 0
            lastProgram.programName = device628Y2.curProgram.programName
            lastProgram.command = device628Y2.curProgram.command
            return
        }

        //变换程序操作，切换程序
        if (lastProgram.programName.isNotEmpty() &&
            device628Y2.curProgram.programName.isNotEmpty() &&
            lastProgram.programName != device628Y2.curProgram.programName
        ) {
            //设置计时终点
            endTime = System.currentTimeMillis()
            Log.e("记录时间","切换程序--${TimeUtil.stringToDetailDate(startTime.toString())}--${TimeUtil.stringToDetailDate(endTime.toString())}")
            //上传数据
            viewModel.commitMassageTime(startTime, endTime, lastProgram)
            //结束后，以此时间为起点继续计时
            startTime = System.currentTimeMillis()
            //终点重置
            endTime = 0
        }
        // Reached after a switch or when nothing changed; since every branch copies the current
        // program, lastProgram always ends up matching the device.
        lastProgram.programName = device628Y2.curProgram.programName
        lastProgram.command = device628Y2.curProgram.command
    }

    /**
     * Selecting tab 0 also moves the pager there through setupWithViewPager, so Back first returns
     * to the main tab and leaves the activity only from it.
     */
    override fun onBackPressed() {
        if (findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition == 0) {
            super.onBackPressed()
        } else {
            findViewById<TabLayout>(R.id.tab_layout).selectTab(
                findViewById<TabLayout>(R.id.tab_layout).getTabAt(
                    0
                )
            )
        }
    }
}
