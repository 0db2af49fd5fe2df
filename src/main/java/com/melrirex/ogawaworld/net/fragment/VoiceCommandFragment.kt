/*
 * Shows the voice-command help page in a WebView that the fragment creates itself and adds to the
 * layout's fl_root container. The page loads with caching off and JavaScript on. On destroy, the
 * WebView is detached from its container, its cache and history are cleared, and it is destroyed
 * before super.onDestroy runs.
 */
package com.melrirex.ogawaworld.net.fragment

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.melrirex.base.base.BaseFragment
import com.melrirex.ogawaworld.net.R

class VoiceCommandFragment : BaseFragment(), View.OnClickListener {

    private var resume = false
    private lateinit var flRoot: FrameLayout
    private lateinit var webView: WebView

    override fun getLayoutId(): Int {
        return R.layout.layout_webview
    }

    override fun onClick(v: View?) {
    }

    override fun initView() {
        webView = WebView(activity!!)
        flRoot = view!!.findViewById(R.id.fl_root)
        webView.isHorizontalScrollBarEnabled = false
        flRoot.addView(webView)
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        webView.settings.javaScriptEnabled = true
        webView.loadUrl("http://manual.maker.example/help-web/voice/voice-628Y3.html")
    }

    override fun onDestroy() {
        // The WebView is removed from its parent first, so it is no longer in the view tree when
        // destroy is called.
        flRoot.removeAllViews()
        webView.clearCache(true)
        webView.clearHistory()
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }
}
