/*
 * An AppCompatEditText subclass that adds no behaviour of its own.
 */
package com.melrirex.ogawaworld.basecommon.widget

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText

class CustomEditText : AppCompatEditText {

    constructor(context: Context) : super(context)
}
