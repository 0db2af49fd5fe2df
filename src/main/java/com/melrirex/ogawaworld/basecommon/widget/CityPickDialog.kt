/*
 * Shows a bottom sheet with two linked pickers: the one with id npv_year lists province names and
 * npv_month lists the cities of the selected province. provinceName and cityName mirror what each
 * picker displays, so a picker index maps straight into them and into provinces. province and city
 * hold the selected text for the caller to read, typically in its confirm listener, and change
 * only through the picker listeners and setCity. The setters return the dialog for chaining.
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

class CityPickDialog(
    context: Context,
    val provinces: List<ProvinceBean>,
) : BottomSheetDialog(context, R.style.BottomSheetDialogStyle) {

    private val provinceName = arrayListOf<String>()
    private val cityName = arrayListOf<String>()
    var province = ""
        private set
    var city = ""
        private set

    init {
        setContentView(R.layout.dialog_city_pick)
        // Clears the sheet container's default background so the layout's own background and shape
        // show through.
        delegate.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            dismiss()
        }
        for (province in provinces) {
            Log.e(
                "tag",
                "-----------" + province.name + "------------" + provinces.size + "----------"
            )
            provinceName.add(province.name)
        }
        findViewById<NumberPickerView>(R.id.npv_year)!!.refreshByNewDisplayedValues(
            provinceName.toTypedArray()
        )
        //设置默认值
        findViewById<NumberPickerView>(R.id.npv_year)!!.value = 0
        // Indexing [0] requires a non-empty provinces list whose first entry has at least one
        // city, otherwise construction throws.
        this.province = provinceName[0]
        // cityName must be filled before the city picker is refreshed, since the refresh reads it.
        getCity(0)
        findViewById<NumberPickerView>(R.id.npv_month)!!.refreshByNewDisplayedValues(
            cityName.toTypedArray()
        )
        city = cityName[0]

        // A new province rebuilds the city list and resets city to its first entry, because the
        // old city index may not exist in the new list.
        findViewById<NumberPickerView>(R.id.npv_year)!!.setOnValueChangedListener { picker, oldVal, newVal ->
            getCity(newVal)
            findViewById<NumberPickerView>(R.id.npv_month)!!.refreshByNewDisplayedValues(
                cityName.toTypedArray()
            )
            province = provinceName[newVal]
            city = cityName[0]
        }
        findViewById<NumberPickerView>(R.id.npv_month)!!.setOnValueChangedListener { picker, oldVal, newVal ->
            city = cityName[newVal]
        }
    }

    /**
     * Replaces cityName with the city names of provinces[pos] in order; pos must be a valid index.
     */
    private fun getCity(pos: Int) {
        cityName.clear()
        val citys = provinces[pos].city
        for (city in citys) {
            cityName.add(city.name)
        }
    }

    fun setTitle(title: String): CityPickDialog {
        findViewById<TextView>(R.id.tv_title)!!.text = title
        return this
    }

    fun setConfirmClick(listener: View.OnClickListener): CityPickDialog {
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener(listener)
        return this
    }

    /**
     * Both searches start at index 1, so an entry at index 0, or a name not in the list, leaves
     * that picker unchanged. A matching province, say at index 3, reloads the city picker and
     * resets city to that province's first city before the city search runs. An empty city or "--"
     * keeps that first city.
     */
    fun setCity(province: String, city: String): CityPickDialog {
        val provinceSize: Int = provinceName.size
        for (i in 1 until provinceSize) {
            if (provinceName[i] == province) {
                findViewById<NumberPickerView>(R.id.npv_year)!!.value = i
                this.province = provinceName[i]
                getCity(i)
                findViewById<NumberPickerView>(R.id.npv_month)!!.refreshByNewDisplayedValues(
                    cityName.toTypedArray()
                )
                this.city = cityName[0]
            }
        }
        if (city.isNotEmpty() && city != "--") {
            val citySize = cityName.size
            for (i in 1 until citySize) {
                if (cityName[i] == city) {
                    findViewById<NumberPickerView>(R.id.npv_month)!!.value = i
                    this.city = cityName[i]
                }
            }
        }
        return this
    }
}
