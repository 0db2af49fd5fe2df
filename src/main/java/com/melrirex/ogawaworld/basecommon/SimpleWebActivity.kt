/*
 * Hosts a single WebView. initView reads two extras from the launching intent, enables JavaScript
 * and DOM storage, and loads the page. onDestroy destroys the view.
 */
package com.melrirex.ogawaworld.basecommon

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.melrirex.base.base.BaseActivity
import com.melrirex.base.constants.PathConstants

/**
 * Shows the web page of extra `url` under the title of extra `title`; page scripts can send chair
 * commands through [JsInterface].
 */
@Route(path = PathConstants.SIMPLE_WEB_ACTIVITY)
class SimpleWebActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_simple_web

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        super.initView()
        // Missing extras become empty strings rather than null.
        setTitle(intent.getStringExtra("title").orEmpty())
        findViewById<WebView>(R.id.web_view).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            // Page scripts reach this object as the global named android.
            addJavascriptInterface(JsInterface(this@SimpleWebActivity), "android")
            loadUrl(intent.getStringExtra("url").orEmpty())
        }
    }

    override fun onDestroy() {
        // The view is destroyed before the activity's own teardown runs.
        findViewById<WebView>(R.id.web_view)?.destroy()
        super.onDestroy()
    }
}
