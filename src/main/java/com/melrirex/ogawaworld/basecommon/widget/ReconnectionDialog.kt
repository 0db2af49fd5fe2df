/*
 * Shows a reconnect prompt that cannot be cancelled, in a transparent window with no title. Every
 * text and button action comes from the caller. No button has a default action, so the caller's
 * listeners must dismiss the dialog.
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

class ReconnectionDialog(context: Context) : Dialog(context) {

    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setContentView(R.layout.dialog_reconnection)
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
     * 0 shows the cancel button; any other value removes it from layout, leaving the other buttons
     * as the only exits.
     */
    fun showCancelBtn(isShow: Int) {
        findViewById<TextView>(R.id.tv_cancel).visibility =
            if (isShow == 0) View.VISIBLE else View.GONE
    }

    fun setOnHandReconnectClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_1).setOnClickListener(listener)
    }

    /**
     * The listener is attached as given, so the dialog stays open unless the listener dismisses
     * it.
     */
    fun setOnReconnectClickListener(listener: View.OnClickListener) {

        findViewById<TextView>(R.id.tv_reconnection).setOnClickListener(listener)

    }


    fun setOnCancelClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(listener)

    }


}
