/*
 * Defines a language-list row built from layout_language_item and configured from LanguageItemAttr
 * values in XML. The init block sets the title and the starting visibility of the check mark and
 * the bottom line. After that, setValue fills the secondary text and setSelect turns the check
 * mark on or off.
 */
package com.melrirex.ogawaworld.user.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.ogawaworld.user.R

@SuppressLint("CustomViewStyleable")
class LanguageItemView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_language_item, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LanguageItemAttr)
        val textStr = typedArray.getString(R.styleable.LanguageItemAttr_itemText)
        findViewById<TextView>(R.id.tv_item).text = textStr
        // Both flags default to false, so a row declared without these attributes shows neither
        // the check mark nor the line.
        val showCheckBoxValue =
            typedArray.getBoolean(R.styleable.LanguageItemAttr_showCheckBox, false)
        val showBotLineValue =
            typedArray.getBoolean(R.styleable.LanguageItemAttr_showBotLine, false)
        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when
        // setSelect toggles the icon later.
        findViewById<ImageView>(R.id.iv_select).visibility = if (showCheckBoxValue){
            VISIBLE
        }else{
            INVISIBLE
        }
        findViewById<View>(R.id.v_bot_line).visibility = if (showBotLineValue){
            VISIBLE
        }else{
            INVISIBLE
        }
        // After recycle, typedArray must not be read again.
        typedArray.recycle()
    }

    fun setValue(value: String?) {
        findViewById<TextView>(R.id.tv_item_value).text = value
    }

    fun setSelect(select: Boolean) {
        if (select) {
            findViewById<ImageView>(R.id.iv_select).visibility = VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_select).visibility = INVISIBLE
        }
    }

}
