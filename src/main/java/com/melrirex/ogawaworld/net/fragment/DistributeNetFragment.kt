/*
 * Hosts two child pages in a ViewPager and drives a two-tab header (labels plus underline views)
 * from it. A tab tap only moves the pager. The pager's page-selected callback then sets which tab
 * looks selected, so the highlight follows the pager whether the user swiped or tapped. Page 0 is
 * the instructions page and page 1 is the voice-command page. On every resume the status bar is
 * recoloured and switched to dark mode.
 */
package com.melrirex.ogawaworld.net.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaeger.library.StatusBarUtil
import com.melrirex.base.adapter.FragmentAdapter
import com.melrirex.base.base.BaseFragment
import com.melrirex.base.constants.PathConstants
import com.melrirex.ogawaworld.net.R
import kotlinx.android.synthetic.main.fragment_distribute_net.*

@Route(path = PathConstants.NET_NET_FRAGMENT)
class DistributeNetFragment : BaseFragment(), View.OnClickListener {

    // Filled once in initView. The order of entries fixes the page indices that onClick and
    // onPageSelected rely on.
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_distribute_net
    }

    // Tab clicks never change the highlight directly; they only move the pager, and onPageSelected
    // updates the tabs.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_instructions -> {
                v.let { view ->
                    if (!view.isSelected) {
                        // The isSelected check skips moving to the page that is already shown.
                        vp_content.setCurrentItem(0)
                    }
                }
            }
            R.id.tv_voice_command -> {
                v.let { view ->
                    if (!view.isSelected) {
                        vp_content.setCurrentItem(1)
                    }
                }
            }
        }
    }

    override fun initView() {
        tv_instructions.setOnClickListener(this)
        tv_voice_command.setOnClickListener(this)
        // Adding in this order makes InstructionsFragment position 0 and VoiceCommandFragment
        // position 1, matching the when branches below.
        fragments.add(InstructionsFragment())
        fragments.add(VoiceCommandFragment())
        vp_content.adapter = FragmentAdapter(childFragmentManager, fragments)
        vp_content.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                when (position) {
                    0 -> {
                        selectInstructions(true)
                    }
                    1 -> {
                        selectInstructions(false)
                    }
                }
            }
        })

        // The tab highlight is set directly here rather than left to the listener, since the pager
        // already starts at page 0.
        selectInstructions(true)
        vp_content.setCurrentItem(0)
    }

    // true highlights the instructions label and its underline; false highlights the voice-command
    // pair. The two pairs are always set to opposite values, so exactly one tab looks selected.
    private fun selectInstructions(flag: Boolean) {
        tv_instructions.isSelected = flag
        line_instructions.isSelected = flag
        tv_voice_command.isSelected = !flag
        line_voice_command.isSelected = !flag
    }

    // Runs on each resume, so the status bar is set to the bg_color colour without translucency
    // and dark mode again after returning from other screens.
    override fun onResume() {
        super.onResume()
        StatusBarUtil.setColorNoTranslucent(
            activity!!,
            ContextCompat.getColor(requireContext(), R.color.bg_color)
        )
        StatusBarUtil.setDarkMode(activity!!)
    }

}
