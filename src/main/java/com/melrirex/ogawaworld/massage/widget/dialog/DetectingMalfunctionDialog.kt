/*
 * A non-cancelable, untitled dialog that rotates a loading image while it is shown. The rotation
 * animation is loaded once in init with a linear interpolator. show starts it on the image and
 * dismiss clears it, so each show starts the spin again.
 */
package com.melrirex.ogawaworld.massage.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import com.melrirex.ogawaworld.device628y3.R

class DetectingMalfunctionDialog(context: Context) : Dialog(context) {

    private lateinit var mAnimation: Animation

    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setContentView(R.layout.layout_dialog_detecting_malfunction)

        mAnimation = AnimationUtils.loadAnimation(context, R.anim.rotation)
        // The linear interpolator gives a constant rotation speed with no easing at the start or
        // end.
        mAnimation.interpolator = LinearInterpolator()
    }

    override fun show() {
        super.show()
        findViewById<ImageView>(R.id.iv_loading).startAnimation(mAnimation)

    }

    override fun dismiss() {
        super.dismiss()
        findViewById<ImageView>(R.id.iv_loading).clearAnimation()

    }
}
