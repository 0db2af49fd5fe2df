/*
 * Runs the chair's massage control screen: four pager tabs (seating, light, massage, strength)
 * under a title bar whose pause and off buttons send BLE command strings. The "page" extra sets
 * the title. It is also passed to the massage tab and decides whether the screen may stay open
 * with no running program. Each device state change can close the screen (power off, any
 * anti-pinch flag, detection mode, or no program on pages outside 3 to 6). It also refreshes the
 * pause button and compares program names with lastProgram to log a program that just ended.
 */
package com.melrirex.ogawaworld.massage.ui.activity

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.melrirex.base.adapter.FragmentAdapter
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.bean.chair.BleProgramBean
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseActivity
import com.melrirex.ogawaworld.massage.ui.fragment.Device628Y2LightFragment
import com.melrirex.ogawaworld.massage.ui.fragment.Device628Y2SeatingFragment
import com.melrirex.ogawaworld.massage.ui.fragment.Device628Y2StrengthFragment
import com.melrirex.ogawaworld.massage.ui.fragment.Device628Y2ThirdFragment
import kotlinx.android.synthetic.main.activity_device_628y2_massage.*

class Device628Y2MassageActivity : Device628Y2BaseActivity<BaseViewModel>(), View.OnClickListener {
    // Holds the "page" extra, or 0 when absent. Pages 3 to 6 may stay open with no program name,
    // and page 0 takes its title from the running program.
    private var curPage: Int = 0

    // Holds the program seen on the previous state change; only its name and command are copied
    // in, which is enough to spot a name turning empty.
    private var lastProgram: BleProgramBean = BleProgramBean()

    companion object{
        const val PAGE_SHOULDER_ADJUST = 1
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_device_628y2_massage
    }

    override fun initView() {
        super.initView()
        // 按摩控制界面包含 座椅 灯光 按摩 力度 四个模式
        curPage = intent.getIntExtra("page", 0)
        // Pages 4, 5 and 6 share one title; any other value leaves the title unchanged here.
        when (curPage) {
            2 -> {
                massageTitleBar.setTitle(getString(R.string.main_program_auto_programs))
            }
            3 -> {
                massageTitleBar.setTitle(getString( R.string.main_program_spot_massage))
            }
            4 -> {
                massageTitleBar.setTitle(getString( R.string.main_program_chair_doctor))
            }
            5 -> {
                massageTitleBar.setTitle(getString( R.string.main_program_chair_doctor))
            }
            6 -> {
                massageTitleBar.setTitle(getString( R.string.main_program_chair_doctor))
            }
        }
        massageTitleBar.setPauseVisibility(true)
        massageTitleBar.setOffVisibility(true)
        massageTitleBar.setOnPauseClickListener {
            bleHelper.sendCommand("02")
        }
        // The off button sends 04 while the chair reports power on, and 01 otherwise.
        massageTitleBar.setOnOffClickListener {
            if (device628Y2.isPowerState) {
                bleHelper.sendCommand("04")
            } else {
                bleHelper.sendCommand("01")
            }
        }
        massageTitleBar.setOnBackClickListener {
            finish()
        }
        val fragments: MutableList<Fragment> = mutableListOf()
        fragments.add(Device628Y2SeatingFragment())
        fragments.add(Device628Y2LightFragment())

        // Only the massage tab receives the page value, as its "page" argument.
        val massageFragment = Device628Y2ThirdFragment()
        val bundle = Bundle()
        bundle.putInt("page", intent.getIntExtra("page", 0))
        massageFragment.arguments=bundle
        fragments.add(massageFragment)
        fragments.add(Device628Y2StrengthFragment())
        // The tabs are built from the adapter once it is assigned, so the getTabAt text calls must
        // stay after the adapter assignment or they find no tab and the safe calls skip them.
        tab_layout?.setupWithViewPager(vp_main)
        vp_main.adapter= FragmentAdapter(supportFragmentManager, fragments)
        // With four pages, this limit keeps every tab's fragment alive whichever tab is shown.
        vp_main.offscreenPageLimit = 4
        tab_layout.getTabAt(0)?.text=getString( R.string.tab_seating)
        tab_layout.getTabAt(1)?.text=getString(R.string.tab_light)
        tab_layout.getTabAt(2)?.text=getString(R.string.tab_massage)
        tab_layout.getTabAt(3)?.text=getString(R.string.tab_strength)
        // Index 2 is the massage fragment, so the screen opens on that tab.
        vp_main.currentItem = 2
        // Context.getColor(int) exists only from API 23, so older devices keep the default tab
        // colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tab_layout.setTabTextColors(getColor(R.color.white30), getColor(R.color.white))


        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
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

    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        // finish() does not leave this method, so the later checks and title updates still run
        // after a close is requested.
        if (!device628Y2.isPowerState) {
            finish()
        }

        if (device628Y2.isLegStretchAntiPinchFlag || device628Y2.isLegLiftAntiPinchFlag || device628Y2.isBackAntiPinchFlag) {
            finish()
        }

        // 自动或手动检测
        if (device628Y2.isProjectAutoDetection || device628Y2.isProjectManualDetection) {
            finish()
        }


        // An empty program closes the screen unless the page is 3, 4, 5 or 6; for example, page 2
        // closes while page 4 stays.
        if (device628Y2.curProgram.programName.isNullOrEmpty()) {
            if (curPage != 3 && curPage != 4 && curPage != 5 && curPage != 6){
                finish()
            }
        }
        massageTitleBar.setPauseSelected(device628Y2.isPauseState)
        // Page 0 has no fixed title, so it shows the running program's name on every state change.
        if (curPage == 0) {
            massageTitleBar.setTitle(device628Y2.curProgram.programName)
        }


        // This logs once per ending: lastProgram then takes the empty name, so the next update
        // with no program does not log again.
        if (lastProgram.programName.isNotEmpty() && device628Y2.curProgram.programName.isNullOrEmpty()) {
            // 上个按摩程序执行完成，按摩 程序运行状态 变化：有程序名称 -> 无程序名称
            Log.e("记录时间", "${lastProgram.programName}运行结束")
        }

        lastProgram.programName = device628Y2.curProgram.programName
        lastProgram.command = device628Y2.curProgram.command

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_pause -> {
                bleHelper.sendCommand("02")
            }
            R.id.iv_off -> {
                // The off view sends 80 here, whatever the power state.
                bleHelper.sendCommand("80")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This repeats the empty-program check on resume, so a screen brought back after its
        // program ended closes before any new state change arrives.
        if (device628Y2.curProgram.programName.isNullOrEmpty()) {
            if (curPage != 3 && curPage != 4 && curPage != 5 && curPage != 6){
                finish()
                return
            }
        }
    }

    // Lets other code replace the title set from the page or the program name.
    fun setMassageTitle(title:String){
        massageTitleBar.setTitle(title)
    }

    override fun setVMClass(): Class<BaseViewModel> {

         return BaseViewModel::class.java

    }
}
