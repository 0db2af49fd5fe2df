/*
 * Screen that starts a fault check: its one button sends command E0 over bleHelper and then calls
 * device628Y2.setNeedShowErrorCode(true).
 */
package com.melrirex.ogawaworld.massage.ui.activity

import android.widget.TextView
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.base.widget.MassageTitleBar
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseActivity

///故障检测界面
class Device628Y2FaultDetectionActivity : Device628Y2BaseActivity<BaseViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_device_628y2_fault_detection
    }

    override fun setVMClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun initView() {
        super.initView()
        findViewById<MassageTitleBar>(R.id.massageTitleBar).setTitle(getString(R.string.detection))
        // This runs on every press, with no power check like the one the child lock screen makes.
        findViewById<TextView>(R.id.tv_start_detection).setOnClickListener {
            bleHelper.sendCommand("E0")
            device628Y2.setNeedShowErrorCode(true)
        }
    }
}
