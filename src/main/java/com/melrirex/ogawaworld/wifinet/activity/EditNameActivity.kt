/*
 * Lets the user name a newly networked device, then binds it or renames an existing entry through
 * EditNameViewModel. On a next click it scans DataManager's user device list for an owned entry
 * whose sn matches the current serial number. If none is found it calls bindDevice; otherwise it
 * calls modifyDevice with that entry. Either response posts get_user_device on LiveEventBus, opens
 * the massage main route and finishes this screen.
 */
package com.melrirex.ogawaworld.wifinet.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.wifinet.R
import com.melrirex.ogawaworld.wifinet.viewmodel.EditNameViewModel

@Route(path = PathConstants.WIFI_NET_EDIT_NAME_ACTIVITY)
class EditNameActivity : BaseViewModelActivity<EditNameViewModel>(), View.OnClickListener {

    override fun setVMClass() = EditNameViewModel::class.java

    override fun getLayoutId(): Int {
        return R.layout.activity_device_name_edit
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_next).setOnClickListener(this)
        setBackClickListener(this)
        // imageSrc comes from SpUtil, with an empty-string default, not from the intent, and Glide
        // loads it into iv_device.
        val imageSrc = SpUtil.get("imageSrc", "")
        val typeCode = SpUtil.get("typeCode", "")
        val sn = SpUtil.get("sn", "")

        val h5Path:String? = intent.getStringExtra("h5Path")
        val typeName:String? = intent.getStringExtra("typeName")

        // The name field is prefilled with the typeName extra, and a null extra leaves it empty.
        findViewById<EditText>(R.id.et_device_name).setText(typeName)

        Glide.with(this).load(imageSrc).into(findViewById(R.id.iv_device))
        // The get_user_device post is what makes WifiNetActivity finish, so the whole networking
        // flow closes along with this screen.
        viewModel.response.observe(this) {
            showLoadingDialog()
            LiveEventBus.get("get_user_device", String::class.java).post("1")
            dismissLoadingDialog()
            ARouter.getInstance().build("/massage/massage_main_activity").navigation()
            finish()
        }
        viewModel.modifyResponse.observe(this) {
            showLoadingDialog()
            LiveEventBus.get("get_user_device", String::class.java).post("1")
            dismissLoadingDialog()
            ARouter.getInstance().build("/massage/massage_main_activity").navigation()
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_next -> {
                // Only an empty name is rejected, so a name of just spaces passes.
                val length = findViewById<EditText>(R.id.et_device_name).text.toString().length
                if (length == 0) {
                    ToastUtils.showShort(getString(R.string.input_device_name))
                    return
                }
                // Find an owned (not shared) entry for the current device to rename instead of binding again
                var index = -1
                for (position in 0 until DataManager.getInstance().userDeviceList.size) {
                    val bean = DataManager.getInstance().userDeviceList[position]
                    // The loop never breaks, so with several matching entries the last one is
                    // renamed.
                    if (bean.sn == DataManager.getInstance().serialNumber && bean.quoteUserDeviceId == null) {
                        index = position
                    }
                }
                // -1 means no owned entry matched. For example, a list holding two shared entries
                // for the same sn still leads to bindDevice.
                if (index == -1) {
                    viewModel.bindDevice(findViewById<EditText>(R.id.et_device_name).text.toString())
                } else {
                    viewModel.modifyDevice(DataManager.getInstance().userDeviceList[index],findViewById<EditText>(R.id.et_device_name).text.toString())
                }
                return
            }

            // Back goes to the main route with NEW_TASK and CLEAR_TOP and does not call finish()
            // here.
            R.id.iv_back -> {
                ARouter.getInstance().build("/main/activity_main")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
            }

            else -> {
                return
            }
        }
    }

}
