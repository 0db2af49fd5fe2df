/*
 * Collects a password and sends it to SetPswViewModel.setPsw when the next button is tapped. Once
 * the view model publishes setPswBean, the app goes to the main route and this screen closes.
 */
package com.melrirex.ogawaworld.user.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.viewmodel.SetPswViewModel
import kotlinx.android.synthetic.main.activity_set_psw.*

class SetPswActivity : BaseViewModelActivity<SetPswViewModel>() {

    override fun getLayoutId() = R.layout.activity_set_psw

    override fun setVMClass() = SetPswViewModel::class.java

    override fun initView() {
        super.initView()
        iv_back?.setOnClickListener { finish() }
        stateObserver(true)
        // Any emission triggers navigation; the emitted value is never inspected.
        viewModel.setPswBean.observe(this) {
            ARouter.getInstance().build("/main/activity_main").navigation()
            finish()
        }

        iv_next.setOnClickListener {
            // The typed text is passed on as is, with no checks in this screen.
            val psw = et_psw.text.toString()
            viewModel.setPsw(psw)
        }
    }

}
