/*
 * Registered as an application-wide lifecycle callback, it keeps AppManager's activity registry in
 * step with the app: every created activity is added and every destroyed one removed, after the
 * soft keyboard is hidden for it. The remaining callbacks only log each event with the activity's
 * class name.
 */
package com.melrirex.base.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.melrirex.base.utils.AppManager;

/**
 * 监听activity生命周期管理类，主要功能：
 * 1.存入activity以便于统一操作
 * 2.界面销毁时隐藏输入法
 **/
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Creation and destruction log at error level, the other events at info level.
        LogUtils.e(activity.getLocalClassName() + " - onActivityCreated");
        //管理activity，方便随时关闭
        AppManager.getAppManager().addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogUtils.i(activity.getLocalClassName() + " - onActivityStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.i(activity.getLocalClassName() + " - onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.i(activity.getLocalClassName() + " - onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogUtils.i(activity.getLocalClassName() + " - onActivityStopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        LogUtils.i(activity.getLocalClassName() + " - onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Hidden while the activity is still passed in, before it leaves the manager's list.
        KeyboardUtils.hideSoftInput(activity);
        LogUtils.e(activity.getLocalClassName() + " - onActivityDestroyed");
        //管理activity，方便随时关闭
        AppManager.getAppManager().removeActivity(activity);
    }
}
