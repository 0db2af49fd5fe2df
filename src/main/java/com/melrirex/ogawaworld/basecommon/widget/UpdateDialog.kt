/*
 * Shows an app update dialog that cannot be cancelled. At first it shows the update text with an
 * update button and an optional cancel button. After showDownloadView it swaps those buttons for a
 * progress bar and progress text, which setProgress updates. The caller drives both the switch and
 * each progress value.
 */
package com.melrirex.ogawaworld.basecommon.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import com.melrirex.ogawaworld.basecommon.R

/**
 * 更新App dialog
 */
class UpdateDialog(context: Context) : Dialog(context) {

    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setContentView(R.layout.dialog_update)
    }

    /**
     * 0 shows the cancel button; any other value hides it, leaving update as the only action.
     */
    fun showCancelBtn(isShow: Int) {
        findViewById<TextView>(R.id.tv_cancel).visibility =
            if (isShow == 0) View.VISIBLE else View.GONE
    }

    fun setOnUpdateClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_update).setOnClickListener(listener)
    }


    fun setOnCancelClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(listener)
    }

    fun setUpdateContent(content: String) {
        findViewById<TextView>(R.id.tv_device_bluetooth).text = content
    }

    /**
     * Hiding both buttons leaves the user no way to leave or restart from here. Calling
     * setProgress(0) resets the bar and text before the first real value arrives.
     */
    fun showDownloadView() {
        findViewById<TextView>(R.id.tv_update).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
        findViewById<ProgressBar>(R.id.pb_progress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_progress).visibility = View.VISIBLE
        setProgress(0)
    }

    /**
     * The same value feeds the formatted string resource and the bar, so text and bar stay in
     * step. It is not clamped here, so the bar's own range applies.
     */
    fun setProgress(progress: Int) {
        Log.e("tag", "--------------" + progress + "------------------")
        findViewById<TextView>(R.id.tv_progress).text =
            context.getString(R.string.download_progress, progress)
        findViewById<ProgressBar>(R.id.pb_progress).progress = progress
    }
}
