/*
 * Screen for sharing one device, named by its serial number sn, with another account. initView
 * first injects sn through ARouter, then checks the typed account and passes sn and the account to
 * DeviceShareViewModel.shareDevice. When the view model publishes mDeviceShareResponse, the screen
 * shows a success toast and closes itself.
 */
package com.melrirex.ogawaworld.main.activity

import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.utils.AppUtil
import com.melrirex.base.utils.isEmptyStr
import com.melrirex.ogawaworld.main.R
import com.melrirex.ogawaworld.main.viewmodel.DeviceShareViewModel

@Route(path = PathConstants.SCENES_DEVICE_SHARE_ACTIVITY)
class DeviceShareActivity: BaseViewModelActivity<DeviceShareViewModel>() {
    @JvmField
    var sn: String? = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_device_share_main
    }

    override fun initView() {
        super.initView()
        // This has to run before the share button can be tapped, or shareDevice would receive the
        // "" default instead of the passed serial number.
        ARouter.getInstance().inject(this)
        stateObserver(true, true)
        viewModel.mDeviceShareResponse.observe(this) {
            ToastUtils.showShort(getString(R.string.share_success))
            finish()
        }
        findViewById<TextView>(R.id.querySarebt).setOnClickListener {
            val account = findViewById<EditText>(R.id.phoneEt).text.toString()

            // Empty input or input that fails AppUtil.emailFormat stops here with a toast, and no
            // request is sent.
            if (isEmptyStr(account) || !AppUtil.emailFormat(account)) {
                ToastUtils.showShort(getString(R.string.input_phone_num))
                return@setOnClickListener
            }

            viewModel.shareDevice(sn, account)
        }
    }

    override fun setVMClass(): Class<DeviceShareViewModel> {
        return DeviceShareViewModel::class.java
    }
}
