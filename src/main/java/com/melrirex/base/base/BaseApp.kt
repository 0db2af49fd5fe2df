/*
 * Application subclass that stores itself in appContext, which the dp helpers and other code read.
 * onCreate assigns it before anything else, then may initialize ARouter, initializes the MQTT
 * client and registers lifecycle callbacks. The companion keeps its own stack of activities, which
 * callers fill and empty through addActivity and removeActivity.
 */
package com.melrirex.base.base

import android.app.Activity
import android.app.Application
import androidx.multidex.MultiDexApplication
import com.alibaba.android.arouter.launcher.ARouter
import com.melrirex.base.mqtt.MqttManager
import java.util.Stack

open class BaseApp : MultiDexApplication() {

    companion object {
        /**
         * 获取app全局context
         */
        lateinit var appContext: Application
        //自主维护activity栈
        private var activityList: Stack<Activity> = Stack()

        /**
         * 需要注意在各个activity中的oncreate加上
         * @param act activity
         */
        fun addActivity(act: Activity) {
            // New entries go on top of the stack.
            activityList.add(act)
        }

        fun removeActivity(act: Activity) {
            activityList.remove(act)
        }

        fun getTopActivity(act: Activity): Activity {
            // Returns the most recently added activity and ignores its argument. On an empty
            // stack, peek throws EmptyStackException.
            return activityList.peek()
        }

        /**
         * 关闭app，程序退出
         */
        fun exitApp() {
            // Each activity that is not already finishing is finished. The stack itself is not
            // cleared here.
            for (act in activityList) {
                if (act != null && !act.isFinishing) {
                    act.finish()
                }
            }
        }
    }


    override fun onCreate() {
        super.onCreate()
        // This is set first, so the initializers below can already use appContext.
        appContext = this
        // ARouter is initialized here only when the package name differs from
        // "com.melrirex.ogawaworld".
        if (packageName != "com.melrirex.ogawaworld")
            initARouter()
        //初始化mqtt
        MqttManager.getInstance().initClient(this)
        registerActivityLifecycleCallbacks(ActivityLifecycle())
    }

    /**
     * ARouter初始化
     */
    protected fun initARouter() {
        ARouter.init(this)
    }
}
