/*
 * Shows a reconnect prompt that can be cancelled, in a transparent window with no title. The
 * caller fills in its title, content and button texts and attaches its actions. The tv_1 text is
 * drawn underlined as a link-style action. By default the cancel button only closes the dialog.
 */
package com.melrirex.ogawaworld.basecommon.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import com.melrirex.ogawaworld.basecommon.R

class ReconnectionBleDialog(context: Context) : Dialog(context) {

    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        setContentView(R.layout.dialog_reconnection_ble)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // Assigning flags replaces every existing paint flag, which is why anti-aliasing is
        // switched back on in the next line.
        findViewById<TextView>(R.id.tv_1).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<TextView>(R.id.tv_1).paint.isAntiAlias = true
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.textView).text = title
    }

    fun setContent(content: String) {
        findViewById<TextView>(R.id.tv_device_bluetooth).text = content
    }

    fun setReconnectText(reconnectText: String) {
        findViewById<TextView>(R.id.tv_reconnection).text = reconnectText
    }

    /**
     * 0 shows the cancel button; any other value hides it and frees its space.
     */
    fun showCancelBtn(isShow: Int) {
        findViewById<TextView>(R.id.tv_cancel).visibility =
            if (isShow == 0) View.VISIBLE else View.GONE
    }

    fun setOnHandReconnectClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_1).setOnClickListener(listener)
    }

    /**
     * The dialog is dismissed when reconnect is tapped.
     */
    fun setOnReconnectClickListener(listener: View.OnClickListener) {
        // The caller's listener runs after dismiss() is called, so it can start work or open
        // another dialog without closing this one itself.
        findViewById<TextView>(R.id.tv_reconnection).setOnClickListener {
            dismiss()
            listener.onClick(it)
        }
    }


    /**
     * Replaces the default dismiss-only cancel handler set in init.
     */
    fun setOnCancelClickListener(listener: View.OnClickListener) {
        dismiss()
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(listener)

    }


}
