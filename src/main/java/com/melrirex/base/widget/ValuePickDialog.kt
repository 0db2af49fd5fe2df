/*
 * Bottom-sheet dialog with one wheel over a caller-supplied string array. setTextArray stores the
 * array and sizes the wheel to it. getValueIndex reads the wheel position, and getValue maps that
 * position back through the stored array.
 */
package com.melrirex.base.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melrirex.base.R

class ValuePickDialog(context: Context): BottomSheetDialog(context, R.style.BottomSheetDialogStyle) {

    private var values: Array<String>? = null

    init {
        setContentView(R.layout.dialog_value_pick)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Each call resets the selection to index 0.
     */
    fun setTextArray(array: Array<String>): ValuePickDialog {
        values = array
        findViewById<NumberPickerView>(R.id.npv_value).displayedValues = array
        findViewById<NumberPickerView>(R.id.npv_value).minValue = 0
        findViewById<NumberPickerView>(R.id.npv_value).maxValue = array.size - 1
        findViewById<NumberPickerView>(R.id.npv_value).value = 0
        findViewById<NumberPickerView>(R.id.npv_value).wrapSelectorWheel = false
        return this
    }

    fun setTitle(title: String): ValuePickDialog {
        findViewById<TextView>(R.id.tv_title).text = title
        return this
    }

    fun setConfirmClick(listener: View.OnClickListener): ValuePickDialog {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(listener)
        return this
    }

    /**
     * Returns null until setTextArray has stored an array.
     */
    fun getValue(): String? {
        return values?.get(getValueIndex())
    }

    fun getValueIndex(): Int {
        return findViewById<NumberPickerView>(R.id.npv_value).value
    }

    /**
     * Takes an index into the array, not the text itself.
     */
    fun setValue(value: Int) {
        findViewById<NumberPickerView>(R.id.npv_value).value = value
    }
}
