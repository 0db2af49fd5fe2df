/*
 * Bottom-sheet dialog with three linked wheels for year, month and day, whose choice is read back
 * as strings, with month and day zero-padded, by the confirm handler. setYearLimit must run first:
 * it fills the year wheel, asks TimeUtil for the month and day lists, and wires listeners so a
 * year change rebuilds months and then days, and a month change rebuilds days. The selection lives
 * in three fields that setYearLimit, setValue and the listeners update, and the getters read those
 * fields rather than the wheels.
 */
package com.melrirex.base.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.melrirex.base.R
import com.melrirex.base.utils.TimeUtil
import java.util.Calendar

class DatePickDialog(context: Context): BottomSheetDialog(context, R.style.BottomSheetDialogStyle) {

    init {
        setContentView(R.layout.dialog_date_pick)
        // Clears the Material bottom-sheet container's default background so only the layout's own
        // background is visible.
        delegate.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    fun setTitle(title: String): DatePickDialog {
        findViewById<TextView>(R.id.tv_title).text = title
        return this
    }

    fun setConfirmClick(listener: View.OnClickListener): DatePickDialog {
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(listener)
        return this
    }

    /**
     * Before setYearLimit runs, year is still 0 and this returns "0".
     */
    fun getYear() = year.toString()

    /**
     * Pads to two digits: month 3 gives "03" and month 11 gives "11". getDay below pads the same
     * way.
     */
    fun getMonth() = if (month > 9) month.toString() else "0$month"

    fun getDay() = if (day > 9) day.toString() else "0$day"


    /**
     * year, month and day hold the current selection as plain numbers, with month and day starting
     * at 1.
     */
    private var year = 0
    private var month = 1
    private var day = 1
    private val timeUtil = TimeUtil(context)
    private lateinit var months: Array<String>
    private lateinit var days: Array<String>
    private lateinit var years: Array<String>
    
    /**
     * isToToday true lists every year from 1901 to the current one and starts on the last. False
     * lists only the current and next year and starts on the first.
     */
    fun setYearLimit(isToToday: Boolean): DatePickDialog {
        year = Calendar.getInstance()[Calendar.YEAR]
        years = if (isToToday) {
            // it + 1901 maps index 0 to 1901, giving year - 1900 entries that end at the current
            // year, the same offset setValue relies on.
            Array(year - 1900) { (it + 1901).toString() }
        } else {
            arrayOf(year.toString(), (year + 1).toString())
        }
        
        findViewById<NumberPickerView>(R.id.npv_year).apply {
            displayedValues = years
            minValue = 0
            maxValue = years.size - 1
            wrapSelectorWheel = false
        }
        
        if (isToToday) {
            findViewById<NumberPickerView>(R.id.npv_year).value = years.size - 1
        } else {
            findViewById<NumberPickerView>(R.id.npv_year).value = 0
        }

        // TimeUtil sets up the month wheel for this year and returns its labels. Labels are later
        // parsed with toInt, so they must be numeric.
        months = timeUtil.changeMonth(findViewById<NumberPickerView>(R.id.npv_month), year, isToToday)
        // The month field comes from the calendar's zero-based MONTH plus one, not from the wheel
        // position chosen below.
        month = Calendar.getInstance()[Calendar.MONTH] + 1
        findViewById<NumberPickerView>(R.id.npv_month).wrapSelectorWheel = false
        
        if (isToToday) {
            findViewById<NumberPickerView>(R.id.npv_month).value = months.size - 1
        } else {
            findViewById<NumberPickerView>(R.id.npv_month).value = 0
        }
        if (months.size == 1) {
            findViewById<NumberPickerView>(R.id.npv_month).refreshByNewDisplayedValues(months)
        }

        days = timeUtil.changeDay(findViewById<NumberPickerView>(R.id.npv_day), year, month, isToToday)
        findViewById<NumberPickerView>(R.id.npv_day).wrapSelectorWheel = false
        
        if (isToToday) {
            findViewById<NumberPickerView>(R.id.npv_day).value = days.size - 1
            // day is parsed from the label at the chosen index, so it matches what the wheel
            // shows.
            day = days[days.size - 1].toInt()
        } else {
            findViewById<NumberPickerView>(R.id.npv_day).value = 0
            day = days[0].toInt()
        }
        if (days.size == 1) {
            findViewById<NumberPickerView>(R.id.npv_day).refreshByNewDisplayedValues(days)
        }
        
        // Order matters here. Months are rebuilt for the new year before month is read at the
        // month wheel's current index, and month must be set before changeDay uses it to build the
        // days.
        findViewById<NumberPickerView>(R.id.npv_year).setOnValueChangedListener { picker, oldVal, newVal ->
            year = years[newVal].toInt()
            months = timeUtil.changeMonth(findViewById<NumberPickerView>(R.id.npv_month), year, isToToday)
            month = months[findViewById<NumberPickerView>(R.id.npv_month).value].toInt()
            
            days = timeUtil.changeDay(findViewById<NumberPickerView>(R.id.npv_day), year, month, isToToday)
            day = days[findViewById<NumberPickerView>(R.id.npv_day).value].toInt()
        }
        
        // A month change keeps the year and rebuilds only the day list.
        findViewById<NumberPickerView>(R.id.npv_month).setOnValueChangedListener { picker, oldVal, newVal ->
            month = months[newVal].toInt()

            days = timeUtil.changeDay(findViewById<NumberPickerView>(R.id.npv_day), year, month, isToToday)
            day = days[findViewById<NumberPickerView>(R.id.npv_day).value].toInt()
        }
        
        findViewById<NumberPickerView>(R.id.npv_day).setOnValueChangedListener { picker, oldVal, newVal ->
            day = days[newVal].toInt()
        }
        
        return this
    }

    /**
     * Arguments are zero-based wheel indices, not calendar values. Year index 0 means 1901, and
     * month index 0 and day index 14 are stored as 1 and 15. The 1901 offset only matches the year
     * list built by setYearLimit with isToToday true.
     */
    fun setValue(year: Int, month: Int, day: Int, isToToday: Boolean) {
        findViewById<NumberPickerView>(R.id.npv_year).value = year
        months = timeUtil.changeMonth(findViewById<NumberPickerView>(R.id.npv_month), year + 1901, isToToday)
        findViewById<NumberPickerView>(R.id.npv_month).value = month
        days = timeUtil.changeDay(findViewById<NumberPickerView>(R.id.npv_day), year + 1901, month + 1, isToToday)
        findViewById<NumberPickerView>(R.id.npv_day).value = day
        this.year = year + 1901
        this.month = month + 1
        this.day = day + 1
    }
    
}
