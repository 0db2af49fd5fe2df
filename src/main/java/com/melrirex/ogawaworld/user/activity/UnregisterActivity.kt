/*
 * Handles account unregistration. Tapping confirm opens a dialog, and confirming that dialog calls
 * the view model's unregister. On success, the screen clears saved and in-memory user info, posts
 * a "log_out" event, opens the main route and finishes.
 */
package com.melrirex.ogawaworld.user.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.ogawaworld.basecommon.util.removeUserInfo
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.UserInfoManager
import com.melrirex.ogawaworld.user.viewmodel.UnregisterViewModel
import com.melrirex.ogawaworld.user.widget.UnregisterDialog
import kotlinx.android.synthetic.main.activity_unregister.*

class UnregisterActivity : BaseViewModelActivity<UnregisterViewModel>() {

    override fun getLayoutId() = R.layout.activity_unregister

    override fun setVMClass() = UnregisterViewModel::class.java

    // The dialog is created on the first confirm tap and reused after that.
    var unregisterDialog: UnregisterDialog? = null

    override fun initView() {
        super.initView()
        setTitle(getString(R.string.unregister_tip_title))
        viewModel.unregisterSuccess.observe(this) {
            // A false result does nothing, so the user stays on this screen.
            if (it) {
                removeUserInfo()
                UserInfoManager.setUserInfo(null)
                // Posts "1" under the "log_out" key so that subscribers elsewhere can react to the
                // logout.
                LiveEventBus.get<String>("log_out", String::class.java).post("1")
                ARouter.getInstance().build("/main/activity_main").navigation()
                finish()
            }
        }

        tv_confirm.setOnClickListener {
            if (unregisterDialog == null) {
                // The listener is set only when the dialog is created. The dialog is dismissed
                // right after the request starts, and the outcome arrives later through
                // unregisterSuccess.
                unregisterDialog = UnregisterDialog(this).apply {
                    setOnConfirmClickListener {
                        viewModel.unregister()
                        unregisterDialog!!.dismiss()
                    }
                }

            }
            unregisterDialog!!.show()
        }
    }

}
