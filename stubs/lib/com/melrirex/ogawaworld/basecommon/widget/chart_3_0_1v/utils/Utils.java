/*
 * Stand-in for the chart library classes this app calls (its copy chart_3_0_1v): the platform version check.
 */
package com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.utils;

import android.os.Build;

public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
