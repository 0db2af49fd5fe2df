/*
 * Shows a bottom-anchored, cancelable dialog with six body-area buttons and a close label. Tapping
 * an area button passes a fixed command string to the shared BleHelper. The highlighted look of
 * each button and its label changes only when outside code calls refreshState with the current
 * on/off states. Six cached booleans hold the last applied state, so refreshState restyles only
 * the views whose state actually changed.
 */
package com.melrirex.ogawaworld.massage.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.device628y3.R

class GasOptionalDialog(context: Context) : Dialog(context), View.OnClickListener {

    private var bleHelper: BleHelper

    /**
     * These are the last states applied by refreshState, and all start false. A view is restyled
     * only when its new value differs from the cached one.
     */
    private var lastShoulderState = false
    private var lastLumbarState = false
    private var lastArmState = false
    private var lastPelvisState = false
    private var lastLegState = false
    private var lastFullBodyState = false

    init {
        // Android throws if window features are requested after content is added, so this call has
        // to stay ahead of setContentView below.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the layout's own drawn area visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setGravity(Gravity.BOTTOM)
        setCancelable(true)
        setContentView(R.layout.layout_dialog_gas_optional)
        bleHelper = BleHelper.getInstance(context)
        findViewById<ImageView>(R.id.iv_shoulder).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_lumbar).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_arm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_pelvis).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_leg).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_full_body).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_close).setOnClickListener(this)
    }

    /**
     * An area tap only sends its command and does not toggle the selected look, which waits for
     * the next refreshState call. A null view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_shoulder -> {
                bleHelper.sendCommand("48")
            }

            R.id.iv_lumbar -> {
                bleHelper.sendCommand("8D")
            }

            R.id.iv_arm -> {
                bleHelper.sendCommand("4A")
            }

            R.id.iv_pelvis -> {
                bleHelper.sendCommand("49")
            }

            R.id.iv_leg -> {
                bleHelper.sendCommand("4B")
            }

            R.id.iv_full_body -> {
                bleHelper.sendCommand("4F")
            }

            R.id.tv_close -> {
                dismiss()
            }
        }
    }

    /**
     * 依据节点状态刷新可选按钮
     */
    fun refreshState(
        shoulder: Boolean,
        lumbar: Boolean,
        arm: Boolean,
        pelvis: Boolean,
        leg: Boolean,
        full_body: Boolean
    ) {
        // The caches start false, so a first call with all false changes nothing and the layout's
        // default selection stays. A first call with only shoulder true selects just the shoulder
        // icon and its label, and repeating that same call restyles nothing.
        if (lastShoulderState != shoulder) {
            findViewById<ImageView>(R.id.iv_shoulder).isSelected = shoulder
            findViewById<TextView>(R.id.tv_shoulder).isSelected = shoulder
            lastShoulderState = shoulder
        }

        if (lastLumbarState != lumbar) {
            findViewById<ImageView>(R.id.iv_lumbar).isSelected = lumbar
            findViewById<TextView>(R.id.tv_lumbar).isSelected = lumbar
            lastLumbarState = lumbar
        }

        if (lastArmState != arm) {
            findViewById<ImageView>(R.id.iv_arm).isSelected = arm
            findViewById<TextView>(R.id.tv_arm).isSelected = arm
            lastArmState = arm
        }

        if (lastPelvisState != pelvis) {
            findViewById<ImageView>(R.id.iv_pelvis).isSelected = pelvis
            findViewById<TextView>(R.id.tv_pelvis).isSelected = pelvis
            lastPelvisState = pelvis
        }

        if (lastLegState != leg) {
            findViewById<ImageView>(R.id.iv_leg).isSelected = leg
            findViewById<TextView>(R.id.tv_leg).isSelected = leg
            lastLegState = leg
        }

        if (lastFullBodyState != full_body) {
            findViewById<ImageView>(R.id.iv_full_body).isSelected = full_body
            findViewById<TextView>(R.id.tv_full_body).isSelected = full_body
            lastFullBodyState = full_body
        }
    }
}
