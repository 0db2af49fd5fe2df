/*
 * Shows a bottom sheet with three cascading pickers for province, city and area, built from a list
 * of ProvinceBean. The constructor fills the province column. It then derives the city column from
 * the chosen province and the area column from the chosen city, so each column is filled from the
 * selection to its left. Value-change listeners repeat that cascade and keep the read-only
 * province, city and area strings in step with the wheels. Callers read those strings, typically
 * from the listener given to setConfirmClick.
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

class LocationPickDialog(
    context: Context,
    val provinces: List<ProvinceBean>,
    showArea: Boolean
) : BottomSheetDialog(context, R.style.BottomSheetDialogStyle) {
    /**
     * Names in the same order as provinces, so a picker index maps straight back to a
     * ProvinceBean.
     */
    private val provinceName = arrayListOf<String>()
    private val cityName = arrayListOf<String>()
    /**
     * A var because getArea replaces the whole list instead of refilling it.
     */
    private var areaName = arrayListOf<String>()
    /**
     * Set only by the constructor and the picker listeners; callers read them after confirm.
     */
    var province: String = ""
        private set
    var city = ""
        private set
    var area = ""
        private set

    init {
        setContentView(R.layout.dialog_location_pick)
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
        // Requires a non-empty provinces list whose first province has at least one city with at
        // least one area; otherwise these [0] lookups throw.
        province = provinceName[0]
        getCity(0)
        findViewById<NumberPickerView>(R.id.npv_month)!!.apply {
            refreshByNewDisplayedValues(cityName.toTypedArray())
        }
        city = cityName[0]
        getArea(0, 0)
        findViewById<NumberPickerView>(R.id.npv_day)!!.apply {
            refreshByNewDisplayedValues(areaName.toTypedArray())
        }
        area = areaName[0]
        // Changing province rebuilds both lower columns. For example, moving to index 2 loads
        // province 2's cities and the areas of its first city, then resets city and area to those
        // first entries.
        findViewById<NumberPickerView>(R.id.npv_year)!!.setOnValueChangedListener { picker, oldVal, newVal ->
            getCity(newVal)
            if (cityName.isNotEmpty()) {
                findViewById<NumberPickerView>(R.id.npv_month)!!.apply {
                    refreshByNewDisplayedValues(cityName.toTypedArray())
                }
            }
            getArea(newVal, 0)
            if (areaName.isNotEmpty()) {
                findViewById<NumberPickerView>(R.id.npv_day)!!.apply {
                    refreshByNewDisplayedValues(areaName.toTypedArray())
                }
            }
            province = provinceName[newVal]
            city = cityName[0]
            area = areaName[0]
        }
        findViewById<NumberPickerView>(R.id.npv_month)!!.setOnValueChangedListener { picker, oldVal, newVal ->
            getArea(findViewById<NumberPickerView>(R.id.npv_year)!!.value, newVal)
            if (areaName.isNotEmpty()) {
                findViewById<NumberPickerView>(R.id.npv_day)!!.apply {
                    refreshByNewDisplayedValues(areaName.toTypedArray())
                }
            }
            city = cityName[newVal]
            area = areaName[0]
        }
        if (showArea) {
            findViewById<NumberPickerView>(R.id.npv_day)!!.setOnValueChangedListener { picker, oldVal, newVal ->
                area = areaName[newVal]
            }
        } else {
            // With the area column hidden and no listener on it, area stays on the first area of
            // whichever city is chosen.
            findViewById<NumberPickerView>(R.id.npv_day)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_day)!!.visibility = View.GONE
            findViewById<View>(R.id.v_l_2)!!.visibility = View.GONE
        }
    }

    /**
     * Refills cityName in place from the cities of the province at pos.
     */
    private fun getCity(pos: Int) {
        cityName.clear()
        for (city in provinces[pos].city) {
            cityName.add(city.name)
        }
    }

    /**
     * Points areaName at the city's own area list rather than copying names as getCity does.
     */
    private fun getArea(provincePos: Int, cityPos: Int) {
        areaName = provinces[provincePos].city[cityPos].area as ArrayList<String>
    }

    /**
     * Returns this so calls can be chained before show().
     */
    fun setTitle(title: String): LocationPickDialog {
        findViewById<TextView>(R.id.tv_title)!!.text = title
        return this
    }

    fun setConfirmClick(listener: View.OnClickListener): LocationPickDialog {
        findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener(listener)
        return this
    }
}
