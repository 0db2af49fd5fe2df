package com.melrirex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.SystemClock;

/**
 * Small checks shared by screens: location switched on, repeated clicks, which activity is on top.
 */
public class CommonUtil {

    private static final long DEFAULT_CLICK_INTERVAL_MS = 1000;

    private static long lastClickTime;

    /** True when GPS or network location is switched on; false for a null context. */
    public static boolean isOPenGPS(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_CLICK_INTERVAL_MS);
    }

    /**
     * True when this call comes less than {@code intervalMs} after the last call that was let through;
     * calls let through restart the interval.
     */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** True when the newest live activity in {@link AppManager} is of class {@code cls}. */
    public static boolean isActivityTop(Class<?> cls, Context context) {
        Activity top = AppManager.getAppManager().currentActivity();
        return top != null && top.getClass() == cls;
    }
}
