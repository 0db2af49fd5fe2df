/*
 * Shows a static reasons screen whose only button returns to the start screen. The title and tip
 * are set on each resume.
 */
package com.melrirex.ogawaworld.wifinet.fragment

import android.widget.ImageView
import com.melrirex.base.base.BaseFragment
import com.melrirex.ogawaworld.wifinet.R
import com.melrirex.ogawaworld.wifinet.activity.WifiNetActivity

class ReasonFragment : BaseFragment() {
    override fun getLayoutId(): Int =R.layout.fragment_reason

    override fun initView() {
        // Pops back to the StartFragment entry, discarding this screen and those between.
        requireView().findViewById<ImageView>(R.id.iv_next).setOnClickListener {
            (activity as WifiNetActivity).popBackStack(StartFragment::class.java.name)
        }
    }

    /**
     * The title is set again on every resume, so it stays correct when this screen is shown again.
     */
    override fun onResume() {
        super.onResume()
        (activity as WifiNetActivity).setTitleAndTip(
            getString(R.string.watch_reason_t),
            getString(R.string.do_after_watch)
        )
    }
}
