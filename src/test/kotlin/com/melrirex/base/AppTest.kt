package com.melrirex.base

import androidx.arch.core.internal.SafeIterableMap
import androidx.lifecycle.LiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

/** Robolectric tests start the app through MyApp; ARouter is a static singleton, so each test leaves it uninitialised. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }

    /** Idles the main looper until [done] holds (Retrofit answers on OkHttp threads), for up to [ms] of real time. */
    protected fun waitFor(ms: Int = 5000, done: () -> Boolean) {
        repeat(ms / 20) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met within $ms ms")
    }

    /** How many serial number requests went to the chair. */
    protected fun requests() = ShadowLog.getLogsForTag("发送").count { it.msg == "7BA60021" }

    /** How many observers [live] has now. */
    protected fun observers(live: LiveData<*>): Int =
        (LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(live) as SafeIterableMap<*, *>).size()

    /** How many observers the bus event [key] has now. */
    protected fun observers(key: String): Int {
        val bus = LiveEventBusCore::class.java.getDeclaredField("bus").apply { isAccessible = true }.get(LiveEventBusCore.get()) as Map<*, *>
        val event = bus[key] ?: return 0
        return observers(event.javaClass.getDeclaredField("liveData").apply { isAccessible = true }.get(event) as LiveData<*>)
    }
}
