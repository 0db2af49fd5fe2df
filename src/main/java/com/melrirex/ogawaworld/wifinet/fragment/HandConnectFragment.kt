/*
 * Shows a screen whose tip text is prefixed with a string passed in by the caller. Its button
 * returns the flow to the start screen. The activity's title and tip are set each time the screen
 * resumes.
 */
package com.melrirex.ogawaworld.wifinet.fragment

import android.widget.ImageView
import android.widget.TextView
import com.melrirex.base.base.BaseFragment
import com.melrirex.ogawaworld.wifinet.R
import com.melrirex.ogawaworld.wifinet.activity.WifiNetActivity

class HandConnectFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_hand_connect

    override fun initView() {
        // The "netTips" argument is added before whatever tip text the layout already holds, so
        // the passed string appears first.
        val netTips = arguments?.getString("netTips","")
        requireView().findViewById<TextView>(R.id.tv_net_tip).text =
            "$netTips${requireView().findViewById<TextView>(R.id.tv_net_tip).text}"
        // Pops the back stack to the StartFragment entry, which drops this screen and any screens
        // above the start one.
        requireView().findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            (activity as WifiNetActivity).popBackStack(StartFragment::class.java.name)
        }
    }

    /**
     * The title is set here rather than in initView, so it is set again whenever this screen
     * becomes visible, such as when a screen above it is popped.
     */
    override fun onResume() {
        super.onResume()
        (activity as WifiNetActivity).setTitleAndTip(
            getString(R.string.hand_connect_text),
            getString(R.string.do_after_control)
        )

    }
}
