/*
 * Image view that spins the loading image while it is attached to a window. A runnable advances
 * the angle by 30 degrees about every 83 ms (1000 / 12 in integer math), so a full turn takes 12
 * frames, about one second. onDraw rotates the canvas by that angle around the centre before the
 * image is drawn.
 */
package com.melrirex.base.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.melrirex.base.R

class SpinView : AppCompatImageView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
       init()
    }

    private fun init() {
        setImageResource(R.drawable.img_loading)
        mFrameTime = 1_000 / 12
        mUpdateViewRunnable = object : Runnable {
            override fun run() {
                mRotateDegrees += 30f
                // Keeps the angle between 0 and 330: at 330, adding 30 gives 360, which drops back
                // to 0.
                mRotateDegrees = if (mRotateDegrees < 360) mRotateDegrees else mRotateDegrees - 360
                invalidate()
                if (mNeedToUpdateView) {
                    postDelayed(this, mFrameTime.toLong())
                }
            }
        }
    }

    private var mFrameTime = 0
    private var mRotateDegrees = 0f
    private var mNeedToUpdateView = false
    private lateinit var mUpdateViewRunnable: Runnable

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(mRotateDegrees, width / 2f, height / 2f)
        super.onDraw(canvas)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mNeedToUpdateView = true
        post(mUpdateViewRunnable)
    }

    /**
     * Clearing the flag and removing the queued callback both stop the loop, so no frame reposts
     * after detach.
     */
    override fun onDetachedFromWindow() {
        mNeedToUpdateView = false
        removeCallbacks(mUpdateViewRunnable)
        super.onDetachedFromWindow()
    }
}
