/*
 * Works in two passes over the list. getItemOffsets reserves height px under each item, and onDraw
 * paints a filled rectangle into exactly that gap. Both go through isLast, so the final item and
 * views without an adapter position get neither the space nor the line.
 */
package com.melrirex.base.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a horizontal line of [color] and [height] px below every item of a vertical list but the last, inset by
 * [paddingLeft] and [paddingRight] px.
 */
class DividerDecoration @JvmOverloads constructor(
    color: Int,
    private val height: Int,
    private val paddingLeft: Int = 0,
    private val paddingRight: Int = 0
) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (isLast(view, parent, state)) 0 else height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // A zero or negative height, or insets that leave no width, means there is nothing to
        // draw.
        if (height <= 0) return
        val left = parent.paddingLeft + paddingLeft
        val right = parent.width - parent.paddingRight - paddingRight
        if (right <= left) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent, state)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The line starts under the child's bottom margin and follows its translationY, so it
            // moves with items being animated.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + height).toFloat(), paint)
        }
    }

    private fun isLast(view: View, parent: RecyclerView, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // A view that has no adapter position, such as one being removed, is treated like the last
        // item.
        return position == RecyclerView.NO_POSITION || position == state.itemCount - 1
    }
}
