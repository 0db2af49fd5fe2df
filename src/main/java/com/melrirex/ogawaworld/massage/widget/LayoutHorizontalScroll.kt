package com.melrirex.ogawaworld.massage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/**
 * A sideways-scrolling row of items (the months of a year).
 */
class LayoutHorizontalScroll @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    private val row = LinearLayout(context).also { addView(it) }

    fun addItemView(view: View) = row.addView(view)
}
