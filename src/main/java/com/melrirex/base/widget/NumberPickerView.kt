/*
 * Draws a vertical wheel with three visible rows and moves it by touch. The state that matters is
 * position, a fractional entry index where 0 is minValue. Dragging changes position directly.
 * Flings and snaps run an OverScroller in pixels (position times itemHeight), and computeScroll
 * turns the pixels back into position. A gesture ends in snapTo and then settle, which rounds to
 * an entry, stores it in value and calls the listener only on a change. Setting value from code
 * stops any motion and jumps without a callback.
 */
package com.melrirex.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * A wheel picker showing the selected value between its two neighbours; drag, fling or tap a neighbour to change it.
 * Values run from [minValue] to [maxValue] and are shown through [displayedValues] when set.
 */
class NumberPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    fun interface OnValueChangeListener {
        fun onValueChange(picker: NumberPickerView, oldVal: Int, newVal: Int)
    }

    var displayedValues: Array<String>? = null
        set(values) {
            // Only the labels change and maxValue stays as it was, so refreshByNewDisplayedValues
            // is the call that keeps the entry count matched. Layout is requested because the
            // measured width depends on the widest label.
            field = values
            requestLayout()
            invalidate()
        }

    var minValue: Int = 0
        set(min) {
            field = min
            // Reassigning value here and in maxValue re-clamps it into the new range and stops any
            // scroll in progress.
            value = value
        }

    var maxValue: Int = 0
        set(max) {
            field = max
            value = value
        }

    /** Setting it moves the wheel at once and does not call the listener. */
    var value: Int = 0
        set(v) {
            scroller.forceFinished(true)
            scrollState = IDLE
            // coerceIn throws when the range is empty, so an inverted range pins the value to
            // minValue.
            field = if (maxValue < minValue) minValue else v.coerceIn(minValue, maxValue)
            // Keeps the wheel in line with the value: minValue 5 and value 8 give position 3.
            position = (field - minValue).toFloat()
            invalidate()
        }

    var wrapSelectorWheel: Boolean = true
        set(wrap) {
            field = wrap
            invalidate()
        }

    private var hintText: String? = null
    private var listener: OnValueChangeListener? = null

    private val selectedPaint = textPaint(18f, SELECTED_COLOR)
    private val normalPaint = textPaint(15f, NORMAL_COLOR)
    private val hintPaint = textPaint(14f, SELECTED_COLOR)
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = DIVIDER_COLOR
        strokeWidth = max(1f, resources.displayMetrics.density * 0.5f)
    }
    private val drawPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    private val scroller = OverScroller(context)
    private var velocityTracker: VelocityTracker? = null
    private val touchSlop: Int
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int

    /**
     * Pixel height of one row, set in onSizeChanged. While it is 0, drawing and touch are ignored.
     */
    private var itemHeight = 0
    /**
     * Fractional entry index shown in the centre row, 0 being minValue. On a wrapping wheel it can
     * pass either end, and settle maps it back.
     */
    private var position = 0f
    private var scrollState = IDLE
    private var downY = 0f
    private var lastY = 0f

    init {
        val config = ViewConfiguration.get(context)
        touchSlop = config.scaledTouchSlop
        minFlingVelocity = config.scaledMinimumFlingVelocity
        maxFlingVelocity = config.scaledMaximumFlingVelocity
    }

    /** Text drawn beside the selected value, such as a unit. */
    fun setHintText(hint: String?) {
        hintText = hint
        requestLayout()
        invalidate()
    }

    fun setOnValueChangedListener(listener: OnValueChangeListener?) {
        this.listener = listener
    }

    /** The number of entries: the displayed values when set, else the span from [minValue] to [maxValue]. */
    fun getRawContentSize(): Int = displayedValues?.size ?: (maxValue - minValue + 1)

    /** Replaces the entries, makes [maxValue] fit them and selects the first one. */
    fun refreshByNewDisplayedValues(values: Array<String>) {
        displayedValues = values
        maxValue = minValue + values.size - 1
        value = minValue
    }

    private val count: Int get() = maxValue - minValue + 1

    /**
     * With fewer than three entries, wrapping would show one entry twice. With two entries, the
     * rows above and below both map to index 1.
     */
    private val wraps: Boolean get() = wrapSelectorWheel && count >= SHOWN_ITEMS

    /**
     * Falls back to the number minValue + index when displayed values are unset or too short for
     * the index.
     */
    private fun label(index: Int): String = displayedValues?.getOrNull(index) ?: (minValue + index).toString()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val textHeight = selectedPaint.fontMetrics.let { it.descent - it.ascent }
        // Each of the three rows gets 1.8 times the selected text height.
        val desiredHeight = (textHeight * 1.8f * SHOWN_ITEMS).toInt() + paddingTop + paddingBottom
        var textWidth = 0f
        for (i in 0 until max(count, 0)) {
            textWidth = max(textWidth, selectedPaint.measureText(label(i)))
        }
        val hintWidth = hintText?.let { hintPaint.measureText(it) + dp(4f) } ?: 0f
        // The hint width is counted on both sides so the value stays centred while the hint sits
        // to its right.
        val desiredWidth = (textWidth + 2 * hintWidth + dp(16f)).toInt() + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(max(desiredWidth, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(max(desiredHeight, suggestedMinimumHeight), heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Content height is split into three rows and never drops below 1 px.
        itemHeight = max(1, (h - paddingTop - paddingBottom) / SHOWN_ITEMS)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val total = count
        if (total <= 0 || itemHeight <= 0) return
        val centerX = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f

        val half = SHOWN_ITEMS / 2 + 1
        // One extra row beyond each visible neighbour is visited so that entries scrolling in are
        // drawn. Position 0.4 visits k from -2 to 3.
        for (k in (floor(position).toInt() - half)..(ceil(position).toInt() + half)) {
            if (!wraps && (k < 0 || k >= total)) continue
            val distance = k - position
            // Text size and colour ease from the selected style at the centre to the normal style
            // one row away. At position 0.4, k 0 is 40% of the way.
            val fraction = min(1f, abs(distance))
            drawPaint.textSize = lerp(selectedPaint.textSize, normalPaint.textSize, fraction)
            drawPaint.color = blend(SELECTED_COLOR, NORMAL_COLOR, fraction)
            val y = centerY + distance * itemHeight
            val baseline = y - (drawPaint.descent() + drawPaint.ascent()) / 2f
            // mod maps off-range indices of a wrapping wheel back into range: k -1 with 10 entries
            // shows index 9.
            canvas.drawText(label(k.mod(total)), centerX, baseline, drawPaint)
        }

        val top = centerY - itemHeight / 2f
        val bottom = centerY + itemHeight / 2f
        canvas.drawLine(paddingLeft.toFloat(), top, (width - paddingRight).toFloat(), top, dividerPaint)
        canvas.drawLine(paddingLeft.toFloat(), bottom, (width - paddingRight).toFloat(), bottom, dividerPaint)

        hintText?.let { hint ->
            var textWidth = 0f
            for (i in 0 until total) {
                textWidth = max(textWidth, selectedPaint.measureText(label(i)))
            }
            // The hint sits 4dp right of the widest label. Half its own width is added because the
            // paint is centre-aligned.
            val x = centerX + textWidth / 2f + dp(4f) + hintPaint.measureText(hint) / 2f
            canvas.drawText(hint, x, centerY - (hintPaint.descent() + hintPaint.ascent()) / 2f, hintPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || count <= 0 || itemHeight <= 0) return false
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                scroller.forceFinished(true)
                scrollState = DRAGGING
                downY = event.y
                lastY = event.y
                // Stops scrolling parents from taking over a gesture that started here.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // A finger moving down lowers position and brings earlier entries to the centre. A
                // 30 px move with 60 px rows subtracts 0.5.
                position = clampPosition(position - (event.y - lastY) / itemHeight)
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                tracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val velocity = tracker.yVelocity
                when {
                    // The sign is flipped because scroller pixels grow as position grows, which
                    // runs against the finger's direction.
                    abs(velocity) > minFlingVelocity -> fling(-velocity.toInt())
                    // A movement under the touch slop counts as a tap. A tap above the centre row
                    // steps back one entry, a tap below steps forward one, and a tap on the row
                    // stays put.
                    abs(event.y - downY) < touchSlop -> {
                        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
                        val step = when {
                            event.y < centerY - itemHeight / 2f -> -1
                            event.y > centerY + itemHeight / 2f -> 1
                            else -> 0
                        }
                        performClick()
                        snapTo(clampIndex(position.roundToInt() + step))
                    }
                    else -> snapTo(position.roundToInt())
                }
                recycleTracker()
            }
            MotionEvent.ACTION_CANCEL -> {
                snapTo(position.roundToInt())
                recycleTracker()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    override fun computeScroll() {
        // A drag leaves the scroller force-finished, so this does work only for flings and snaps.
        if (scrollState == IDLE || !scroller.computeScrollOffset()) return
        position = clampPosition(scroller.currY.toFloat() / itemHeight)
        if (scroller.isFinished) {
            // A finished fling still snaps to the nearest row, and a finished snap settles.
            if (scrollState == FLINGING) snapTo(position.roundToInt()) else settle()
        }
        postInvalidateOnAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A wheel detached mid-motion is settled at its nearest row, so value matches what was
        // last shown.
        if (scrollState != IDLE) {
            scroller.forceFinished(true)
            settle()
        }
        recycleTracker()
    }

    private fun fling(velocityY: Int) {
        scrollState = FLINGING
        val start = (position * itemHeight).roundToInt()
        if (wraps) {
            // On a wrapping wheel the pixel range is effectively unbounded and settle folds the
            // index back. Otherwise the fling stops at the first and last rows.
            scroller.fling(0, start, 0, velocityY, 0, 0, Int.MIN_VALUE / 2, Int.MAX_VALUE / 2)
        } else {
            scroller.fling(0, start, 0, velocityY, 0, 0, 0, (count - 1) * itemHeight)
        }
        postInvalidateOnAnimation()
    }

    private fun snapTo(index: Int) {
        val start = (position * itemHeight).roundToInt()
        val distance = index * itemHeight - start
        // Already on the row, so it settles at once instead of starting an empty scroll.
        if (distance == 0) {
            position = index.toFloat()
            settle()
            return
        }
        scrollState = SNAPPING
        scroller.startScroll(0, start, 0, distance, SNAP_DURATION_MS)
        postInvalidateOnAnimation()
    }

    private fun settle() {
        scrollState = IDLE
        val total = count
        if (total <= 0) return
        // Rounds, then wraps the index: position -1 with 10 entries gives index 9.
        val index = position.roundToInt().mod(total)
        position = index.toFloat()
        val newValue = minValue + index
        val oldValue = value
        if (newValue != oldValue) {
            // The value setter also resets position and state. The listener receives the old and
            // new values only when they differ.
            value = newValue
            listener?.onValueChange(this, oldValue, newValue)
        }
        invalidate()
    }

    private fun clampPosition(p: Float): Float = if (wraps) p else p.coerceIn(0f, (count - 1).toFloat())

    private fun clampIndex(i: Int): Int = if (wraps) i else i.coerceIn(0, count - 1)

    private fun recycleTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun textPaint(sizeSp: Float, textColor: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, resources.displayMetrics)
        color = textColor
    }

    private fun dp(value: Float): Float = value * resources.displayMetrics.density

    private fun lerp(from: Float, to: Float, fraction: Float): Float = from + (to - from) * fraction

    /**
     * Each ARGB channel is interpolated and rounded: red 51 to 170 at 0.5 gives 111.
     */
    private fun blend(from: Int, to: Int, fraction: Float): Int = Color.argb(
        lerp(Color.alpha(from).toFloat(), Color.alpha(to).toFloat(), fraction).roundToInt(),
        lerp(Color.red(from).toFloat(), Color.red(to).toFloat(), fraction).roundToInt(),
        lerp(Color.green(from).toFloat(), Color.green(to).toFloat(), fraction).roundToInt(),
        lerp(Color.blue(from).toFloat(), Color.blue(to).toFloat(), fraction).roundToInt()
    )

    private companion object {
        const val SHOWN_ITEMS = 3
        const val SNAP_DURATION_MS = 200
        const val IDLE = 0
        const val DRAGGING = 1
        const val FLINGING = 2
        const val SNAPPING = 3
        const val SELECTED_COLOR = 0xFF333333.toInt()
        const val NORMAL_COLOR = 0xFFAAAAAA.toInt()
        const val DIVIDER_COLOR = 0xFFE5E5E5.toInt()
    }
}
