package com.melrirex.ogawaworld.basecommon.util;

import android.content.Context;

/**
 * Converts dp to pixels and reads the display width, both from the context's display metrics.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
