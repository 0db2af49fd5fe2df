package com.melrirex.ogawaworld.basecommon

import android.webkit.WebView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melrirex.base.AppTest
import com.melrirex.base.constants.PathConstants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SimpleWebActivityTest : AppTest() {
    // web page: the /common/activity_simple_web route opens its url under its title
    @Test
    fun webRouteOpensTheUrlUnderItsTitle() {
        val url = "https://docs.example/privacy.html"
        ARouter.getInstance().build(PathConstants.SIMPLE_WEB_ACTIVITY).withString("url", url).withString("title", "Privacy").navigation()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SimpleWebActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(SimpleWebActivity::class.java, intent).setup().get()
        assertEquals("Privacy", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }
}
