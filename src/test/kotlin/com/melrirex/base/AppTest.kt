package com.melrirex.base

import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
}
