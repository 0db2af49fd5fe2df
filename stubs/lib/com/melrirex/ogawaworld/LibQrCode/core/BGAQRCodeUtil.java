/*
 * Stand-in for the QR-scan view library's BGAQRCodeUtil (its copy LibQrCode.core): the size helper this app calls.
 */
package com.melrirex.ogawaworld.LibQrCode.core;

import android.content.Context;
import android.util.TypedValue;

public class BGAQRCodeUtil {

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
