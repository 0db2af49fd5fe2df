/*
 * Gates swiping at run time through a callback that is asked afresh on every touch event.
 */
package com.melrirex.ogawaworld.basecommon.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping is turned off while its scroll action returns true.
 */
class CustomViewPager(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    private var noScroll: () -> Boolean = { false }

    fun setOnViewPagerScrollAction(action: () -> Boolean) {
        noScroll = action
    }

    /**
     * A true action returns false before ViewPager sees the event, so the pager neither intercepts
     * nor scrolls and touches stay with its children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        !noScroll() && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = !noScroll() && super.onTouchEvent(ev)
}
