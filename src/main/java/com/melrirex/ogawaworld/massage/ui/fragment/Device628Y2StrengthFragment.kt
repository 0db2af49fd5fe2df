/*
 * Shows four strength bars and mirrors the chair's values into them. initView gives each bar its
 * type and title, and every device628Y2StateChange call pushes the current device values in as
 * progress.
 */
package com.melrirex.ogawaworld.massage.ui.fragment

import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import com.melrirex.ogawaworld.massage.widget.strengthSeekBar.StrengthSeekBar
import com.melrirex.ogawaworld.massage.widget.strengthSeekBar.StrengthSeekBar4D

class Device628Y2StrengthFragment : Device628Y2BaseFragment<BaseViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_strength
    }

    /**
     * Types come from StrengthSeekBar constants, including the one for the 4D bar. Titles come
     * from string resources.
     */
    override fun initView() {
        requireView().findViewById<StrengthSeekBar4D>(R.id.ssb_4d).setType(StrengthSeekBar.TYPE_4D)
        requireView().findViewById<StrengthSeekBar>((R.id.ssb_knock)).setType(StrengthSeekBar.TYPE_KNOCK)
        requireView().findViewById<StrengthSeekBar>((R.id.ssb_inflate)).setType(StrengthSeekBar.TYPE_INFLATE)
        requireView().findViewById<StrengthSeekBar>((R.id.ssb_knead)).setType(StrengthSeekBar.TYPE_KNEAD)
        requireView().findViewById<StrengthSeekBar4D>(R.id.ssb_4d).setTitleText(getString(R.string.strength_4d))
        requireView().findViewById<StrengthSeekBar>(R.id.ssb_knock).setTitleText(getString(R.string.strength_knock))
        requireView().findViewById<StrengthSeekBar>(R.id.ssb_inflate).setTitleText(getString(R.string.strength_inflate))
        requireView().findViewById<StrengthSeekBar>(R.id.ssb_knead).setTitleText(getString(R.string.strength_knead))
        requireView().findViewById<StrengthSeekBar4D>(R.id.ssb_4d).setType(StrengthSeekBar.TYPE_4D)
        requireView().findViewById<StrengthSeekBar>((R.id.ssb_knock)).setType(StrengthSeekBar.TYPE_KNOCK)
        requireView().findViewById<StrengthSeekBar>((R.id.ssb_inflate)).setType(StrengthSeekBar.TYPE_INFLATE)
        requireView().findViewById<StrengthSeekBar>((R.id.ssb_knead)).setType(StrengthSeekBar.TYPE_KNEAD)
    }

    override fun setVMClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    /**
     * Runs after super and looks each view up again on every call, so the fragment's view must
     * exist.
     */
    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        // The mapping is fixed: the 4D bar shows massageStrength, knock shows knockSpeed, inflate
        // shows gasStrength and knead shows kneadSpeed. Only ssb_4d is looked up as
        // StrengthSeekBar4D, so the layout must bind that id to that view type.
        requireView().findViewById<StrengthSeekBar4D>(R.id.ssb_4d).setProgress(getDevice628Y2().massageStrength)
        requireView().findViewById<StrengthSeekBar>(R.id.ssb_knock).setProgress(getDevice628Y2().knockSpeed)
        requireView().findViewById<StrengthSeekBar>(R.id.ssb_inflate).setProgress(getDevice628Y2().gasStrength)
        requireView().findViewById<StrengthSeekBar>(R.id.ssb_knead).setProgress(getDevice628Y2().kneadSpeed)
    }
}
