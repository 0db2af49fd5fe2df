package com.melrirex.base

import com.alibaba.android.arouter.launcher.ARouter
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Robolectric tests start the app through MyApp; ARouter is a static singleton, so each test leaves it uninitialised. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @After
    fun resetRouter() {
        ARouter.openDebug()
        ARouter.getInstance().destroy()
    }
}
