/*
 * Strips emoji from each edit before it reaches the text field, leaving all other characters as
 * typed.
 */
package com.melrirex.ogawaworld.basecommon.widget

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops emoji (pictographs, dingbats, their joiners and variation selectors) from typed text.
 */
class EmojiInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = source.subSequence(start, end).toString()
        val kept = EMOJI.replace(text, "")
        // Returning null keeps the edit unchanged; for example "hi" followed by U+1F600 gives
        // "hi", since that code point lies in the first range.
        return if (kept == text) null else kept
    }

    private companion object {
        val EMOJI = Regex("[\\x{1F000}-\\x{1FAFF}\\x{2600}-\\x{27BF}\\x{2B00}-\\x{2BFF}\\x{FE0F}\\x{200D}\\x{E0020}-\\x{E007F}]")
    }
}
