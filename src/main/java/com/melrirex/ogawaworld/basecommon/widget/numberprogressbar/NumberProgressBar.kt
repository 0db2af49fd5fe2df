/*
 * Draws a thin line whose filled part grows with progress out of 100, with the percentage label
 * riding just after it and the grey remainder after the label. Setting progress, directly or by
 * increment, clamps the value and redraws.
 */
package com.melrirex.ogawaworld.basecommon.widget.numberprogressbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.ceil

/**
 * A horizontal bar of 0..100 with the percentage drawn where the reached part ends.
 */
class NumberProgressBar(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var progress = 0
        set(value) {
            // Clamping here also covers incrementProgressBy, so 95 plus 10 stays 100.
            field = value.coerceIn(0, MAX)
            invalidate()
        }

    private val density = resources.displayMetrics.density
    private val barHeight = 2 * density
    private val gap = 4 * density
    private val reachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FEBB54") }
    private val unreachedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#CCCCCC") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FEBB54")
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun incrementProgressBy(diff: Int) {
        progress += diff
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = ceil(textPaint.descent() - textPaint.ascent()).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val text = "$progress%"
        val textWidth = textPaint.measureText(text)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val centerY = height / 2f
        // Example: 300 px between paddings, a 30 px label and 8 px gaps leave 254 px, so progress
        // 50 ends the line at left + 127; a view too narrow for label and gaps gives 0.
        val reachedEnd = left + (right - left - textWidth - 2 * gap).coerceAtLeast(0f) * progress / MAX
        if (progress > 0) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint)
        }
        // At 0 no filled line is drawn and the label starts at the left padding without a gap.
        val textStart = if (progress > 0) reachedEnd + gap else left
        // Shifting by half of descent plus ascent centres the glyphs vertically on centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        val unreachedStart = textStart + textWidth + gap
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, right, centerY + barHeight / 2, unreachedPaint)
        }
    }

    private companion object {
        const val MAX = 100
    }
}
