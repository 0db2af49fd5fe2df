/*
 * A bottom-anchored, full-width dialog that sends single commands through the shared BleHelper
 * when its left, right or spot control is tapped, and runs a press-and-hold exchange for the up
 * and down controls. A touch down on up or down sends a first command, sets isClocking and starts
 * a background thread. That thread checks every 500 ms: it keeps resending while the press lasts
 * and setReceiverReplay(true) has been called, then sends a stop command once the press ends. The
 * host pushes device state in through setJXWidth, setBtn and setRange.
 */
package com.melrirex.ogawaworld.massage.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.device628y3.R

class AdvanceAdjustDialog(context: Context) : Dialog(context, R.style.BottomSheetDialogStyle), View.OnClickListener, View.OnTouchListener {

    private lateinit var bleHelper: BleHelper
    /**
     * True from a touch down on up or down until the matching up or cancel event. The repeat
     * thread reads it to decide whether to keep going, and setBtn reads it so host updates do not
     * overwrite the pressed highlight.
     */
    private var isClocking = false
    /**
     * Set from outside through setReceiverReplay, and the repeat thread resends only while it is
     * true. The thread resets it to false when the press ends, so each new hold waits for a fresh
     * true.
     */
    private var receiverReplay = false
    /**
     * Starts at 0, so a first setJXWidth(0) returns early and leaves all three balls in their
     * layout state.
     */
    private var lastWidth = 0

    init {
        setContentView(R.layout.layout_dialog_advance_adjust)

        // The edited attributes are assigned back to the window, because that assignment is what
        // applies the bottom gravity and full width.
        window!!.attributes.let {
            it.gravity = Gravity.BOTTOM
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            window!!.attributes = it
        }

        bleHelper = BleHelper.getInstance(context)

        findViewById<ImageView>(R.id.iv_dismiss).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_up).setOnTouchListener(this)
        findViewById<ImageView>(R.id.iv_down).setOnTouchListener(this)
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_spot).setOnClickListener(this)
    }

    /**
     * Selects the ball views cumulatively. Width 2 selects left and middle and clears right, 0 or
     * below clears all three, and 3 or above selects all three. A value equal to the last one
     * applied returns without touching the views.
     */
    fun setJXWidth(width:Int){
        if (lastWidth==width)
            return
        lastWidth = width
        findViewById<View>(R.id.view_ball_left).isSelected = width >= 1
        findViewById<View>(R.id.view_ball_middle).isSelected = width >= 2
        findViewById<View>(R.id.view_ball_right).isSelected = width >= 3
    }

    /**
     * While a finger is on up or down, host updates are dropped, so the highlight set in onTouch
     * stays until release.
     */
    fun setBtn(up:Boolean,down:Boolean){
        if (!isClocking){
            findViewById<ImageView>(R.id.iv_up).isSelected = up
            findViewById<ImageView>(R.id.iv_down).isSelected = down
        }
    }

    fun setRange(text: String){
        findViewById<TextView>(R.id.tv_spot).text = text
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_dismiss -> dismiss()
            R.id.iv_up -> ToastUtils.showShort("iv_up")
            R.id.iv_down -> ToastUtils.showShort("iv_down")
            R.id.iv_left -> bleHelper.sendCommand("24")
            R.id.iv_right -> bleHelper.sendCommand("25")
            R.id.tv_spot -> bleHelper.sendCommand("92")
        }
    }

    /**
     * Returning true for every event consumes the whole gesture, so this view goes on to receive
     * the up or cancel event that ends the hold.
     */
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // This is set before controlMovement so that the new thread, which sleeps first,
                // finds the press active at its first check 500 ms later.
                isClocking = true
                when (v?.id) {
                    R.id.iv_up -> {
                        bleHelper.sendCommand("26")
                        controlMovement()
                        findViewById<ImageView>(R.id.iv_up).isSelected = true
                    }
                    R.id.iv_down -> {
                        bleHelper.sendCommand("27")
                        controlMovement()
                        findViewById<ImageView>(R.id.iv_down).isSelected = true
                    }
                }
            }
            // Cancel is handled the same way as up, so a gesture taken over by a parent view still
            // ends the hold and lets the thread send its stop command.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isClocking = false
                findViewById<ImageView>(R.id.iv_up).isSelected = false
                findViewById<ImageView>(R.id.iv_down).isSelected = false
            }
        }
        return true
    }

    // While the button is held, keep resending "FF" every 500 ms; once released, send "00" and stop.
    private fun controlMovement() {
        object : Thread() {
            override fun run() {
                while (true) {
                    try {
                        sleep(500)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    // If the press is still held but the reply flag is false or the dialog is
                    // hidden, neither branch runs and the loop waits another 500 ms.
                    if (isClocking && receiverReplay && isShowing) {
                        bleHelper.sendCommand("FF")
                    } else if (!isClocking) {
                        receiverReplay = false
                        bleHelper.sendCommand("00")
                        break
                    }
                }
            }
        }.start()
    }

    fun setReceiverReplay(receiverReplay: Boolean) {
        this.receiverReplay = receiverReplay
    }
}
