/*
 * Lets the user lock or unlock the chair's child lock with two buttons, using the device628Y2
 * state and bleHelper from Device628Y2BaseActivity. A press shows a toast and does nothing while
 * the device is off. A press that asks for the lock state the device already has is ignored.
 * Otherwise a command goes out over bleHelper. The two buttons act as a selected/unselected pair.
 * They are set both by presses and by device628Y2StateChange, which also closes the screen when
 * power is lost.
 */
package com.melrirex.ogawaworld.massage.ui.activity

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.base.widget.MassageTitleBar
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseActivity

///儿童锁页面
class Device628Y2ChildrenLockActivity : Device628Y2BaseActivity<BaseViewModel>(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_device_628y2_children_lock
    }

    override fun setVMClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun initView() {
        super.initView()
        findViewById<MassageTitleBar>(R.id.massageTitleBar).setTitle(getString(R.string.children_lock))
        findViewById<TextView>(R.id.tv_open_lock).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_close_lock).setOnClickListener(this)
    }

    /**
     * Both branches send the same command string, so only the state guard before it decides
     * whether a press does anything; a press matching the current lock state sends nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_open_lock -> {
                if (!device628Y2.isPowerState) {
                    ToastUtils.showShort(getString(R.string.main_please_turn_on_first))
                    return
                }
                if (device628Y2.isChildLockState) {
                    return
                }
                bleHelper.sendCommand("8F")
                ToastUtils.showShort(getString(R.string.children_lock_already_locked))
                //加0.5秒延时
                object : Thread() {
                    override fun run() {
                        sleep(500)
                        runOnUiThread {
                            findViewById<TextView>(R.id.tv_open_lock).isSelected = true
                            findViewById<TextView>(R.id.tv_close_lock).isSelected = false
                        }
                    }
                }.start()
            }

            R.id.tv_close_lock -> {
                if (!device628Y2.isPowerState) {
                    ToastUtils.showShort(getString(R.string.main_please_turn_on_first))
                    return
                }
                if (!device628Y2.isChildLockState) {
                    return
                }
                bleHelper.sendCommand("8F")
                ToastUtils.showShort(getString(R.string.children_lock_already_unlocked))
                // Unlike locking, unlocking updates the buttons at once, without the delay.
                findViewById<TextView>(R.id.tv_open_lock).isSelected = false
                findViewById<TextView>(R.id.tv_close_lock).isSelected = true
            }
        }
    }

    /**
     * Keeps the buttons in step with the device, so they end up showing the reported lock state
     * even after a press updated them on its own.
     */
    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        //设备断电
        if (!device628Y2.isPowerState) {
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_open_lock).isSelected = device628Y2.isChildLockState
        findViewById<TextView>(R.id.tv_close_lock).isSelected = !device628Y2.isChildLockState
    }
}
