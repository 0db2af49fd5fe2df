/*
 * Shows chair settings: two rows open the child lock and fault detection screens, and a switch
 * toggles the chair light. A light tap sends 5D, sets the switch to the opposite of the reported
 * LED state and disables it. It then posts a SWITCH_LIGHT event, delayed 2000 ms, that re-enables
 * the switch. Until that event arrives, isClickLightSwitch keeps state changes from overwriting
 * the switch.
 */
package com.melrirex.ogawaworld.massage.ui.activity

import android.content.Intent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.utils.CommonUtil
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseActivity
import kotlinx.android.synthetic.main.activity_device_628y2_setting.*

class Device628Y2SettingActivity : Device628Y2BaseActivity<BaseViewModel>(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_device_628y2_setting
    }

    // True from a light tap until the delayed SWITCH_LIGHT event arrives.
    private var isClickLightSwitch: Boolean = false

    override fun initView() {
        super.initView()
        massageTitleBar.setTitle(getString(R.string.title_setting))
        // 注册控制事件监听
        ll_child_lock.setOnClickListener(this)
        ll_detection.setOnClickListener(this)

        switchLight.isChecked = device628Y2.isLedSwitch
        switchLight.setOnClickListener(this)


        // Bound to this activity's lifecycle; the posted value is ignored, and any event ends the
        // wait.
        LiveEventBus.get("SWITCH_LIGHT", Int::class.java).observe(this) {
            isClickLightSwitch = false
            switchLight.isEnabled = true
        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // 儿童锁
            R.id.ll_child_lock -> {
                startActivity(Intent(this, Device628Y2ChildrenLockActivity::class.java))
            }
            // 故障检测
            R.id.ll_detection -> {
                startActivity(Intent(this, Device628Y2FaultDetectionActivity::class.java))
            }
            switchLight.id -> {
                // Returns without sending when CommonUtil.isFastClick(2000) reports a fast click.
                if (CommonUtil.isFastClick(2000)) return
                // Taken from the device's reported state rather than the widget's toggle, so a tap
                // while the light is on always shows off.
                switchLight.isChecked = !device628Y2.isLedSwitch
                switchLight.isEnabled = false
                bleHelper.sendCommand("5D")
                isClickLightSwitch = true
                LiveEventBus.get("SWITCH_LIGHT", Int::class.java).postDelay(1, 2000L)
            }
        }

    }

    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        if (!device628Y2.isPowerState) {
            finish()
            return
        }
        // 如果不是主动点击的灯光开关，则认为是被动刷新，对开关状态会进行重置
        if (!isClickLightSwitch) {
            switchLight.isChecked = device628Y2.isLedSwitch
        }

    }

    override fun setVMClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }
}
