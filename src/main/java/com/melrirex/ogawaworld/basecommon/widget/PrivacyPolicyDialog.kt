/*
 * Shows a modal privacy consent dialog that cannot be cancelled, in a transparent window with no
 * title. Tapping a link in the text opens the service agreement or privacy policy on the in-app
 * web page route via ARouter. Each route call passes a URL and a localized title. The agree and
 * exit actions are left to the caller through the two setters, since back press and outside taps
 * cannot close this dialog.
 */
package com.melrirex.ogawaworld.basecommon.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melrirex.ogawaworld.basecommon.R

class PrivacyPolicyDialog(context: Context) : Dialog(context) {

    init {
        // requestFeature has to run before setContentView, or the platform throws.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setContentView(R.layout.dialog_privacy_pokicy)

        findViewById<AutoLinkStyleTextView>(R.id.tv_device_bluetooth).apply {
            // The callback index tells which link was tapped: 0 for the service agreement, 1 for
            // the privacy policy; any other value does nothing.
            setOnClickCallBack {
                when (it) {
                    0 -> {
                        //服务协议
                        ARouter.getInstance().build("/common/activity_simple_web")
                            .withString(
                                "url",
                                "https://tech.vendor.example/app_condition/index-en-us.html"
                            )
                            .withString(
                                "title",
                                context.getString(R.string.service_agreement)
                            )
                            .navigation()
                    }
                    1 -> {
                        //隐私协议
                        ARouter.getInstance().build("/common/activity_simple_web")
                            .withString(
                                "url",
                                "https://tech.vendor.example/app_privacy/index-en-us.html"
                            )
                            .withString(
                                "title",
                                context.getString(R.string.privacy_policy)
                            )
                            .navigation()
                    }
                }
            }
        }
    }


    /**
     * The agree and exit listeners are the only way out of this non-cancelable dialog, and neither
     * setter dismisses it, so the listeners must do so themselves.
     */
    fun setOnAgreeClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_agree).setOnClickListener(listener)
    }

    fun setOnExitClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_exit).setOnClickListener(listener)
    }
}
