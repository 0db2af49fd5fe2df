/*
 * Shows a bottom sheet with one picker for choosing a province from a list of ProvinceBean. The
 * constructor fills the wheel with province names and preselects the first one. The picker
 * listener and setProvince keep selectedProvince in step with the wheel. getProvince reads that
 * value, typically from inside the listener given to setConfirmClick.
 */
package com.melrirex.ogawaworld.basecommon.widget

import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melrirex.base.widget.NumberPickerView
import com.melrirex.ogawaworld.basecommon.R
import com.melrirex.ogawaworld.basecommon.bean.ProvinceBean

class ProvincePickDialog(
    context: Context,
    val provinces: List<ProvinceBean>,
) : BottomSheetDialog(context, R.style.BottomSheetDialogStyle) {
    /**
     * Same order as provinces, so a picker index maps to a list position.
     */
    private val provinceName = arrayListOf<String>()
    private var selectedProvince = ""

    /**
     * 获取选中的省名称
     */
    fun getProvince(): String {
        return selectedProvince
    }


    init {
        setContentView(R.layout.dialog_province_pick)
        delegate.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {

            dismiss()
        }
        for (province in provinces) {
            Log.e("tag", "-----------" + province.name + "------------" + provinces.size + "----------")

            provinceName.add(province.name)
        }
        findViewById<NumberPickerView>(R.id.npv_year)!!.apply {
            refreshByNewDisplayedValues(provinceName.toTypedArray())
            findViewById<NumberPickerView>(R.id.npv_year)!!.value = 0
        }
        // Throws on an empty provinces list, since the first name is selected up front.
        selectedProvince = provinceName[0]
        findViewById<NumberPickerView>(R.id.npv_year)!!.setOnValueChangedListener { picker, oldVal, newVal ->
            selectedProvince = provinceName[newVal]
        }

    }


    fun setTitle(title: String): ProvincePickDialog {
        findViewById<TextView>(R.id.tv_title)!!.text = title
        return this
    }

    fun setConfirmClick(listener: View.OnClickListener): ProvincePickDialog {
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener(listener)
        return this
    }

    /**
     * Moves the wheel and the selection to the entry whose name equals province. If several
     * entries match, the last one wins; with no match, both stay as they were. Returns this for
     * chaining.
     */
    fun setProvince(province: String): ProvincePickDialog {
        val length = provinceName.size
        for (i in 1 until length) {
            if (provinceName[i] == province) {
                findViewById<NumberPickerView>(R.id.npv_year)!!.value = i
                selectedProvince = provinceName[i]
            }
        }
        return this
    }
}
