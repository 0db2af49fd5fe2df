/*
 * Hosts the seat-adjustment screen. initView sets the shared title bar's text and sends its back
 * button to the activity's back handling. It then places a Device628Y2SeatingFragment into the
 * frameLayout container through the child fragment manager, and it uses the plain BaseViewModel.
 */
package com.melrirex.ogawaworld.massage.ui.fragment

import com.melrirex.base.base.BaseFragment
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import kotlinx.android.synthetic.main.fragment_device_628y2_main_sitting.*

/**
 * 座椅页面的容器Fragment
 */
class Device628Y2MainSittingFragment :
    Device628Y2BaseFragment<BaseViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_main_sitting
    }

    override fun initView() {
        massageTitleBar.setTitle(getString(R.string.main_tab_seating))
        massageTitleBar.setOnBackClickListener {
            requireActivity().onBackPressed()
        }
        replaceFragment(Device628Y2SeatingFragment())
    }


    // Replaces whatever currently fills frameLayout and records the transaction on the child back
    // stack, so popping that stack can bring back the previous content.
    private fun replaceFragment(fragment: BaseFragment) {
        val beginTransaction = childFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.frameLayout, fragment)
        beginTransaction.addToBackStack(null)
        beginTransaction.commit()
    }

    override fun setVMClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

}
