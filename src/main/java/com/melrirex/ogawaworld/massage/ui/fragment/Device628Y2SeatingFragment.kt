/*
 * Drives the chair's rods and preset positions over BLE. A tap on one of the three preset buttons
 * sends a single command, but only while the device reports power on. Pressing a rod button sends
 * that rod's start command, highlights the button and starts a worker thread. The worker repeats a
 * keep-alive while the finger stays down and then sends a stop once it is lifted.
 * device628Y2StateChange mirrors the device flags into the buttons' selected state, and the flags
 * isClocking and receiverReplay tie together the touch handler, the bus observer and the worker.
 */
package com.melrirex.ogawaworld.massage.ui.fragment

import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import kotlinx.android.synthetic.main.fragment_device_628y2_seating.*

/**
 * 座椅调节的Fragment
 */
class Device628Y2SeatingFragment :
    Device628Y2BaseFragment<BaseViewModel>(), View.OnClickListener,
    View.OnTouchListener {

    // True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. The worker thread reads it to choose
    // between sending the keep-alive and stopping.
    private var isClocking = false
    // Set by any RECEIVER_JIXIN_REPLY event and cleared by the worker when a hold ends. FF is sent
    // only while this is true, so a hold that gets no reply sends no keep-alives.
    private var receiverReplay = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_seating
    }

    override fun initView() {
        iv_zero_gravity.setOnClickListener(this)
        iv_recline.setOnClickListener(this)
        iv_home.setOnClickListener(this)

        // The event payload is ignored; only its arrival matters. The observer uses this fragment
        // as its lifecycle owner.
        LiveEventBus.get("RECEIVER_JIXIN_REPLY", String::class.java).observe(
            this
        ) { receiverReplay = true }

        iv_chair.setOnTouchListener(this)
        iv_leg_up.setOnTouchListener(this)
        iv_leg_down.setOnTouchListener(this)

        iv_back_up.setOnTouchListener(this)
        iv_back_down.setOnTouchListener(this)

        iv_lower_leg_up.setOnTouchListener(this)
        iv_lower_leg_down.setOnTouchListener(this)

        iv_upper_leg_up.setOnTouchListener(this)
        iv_upper_leg_down.setOnTouchListener(this)
    }

    // Each rod button and preset button takes its selected state from the matching device flag, so
    // the highlights set locally in onTouch can be overwritten here.
    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        iv_back_up.isSelected = getDevice628Y2().isBackRodUp()
        iv_back_down.isSelected = getDevice628Y2().isBackRodDown()

        iv_leg_up.isSelected = getDevice628Y2().isLegRodUp()
        iv_leg_down.isSelected = getDevice628Y2().isLegRodDown()

        iv_lower_leg_up.isSelected = getDevice628Y2().isLowerLegRodDown()     //这里上下是反着对应的
        iv_lower_leg_down.isSelected = getDevice628Y2().isLowerLegRodUp()   //这里上下是反着对应的

        iv_upper_leg_up.isSelected = getDevice628Y2().isUpperLegRodDown()  //这里上下是反着对应的
        iv_upper_leg_down.isSelected = getDevice628Y2().isUpperLegRodUp()  //这里上下是反着对应的

        iv_zero_gravity.isSelected = getDevice628Y2().isAngleZeroGravityOne()
        iv_recline.isSelected = getDevice628Y2().isAngleZeroGravityTwo()
        iv_home.isSelected = getDevice628Y2().isAngleReset()
    }

    override fun onClick(v: View?) {
        // The power check runs first, so a device that is off gets no command and the user sees
        // only a toast. Views other than the three presets pass through the when without effect.
        if (!getDevice628Y2().isPowerState()) {
            ToastUtils.showShort(getString(R.string.main_please_turn_on_first))
            return
        }
        when (v?.id) {
            R.id.iv_zero_gravity -> {
                getBleHelper().sendCommand("3C")
            }
            R.id.iv_recline -> {
                getBleHelper().sendCommand("3D")
            }
            R.id.iv_home -> {
                getBleHelper().sendCommand("3B")
            }
        }
    }


    /**
     * 按住期间每800ms发送一次保持指令，松开后发送停止指令
     */
    private fun controlMovement() {
        // The loop sleeps before every check, so the first FF goes out about 800 ms after the
        // press. For example, a press held for 2 s with a reply already received sends FF at about
        // 0.8 s and 1.6 s, then 00 at about 2.4 s.
        object : Thread() {
            override fun run() {
                while (true) {
                    try {
                        sleep(800)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // While the button is held but no reply has arrived, or the fragment is
                    // inactive, neither branch runs and the loop simply sleeps again.
                    if (isClocking && receiverReplay && isActive) {
                        getBleHelper().sendCommand("FF")
                    } else if (!isClocking) {
                        // Clearing the flag makes the next hold wait for a fresh reply before its
                        // keep-alives start.
                        receiverReplay = false
                        getBleHelper().sendCommand("00")
                        break
                    }
                }
            }
        }.start()
    }

    // Returning true consumes every event so ACTION_UP reaches this listener. ACTION_UP or a
    // cancelled gesture ends a hold; other actions leave isClocking unchanged.
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // The flag is set before the command and the thread start, so the worker's first
                // check already sees the hold.
                isClocking = true
                when (v?.id) {
                    R.id.iv_back_up -> {
                        getBleHelper().sendCommand("34")
                        controlMovement()
                        iv_back_up.isSelected = true
                    }
                    R.id.iv_back_down -> {
                        getBleHelper().sendCommand("33")
                        controlMovement()
                        iv_back_down.isSelected = true
                    }
                    R.id.iv_leg_up -> {
                        getBleHelper().sendCommand("35")
                        controlMovement()
                        iv_leg_up.isSelected = true
                    }
                    R.id.iv_leg_down -> {
                        getBleHelper().sendCommand("36")
                        controlMovement()
                        iv_leg_down.isSelected = true
                    }
                    R.id.iv_lower_leg_up -> {
                        getBleHelper().sendCommand("3A")
                        controlMovement()
                        iv_lower_leg_up.isSelected = true
                    }
                    R.id.iv_lower_leg_down -> {
                        getBleHelper().sendCommand("39")
                        controlMovement()
                        iv_lower_leg_down.isSelected = true
                    }
                    R.id.iv_upper_leg_up -> {
                        getBleHelper().sendCommand("38")
                        controlMovement()
                        iv_upper_leg_up.isSelected = true
                    }
                    R.id.iv_upper_leg_down -> {
                        getBleHelper().sendCommand("37")
                        controlMovement()
                        iv_upper_leg_down.isSelected = true
                    }
                }
            }
            // All eight rod highlights are cleared, not just v's, because the single isClocking
            // flag tracks whichever button is held.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isClocking = false
                iv_leg_up.isSelected = false
                iv_leg_down.isSelected = false
                iv_back_up.isSelected = false
                iv_back_down.isSelected = false
                iv_lower_leg_up.isSelected = false
                iv_lower_leg_down.isSelected = false
                iv_upper_leg_up.isSelected = false
                iv_upper_leg_down.isSelected = false
            }
        }
        return true
    }

    override fun setVMClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }
}
