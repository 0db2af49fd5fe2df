/*
 * Dialog inflated from the connect-failed layout with no title and a transparent window; callers
 * attach a callback to the link-style text view and a listener to the OK button, which dismisses
 * the dialog before delegating.
 */
package com.melrirex.ogawaworld.bleconnect.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import com.melrirex.ogawaworld.basecommon.widget.AutoLinkStyleTextView
import com.melrirex.ogawaworld.bleconnect.R

class ConnectFailedDialog(context: Context) : Dialog(context) {

    init {
        // Android requires requestFeature before content is added, so this must precede
        // setContentView.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_connect_failed)
    }

    fun setOnTextClickListener(clickCallBack: AutoLinkStyleTextView.ClickCallBack) {
        findViewById<AutoLinkStyleTextView>(R.id.tv_device_bluetooth).setOnClickCallBack(clickCallBack)
    }

    fun setOkClickListener(listener: View.OnClickListener) {
        // Calling this again replaces the previous OK handler, since a view holds a single click
        // listener.
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            this.dismiss()
            listener.onClick(it)
        }
    }

}
