/*
 * Adjusts the shoulder position. Depending on device state, it shows either the seat-adjust group
 * or the shoulder-adjust group. The up and down buttons use a press-and-hold protocol: a start
 * command on press, then a worker thread that sends FF every 800 ms once a reply has arrived, and
 * 00 after release. The OK button sends one fixed command per tap.
 */
package com.melrirex.ogawaworld.massage.ui.fragment

import android.view.MotionEvent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import kotlinx.android.synthetic.main.fragment_device_628y2_shoulder_adjust.*

/**
 * 肩部位置调节的Fragment
 */
class Device628Y2ShoulderAdjustFragment :
    Device628Y2BaseFragment<BaseViewModel>(), View.OnTouchListener {


    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_shoulder_adjust
    }

    // Held true between ACTION_DOWN and ACTION_UP or ACTION_CANCEL, and polled by the worker
    // thread.
    private var isClocking = false
    // Set on any RECEIVER_JIXIN_REPLY event and reset by the worker at the end of a hold. It gates
    // the FF keep-alives.
    private var receiverReplay = false

    override fun initView() {
        iv_ok.setOnClickListener {
            getBleHelper().sendCommand("65")
        }
        LiveEventBus.get("RECEIVER_JIXIN_REPLY", String::class.java).observe(
            this
        ) { receiverReplay = true }
        iv_up.setOnTouchListener(this)
        iv_down.setOnTouchListener(this)
    }

    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        // Views are left alone while the fragment is inactive.
        if (!isActive) return
        // The shoulder check comes first, so it wins when both flags are set. When neither flag is
        // set, both groups keep their current visibility.
        if (getDevice628Y2().isAllowShoulderAdjust()){
            group_seat_adjust.visibility = View.INVISIBLE
            group_shoulder_adjust.visibility = View.VISIBLE
        }else if (getDevice628Y2().isBodyDetecting()){
            group_seat_adjust.visibility = View.VISIBLE
            group_shoulder_adjust.visibility = View.INVISIBLE
        }
    }


    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Set before the worker starts, so the worker's first check after 800 ms sees the
                // hold.
                isClocking = true
                when (v.id) {
                    R.id.iv_up -> {
                        getBleHelper().sendCommand("26")
                        controlMovement()
                        iv_up.isSelected = true
                    }
                    R.id.iv_down -> {
                        getBleHelper().sendCommand("27")
                        controlMovement()
                        iv_down.isSelected = true
                    }
                }
            }
            // ACTION_UP or a cancelled gesture stops the hold; other actions leave isClocking set.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isClocking = false
                iv_up.isSelected = false
                iv_down.isSelected = false
            }
        }
        return true
    }

    /**
     * 按住期间每800ms发送一次保持指令，松开后发送停止指令
     */
    private fun controlMovement() {
        object : Thread() {
            override fun run() {
                while (true) {
                    try {
                        // Sleeping before each check puts the first keep-alive about 800 ms after
                        // the press and the stop command up to about 800 ms after release.
                        sleep(800)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // While the button is held without a reply, or while the fragment is inactive,
                    // the loop only sleeps again.
                    if (isClocking && receiverReplay && isActive) {
                        getBleHelper().sendCommand("FF")
                    } else if (!isClocking) {
                        // Resetting the flag makes the next hold wait for a new reply before FF is
                        // sent.
                        receiverReplay = false
                        getBleHelper().sendCommand("00")
                        break
                    }
                }
            }
        }.start()
    }

    override fun setVMClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

}
