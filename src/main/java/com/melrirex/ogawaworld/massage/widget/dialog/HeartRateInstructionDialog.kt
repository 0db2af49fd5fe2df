/*
 * Shows a title-less dialog on a transparent window with a fixed instruction layout, and its only
 * wired control, tv_known, closes it; requestFeature runs before setContentView, as Android
 * requires.
 */
package com.melrirex.ogawaworld.massage.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView

import com.melrirex.ogawaworld.device628y3.R

class HeartRateInstructionDialog(context: Context) : Dialog(context) {

    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.layout_dialog_heart_rate_instruction)
        findViewById<TextView>(R.id.tv_known).setOnClickListener {
            dismiss()
        }
    }
}
