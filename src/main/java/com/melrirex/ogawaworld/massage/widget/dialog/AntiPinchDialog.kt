/*
 * A non-cancelable, untitled dialog with a transparent window background. It shows one of three
 * images chosen by a position code and sends one command through BleHelper when its OK text is
 * tapped. Tapping OK does not dismiss it.
 */
package com.melrirex.ogawaworld.massage.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.device628y3.R

class AntiPinchDialog(context: Context) : Dialog(context) {
    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setContentView(R.layout.layout_dialog_anti_pinch)
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            BleHelper.getInstance(context).sendCommand("88")
        }
    }

    /**
     * At most one image is visible: the one whose constant equals position. Any other value hides
     * all three. INVISIBLE keeps each image's space, so the layout does not shift.
     */
    fun setPosition(position:Int){
        findViewById<ImageView>(R.id.iv_anti_leg_stretch).visibility = if (position == POSITION_LEG_STRETCH ) View.VISIBLE  else View.INVISIBLE
        findViewById<ImageView>(R.id.iv_anti_leg_lift).visibility = if (position == POSITION_LEG_LIFT ) View.VISIBLE else View.INVISIBLE
        findViewById<ImageView>(R.id.iv_anti_back).visibility = if (position == POSITION_BACK ) View.VISIBLE  else View.INVISIBLE
    }

    companion object{
        const val POSITION_LEG_STRETCH = 1
        const val POSITION_LEG_LIFT = 2
        const val POSITION_BACK = 3
    }
}
