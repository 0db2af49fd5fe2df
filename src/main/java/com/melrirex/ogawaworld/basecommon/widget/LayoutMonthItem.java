/*
 * A month cell that posts its year and position on the shared "BUS_DATA_MONTH" event channel when
 * clicked, and listens on that same channel to update its selected state. Every cell with the same
 * year receives each post, so a click selects that cell and deselects the others of that year.
 * setMonthData must be called after inflation, because it writes to the text view looked up in
 * onFinishInflate.
 */
package com.melrirex.ogawaworld.basecommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.ogawaworld.basecommon.R;
import com.melrirex.ogawaworld.basecommon.bean.DataMonthBean;

public class LayoutMonthItem extends LinearLayout {

    private FragmentActivity mActivity;

    private int mPosition;
    private String mYear;
    private TextView tvMonth;
    private int mCurrentShowPosition;

    public LayoutMonthItem(Context context) {
        super(context);
        // The context must be a FragmentActivity, because it is the lifecycle owner passed to the
        // bus observer.
        mActivity = (FragmentActivity) context;
    };

    public LayoutMonthItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (FragmentActivity) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvMonth = findViewById(R.id.tv_item_month);
        setOnClickListener(v -> {
            // Clicking the month that is already shown posts nothing.
            if (mCurrentShowPosition != mPosition){
                LiveEventBus.get(
                        "BUS_DATA_MONTH", DataMonthBean.class).post(new DataMonthBean(mYear,mPosition)
                );
            }
        });
        LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class)
                .observe(mActivity, dataMonthBean -> {
                    // Posts for a different year are ignored, so cells of other years keep their
                    // selection.
                    if (dataMonthBean.getmYear().equals(mYear)){
                        mCurrentShowPosition = dataMonthBean.getmPosition();
                        tvMonth.setSelected(mCurrentShowPosition == mPosition);
                    }
                });
    }

    public void setMonthData(int position,String year,String month) {
        mPosition = position;
        mYear = year;
        tvMonth.setText(month);
        // Position 0 starts selected, which matches the default mCurrentShowPosition of 0, so
        // clicking it before any post does nothing.
        if (mPosition == 0) tvMonth.setSelected(true);
    }

    public void setMonthData(int position,String year,String month,String assType) {
        tvMonth.setText(month);
        mYear = year;
        mPosition = position;
        if (position == 0) tvMonth.setSelected(true);
    }
}
