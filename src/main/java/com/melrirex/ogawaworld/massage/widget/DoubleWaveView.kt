package com.melrirex.ogawaworld.massage.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

/**
 * Two waves that drift while a check runs; setAnim(false) stills them.
 */
class DoubleWaveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var anim = true
    private var phase = 0f
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    fun setAnim(anim: Boolean) {
        this.anim = anim
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        for ((i, color) in intArrayOf(0xFFFEBB54.toInt(), 0x80FEBB54.toInt()).withIndex()) {
            path.reset()
            for (x in 0..width step 4) {
                val y = height / 2f * (1 + 0.8f * sin(3 * PI * x / width + phase + i * PI / 2).toFloat())
                if (x == 0) path.moveTo(0f, y) else path.lineTo(x.toFloat(), y)
            }
            paint.color = color
            canvas.drawPath(path, paint)
        }
        if (anim) {
            phase += 0.15f
            postInvalidateOnAnimation()
        }
    }
}
