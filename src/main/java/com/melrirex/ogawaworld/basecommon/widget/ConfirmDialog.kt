/*
 * Shows a non-cancelable, untitled dialog on a transparent window, whose message and two click
 * handlers the caller sets after construction.
 */
package com.melrirex.ogawaworld.basecommon.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import com.melrirex.ogawaworld.basecommon.R

class ConfirmDialog(context: Context) : Dialog(context) {

    init {
        // The no-title feature must be requested before setContentView, so it comes first.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses cannot close it, so the supplied listeners must dismiss it.
        setCancelable(false)
        setContentView(R.layout.dialog_confirm)
    }

    fun setOnUpdateClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_update)!!.setOnClickListener(listener)
    }

    fun setOnCancelClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener(listener)
    }

    fun setContent(content: String) {
        findViewById<TextView>(R.id.tv_device_bluetooth)!!.text = content
    }
}
