/*
 * Dialog with a transparent window background that shows the loading layout, with an optional
 * message set through setMsg.
 */
package com.melrirex.base.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import android.widget.TextView
import com.melrirex.base.R

class LoadingDialog(context: Context): Dialog(context) {

    init {
        window?.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The back key can't close it, so the caller has to dismiss it.
        setCancelable(false)
        setContentView(R.layout.dialog_loading)
    }

    fun setMsg(msg: String?) {
        findViewById<TextView>(R.id.tv_msg).text = msg
    }
}
