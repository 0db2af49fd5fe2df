/*
 * Turns an axis value into a label by truncating it to an index into the given array, with the
 * first label as fallback.
 */
package com.melrirex.ogawaworld.basecommon.widget.charts;

import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.components.AxisBase;
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.formatter.IAxisValueFormatter;

public class XAxisLabelFor implements IAxisValueFormatter {

    private final String[] mLabel;

    public XAxisLabelFor(String[] label) {
        this.mLabel = label;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // With three labels, 2.7 gives index 2 and 3.0 takes the else branch. -1.5 gives index -1,
        // which throws and returns mLabel[0].
        if (value < mLabel.length) {
            int floatToInt = (int) value;
            try {
                return mLabel[floatToInt];
            } catch (Exception e) {
                e.printStackTrace();
                return mLabel[0];
            }
        } else {
            return mLabel[0];
        }
    }

}
