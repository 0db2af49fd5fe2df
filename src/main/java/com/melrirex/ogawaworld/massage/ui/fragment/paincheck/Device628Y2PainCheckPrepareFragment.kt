/*
 * Shows the step before a pain check: tapping continue clears earlier pain-check data in the chair
 * model, sends the chair-doctor program command over BLE, and asks the parent fragment to pick the
 * next screen from the chair's state.
 */
package com.melrirex.ogawaworld.massage.ui.fragment.paincheck

import android.widget.TextView

import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import com.melrirex.ogawaworld.massage.enum_.ProgramEnum
import com.melrirex.ogawaworld.massage.ui.fragment.Device628Y2ThirdFragment

class Device628Y2PainCheckPrepareFragment : Device628Y2BaseFragment<BaseViewModel>() {
    override fun setVMClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_pain_check_prepare
    }

    override fun initView() {
        // The cast in this listener requires the parent to be a Device628Y2ThirdFragment; any
        // other parent throws ClassCastException on tap.
        requireView().findViewById<TextView>(R.id.tv_go_on).setOnClickListener {
            device628Y2.clearPainCheck()
            bleHelper.sendCommand(ProgramEnum.CHAIR_DOCTOR.command)
            (parentFragment as Device628Y2ThirdFragment).setFragmentAccordingBle()
        }
    }

    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
    }
}
