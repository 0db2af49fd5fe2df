package com.melrirex.base.manager;

import android.app.Activity;

import com.melrirex.base.utils.AppManager;

/**
 * The activity stack under its older name: every call goes to {@link AppManager}, which new code should use.
 */
public class AcitivityUtil {

    private static final AcitivityUtil INSTANCE = new AcitivityUtil();

    private AcitivityUtil() {
    }

    public static AcitivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        AppManager.getAppManager().addActivity(activity);
    }

    public void removeActivity(Activity activity) {
        AppManager.getAppManager().removeActivity(activity);
    }

    public void finishAllOtherActivity(Activity activity) {
        AppManager.getAppManager().finishAllOtherActivity(activity);
    }
}
