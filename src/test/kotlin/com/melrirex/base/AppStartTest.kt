package com.melrirex.base

import com.alibaba.android.arouter.launcher.ARouter
import com.melrirex.base.base.BaseApp
import com.melrirex.base.mqtt.MqttManager
import com.melrirex.ogawaworld.bleconnect.MyApp
import com.melrirex.ogawaworld.user.fragment.UserFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class AppStartTest : AppTest() {
    @Test
    fun appStartsThroughMyApp() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApp)
        assertSame(app, BaseApp.appContext)
        // the route tables were registered at build time and loaded by MyApp's ARouter.init
        assertTrue(ARouter.getInstance().build("/user/fragment_user").navigation() is UserFragment)
        assertNotNull(MqttManager.getInstance().clientId)
    }
}
