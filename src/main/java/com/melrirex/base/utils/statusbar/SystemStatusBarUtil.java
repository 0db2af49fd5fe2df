package com.melrirex.base.utils.statusbar;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads the system status bar's size.
 */
public class SystemStatusBarUtil {

    private static final int DEFAULT_STATUS_BAR_HEIGHT_DP = 24;

    /** The status bar height in pixels, from the framework dimension, else 24dp. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            int height = resources.getDimensionPixelSize(id);
            if (height > 0) {
                return height;
            }
        }
        return Math.round(DEFAULT_STATUS_BAR_HEIGHT_DP * resources.getDisplayMetrics().density);
    }
}
