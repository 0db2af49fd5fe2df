/*
 * A dialog for editing a device name. On construction it drops the title bar, makes the window
 * background transparent, inflates its layout, wires cancel to dismiss and limits the name field.
 * Callers seed the text with setDeviceName, attach their own confirm handler and read the result
 * with getDeviceName. Nothing here dismisses the dialog on confirm.
 */
package com.melrirex.ogawaworld.main.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import com.melrirex.ogawaworld.basecommon.widget.EmojiInputFilter
import com.melrirex.ogawaworld.main.R

class DeviceNameDialog(context: Context) : Dialog(context) {
    init {
        // requestFeature has to run before setContentView, because Android throws once content has
        // been added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_edit_device_name)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        // TextView applies these filters to setText as well as to typing, so a 25-character name
        // passed to setDeviceName keeps only its first 20.
        findViewById<EditText>(R.id.et_device_name).filters = arrayOf(
            InputFilter.LengthFilter(20),
            EmojiInputFilter()
        )
    }

    /**
     * Returns the untrimmed text, which is empty if nothing was entered.
     */
    fun getDeviceName(): String {
        return findViewById<EditText>(R.id.et_device_name).text.toString()
    }

    fun setDeviceName(name: String?) {
        // A null name leaves the current text untouched; otherwise the cursor moves to the end of
        // the new text, as the filters left it.
        if (name != null) {
            findViewById<EditText>(R.id.et_device_name).setText(name)
            findViewById<EditText>(R.id.et_device_name).setSelection(findViewById<EditText>(R.id.et_device_name).length())
        }
    }

    fun setOnConfirmClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(listener)
    }
}
