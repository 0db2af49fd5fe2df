/*
 * Builds the label lists shown by NumberPickerView date pickers and formats millisecond timestamps
 * as text. getNewDay supplies a month's length, which changeDay uses to choose a day-array
 * resource. changeMonth and changeDay shorten the list to before or after today when the chosen
 * year (and month) is the present one. The picker is refreshed only when the new list differs from
 * what it shows, and each list is returned so callers can map a picker index back to its label.
 * The string-taking formatters parse epoch milliseconds; most of them return "" on bad input.
 */
package com.melrirex.base.utils;

import android.content.Context;
import android.content.res.Resources;

import com.melrirex.base.R;
import com.melrirex.base.widget.NumberPickerView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * SimpleDateFormat patterns; FORMAT_DATE_5 yields twelve digits with no separators, year
     * through minute.
     */
    public static final String FORMAT_DATE_1 = "MM-dd, HH:mm";
    public static final String FORMAT_DATE_2 = "HH:mm";
    public static final String FORMAT_DATE_3 = "MM.dd";
    public static final String FORMAT_DATE_4 = "yyyy年MM月dd日";
    public static final String FORMAT_DATE_5 = "yyyyMMddHHmm";

    /**
     * Used only to load string and string-array resources.
     */
    private Context mContext;

    public TimeUtil(Context context){
        mContext = context;
    }

    /**
     * numberPicker 设置控件属性
     * @param numberPickerView
     * @param displayedValues 显示的值
     * @param hintTextResId
     * @param maxValue
     * @param defaultValue
     */
    public void setData(NumberPickerView numberPickerView, String[] displayedValues, int hintTextResId, int maxValue, int defaultValue){
        Resources resources = mContext.getResources();
        // -1 means no hint; any other value is looked up as a string resource id.
        if (-1 != hintTextResId){
            numberPickerView.setHintText(resources.getString(hintTextResId));
        }
        numberPickerView.setDisplayedValues(displayedValues);
        // The minimum is fixed at 0, so maxValue and defaultValue are counted from the first entry
        // of displayedValues.
        numberPickerView.setMinValue(0);
        numberPickerView.setMaxValue(maxValue);
        numberPickerView.setValue(defaultValue);
    }

    /**
     * 根据年月获取当月天数
     * @param year
     * @param month
     * @return
     */
    public int getNewDay(int year, int month) {

        Calendar calendar = Calendar.getInstance();
        // 先设为1号，避免当前日期超出目标月份天数时滚动到下个月
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 设置年份
        calendar.set(Calendar.YEAR, year);
        // 设置月份
        calendar.set(Calendar.MONTH, month - 1);
        // 获取某月最大天数
        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Example: month 2 of a leap year gives 29 and of other years 28, while month 4 gives 30.
        return lastDayOfMonth;
    }

    /**
     * 月份更新
     * @param picker
     * @param year
     * @param showCurrent TRUE 显示1月到当前月, FALSE 显示当前月及之后的月份
     * @return
     */
    public String[] changeMonth(NumberPickerView picker, int year, boolean showCurrent) {
        String[] newValues;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Only the current year is shortened; any other year gets the full month array from
        // resources.
        if (year == currentYear) {
            // Calendar.MONTH is zero-based, so in May this is 4.
            int month = Calendar.getInstance().get(Calendar.MONTH);
            if (showCurrent){
                // showCurrent keeps month+1 labels from "1" up to the current month, e.g. "1".."5"
                // in May.
                newValues=new String[month+1];
                for (int i=0;i<newValues.length;i++) {
                    newValues[i]=String.valueOf(i+1);
                }
            }else {
                // Otherwise the labels run from the current month to "12": in May, 12-4 = 8
                // entries "5".."12".
                newValues=new String[12-month];
                for (int i=0;i<newValues.length;i++) {
                    newValues[i]=String.valueOf(month+i+1);
                }
            }
        } else {
            newValues = mContext.getResources().getStringArray(R.array.array_month);
        }

        // Only the length is compared, so a list with the same count as the picker's content does
        // not refresh it.
        if (newValues.length != picker.getRawContentSize()) {
            picker.refreshByNewDisplayedValues(newValues);
        }
        return  newValues;
    }

    /**
     * 天数更新
     * @param picker
     * @param year
     * @param month
     * @param showCurrent TRUE 显示1号到当前日, FALSE 显示当前日及之后的日期
     * @return
     */
    public String[] changeDay(NumberPickerView picker, int year, int month, boolean showCurrent) {
        String[] newValues = {};
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // +1 turns the zero-based Calendar month into the one-based month callers pass in.
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH)+1;

        if (year == currentYear && month == currentMonth){
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            int dayNum = getNewDay(year, month);
            if (showCurrent){
                // With currentDay 10 this yields "1".."10".
                newValues=new String[currentDay];
                for (int i=0;i<newValues.length;i++) {
                    newValues[i]=String.valueOf(i+1);
                }
            }else {
                // Inclusive range from today to month end: for a 30-day month on day 10, 30-10+1 =
                // 21 entries "10".."30".
                newValues=new String[dayNum-currentDay+1];
                for (int i=0;i<newValues.length;i++) {
                    newValues[i]=String.valueOf(currentDay+i);
                }
            }
            // Compares contents, unlike changeMonth, so equal-length lists with different labels
            // still refresh the picker.
            if (!Arrays.equals(newValues, picker.getDisplayedValues())) {
                picker.refreshByNewDisplayedValues(newValues);
            }
            return newValues;
        }

        int dayNum = getNewDay(year, month);
        // Picks the prebuilt resource array that matches the month length; newValues stays empty
        // only for a length outside 28 to 31.
        switch (dayNum) {
            case 28:
                newValues = mContext.getResources().getStringArray(R.array.array_day_28);
                break;
            case 29:
                newValues = mContext.getResources().getStringArray(R.array.array_day_29);
                break;
            case 30:
                newValues = mContext.getResources().getStringArray(R.array.array_day_30);
                break;
            case 31:
                newValues = mContext.getResources().getStringArray(R.array.array_day_31);
                break;
        }
        if (!Arrays.equals(newValues, picker.getDisplayedValues())) {
            picker.refreshByNewDisplayedValues(newValues);
        }
        return newValues;
    }

    public static String getCurrentTime(String format){
        // Locale.CHINA fixes the digits and any month or day names whatever the device language;
        // the device time zone still applies.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        String currentTime = sdf.format(new Date(System.currentTimeMillis()));
        return currentTime;
    }

    public String getTimeByTimeMillis(long timeMills, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        String mDate = sdf.format(new Date(timeMills));
        return mDate;
    }

    /**
     * 时间戳转日期
     *
     * @param timeMills
     * @param format
     * @return
     */
    public static String stampToDate(long timeMills, String format) {
        // No locale is given, so the device's default locale is used.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(timeMills));
    }

    public static String stringToDate(String timeMills) {
        // Long.valueOf throws on null or non-numeric text; the exception is printed and "" is
        // returned.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
            return sdf.format(new Date(Long.valueOf(timeMills)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String stringToDateEn(String timeMills) {
        try {
            // Same as stringToDate but with the day first.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.CHINA);
            return sdf.format(new Date(Long.valueOf(timeMills)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String stringToDetailDate(String timeMills) {
        try {
            // Adds 24-hour time after the date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
            return sdf.format(new Date(Long.valueOf(timeMills)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String stringToDetailDateEn(String timeMills) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.CHINA);
            return sdf.format(new Date(Long.valueOf(timeMills)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 时间戳转换成年份
     *
     * @param timeMills
     * @return
     */
    public static String stringToSimpleYear(String timeMills) {
        // Nothing is caught here, so a non-numeric string throws NumberFormatException to the
        // caller.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.CHINA);
        return sdf.format(new Date(Long.valueOf(timeMills)));
    }

    /**
     * 时间戳转换成月份
     *
     * @param timeMills
     * @return
     */
    public static String stringToSimpleMonth(String timeMills) {
        // A single M gives the month without padding, so March is "3" and December "12".
        SimpleDateFormat sdf = new SimpleDateFormat("M", Locale.CHINA);
        return sdf.format(new Date(Long.valueOf(timeMills)));
    }
}
