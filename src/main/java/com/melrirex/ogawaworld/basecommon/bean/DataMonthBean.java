package com.melrirex.ogawaworld.basecommon.bean;

/**
 * Event posted on "BUS_DATA_MONTH" when a month tab of a year is picked.
 */
public class DataMonthBean {

    private final String mYear;
    private final int mPosition;

    public DataMonthBean(String year, int position) {
        mYear = year;
        mPosition = position;
    }

    public String getmYear() {
        return mYear;
    }

    public int getmPosition() {
        return mPosition;
    }
}
