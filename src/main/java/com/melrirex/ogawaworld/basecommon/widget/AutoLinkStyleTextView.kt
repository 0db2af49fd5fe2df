/*
 * At construction, the view reads the link list from its XML attributes and wraps the first
 * occurrence of each entry in the current text with a clickable span. It then installs link
 * movement so taps reach those spans. Text set after construction carries no links.
 */
package com.melrirex.ogawaworld.basecommon.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.melrirex.ogawaworld.basecommon.R

/**
 * A TextView whose parts named in `link_texts` (comma-separated) are clickable links; a click
 * reports the link's index in that list.
 */
class AutoLinkStyleTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    fun interface ClickCallBack {
        fun onEventCallBack(position: Int)
    }

    /**
     * Adds no members, so a callback of either type can be passed to setOnClickCallBack.
     */
    interface OnClickCallBack : ClickCallBack

    private var clickCallBack: ClickCallBack? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AutoLinkStyleTextView)
        // Each entry is trimmed, and a missing attribute gives an empty list.
        val links = array.getString(R.styleable.AutoLinkStyleTextView_link_texts)?.split(",").orEmpty().map { it.trim() }
        array.recycle()
        val spannable = SpannableString(text)
        links.forEachIndexed { index, link ->
            val start = spannable.indexOf(link)
            // Entries that are empty or absent from the text get no span, but later entries keep
            // their list index. If entry 0 is missing, entry 1 still reports 1.
            if (start >= 0 && link.isNotEmpty()) {
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        clickCallBack?.onEventCallBack(index)
                    }
                }, start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        text = spannable
        movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tapped link from being tinted.
        highlightColor = Color.TRANSPARENT
    }

    fun setOnClickCallBack(callBack: ClickCallBack) {
        clickCallBack = callBack
    }
}
