/*
 * Removes spaces, tabs and line breaks from each edit as it is made.
 */
package com.melrirex.ogawaworld.basecommon.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops whitespace from typed or pasted text.
 */
class SpaceFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = source.subSequence(start, end)
        // Null keeps the edit as is; " a b" becomes "ab".
        return if (text.any { it.isWhitespace() }) text.filterNot { it.isWhitespace() } else null
    }
}
