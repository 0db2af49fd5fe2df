/*
 * Defines a confirmation dialog built on dialog_unregister. Cancel always dismisses it, but
 * confirm only runs the listener given to setOnConfirmClickListener, so that listener must dismiss
 * the dialog itself if needed.
 */
package com.melrirex.ogawaworld.user.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import com.melrirex.ogawaworld.user.R

@SuppressLint("SetTextI18n")
class UnregisterDialog(context: Context) : Dialog(context) {

    /**
     * Window features must be requested before setContentView, so this order matters. The
     * transparent background lets the layout's own rounded shape show through.
     */
    init {
        //无标题
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        //背景透明--使用自定义圆角背景
        window?.setBackgroundDrawable(ColorDrawable(0))
        //设置布局
        setContentView(R.layout.dialog_unregister)
        //取消事件
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }

    fun setOnConfirmClickListener(listener: View.OnClickListener) {
        //确定事件
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(listener)
    }


}
