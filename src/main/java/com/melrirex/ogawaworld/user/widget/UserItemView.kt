/*
 * Defines a labelled row for user-info screens, built from layout_user_info_item. XML attributes
 * set the label and the divider, and setValue fills in the value text at runtime.
 */
package com.melrirex.ogawaworld.user.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.melrirex.ogawaworld.user.R

@SuppressLint("CustomViewStyleable")
class UserItemView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_user_info_item, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserItemAttr)
        val tv = typedArray.getString(R.styleable.UserItemAttr_item_name)
        findViewById<TextView>(R.id.tv_item).text = tv
        // The default is 1, which shows the divider. A value of 0 sets it to GONE, which also
        // removes its space. Any other number leaves the divider as the layout declares it.
        val visible = typedArray.getInt(R.styleable.UserItemAttr_item_line_vis, 1)
        when (visible) {
            0 -> {
                findViewById<View>(R.id.view_line).visibility = GONE

            }
            1 -> {
                findViewById<View>(R.id.view_line).visibility = VISIBLE

            }
        }
        typedArray.recycle()
    }

    fun setValue(value: String?) {
        findViewById<TextView>(R.id.tv_item_value).text = value
    }

}
