/*
 * Title bar view that inflates its own layout and exposes setters for the title, the right-hand
 * text and the colors, visibility switches for the back, edit, attention, setting, pause and off
 * controls, and a click listener for each of them. Every setter finds its child with findViewById
 * on each call and keeps no references, so each one works as soon as the constructor has inflated
 * the layout.
 */
package com.melrirex.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melrirex.base.R

class MassageTitleBar: ConstraintLayout {

    constructor(context: Context): this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet): this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here. Inflating with this as the parent attaches the
     * layout's views directly under the bar.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_massage_title_bar, this)

    }

    /**
     * Takes a color resource id and resolves it through resources. setBackBtnColor, by contrast,
     * applies its argument directly as a color value.
     */
    fun setBackGround(color: Int) {
        findViewById<ConstraintLayout>(R.id.cl_parent).setBackgroundColor(resources.getColor(color))
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    /**
     * Also takes a color resource id, not a color value.
     */
    fun setTitleTextColor(res: Int) {
        findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(res))
    }

    fun setRightText(text: String) {
        findViewById<TextView>(R.id.tv_edit).text = text
    }

    fun setBackBtnColor(res: Int) {
        findViewById<ImageView>(R.id.iv_back).setColorFilter(res)
    }

    fun setBackVisibility(show: Boolean) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout. Every visibility setter
        // below does the same.
        findViewById<ImageView>(R.id.iv_back).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setEditVisibility(show: Boolean) {
        findViewById<TextView>(R.id.tv_edit).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setAttentionVisibility(show: Boolean) {
        findViewById<ImageView>(R.id.iv_attention).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setSettingVisibility(show: Boolean) {
        findViewById<ImageView>(R.id.iv_setting).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setPauseVisibility(show: Boolean) {
        findViewById<ImageView>(R.id.iv_title_pause).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setOffVisibility(show: Boolean) {
        findViewById<ImageView>(R.id.iv_title_off).visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Changes only the selected state. Visibility is left to setPauseVisibility.
     */
    fun setPauseSelected(isSelected: Boolean) {
        findViewById<ImageView>(R.id.iv_title_pause).isSelected = isSelected
    }

    /**
     * Each of these listener setters replaces any earlier listener on the same view.
     */
    fun setOnEditClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_edit).setOnClickListener(listener)
    }

    fun setOnBackClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(listener)
    }

    fun setOnSettingClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_setting).setOnClickListener(listener)
    }

    fun setOnAttentionClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_attention).setOnClickListener(listener)
    }

    fun setOnPauseClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_title_pause).setOnClickListener(listener)
    }

    fun setOnOffClickListener(listener: View.OnClickListener) {
        findViewById<ImageView>(R.id.iv_title_off).setOnClickListener(listener)
    }
}
