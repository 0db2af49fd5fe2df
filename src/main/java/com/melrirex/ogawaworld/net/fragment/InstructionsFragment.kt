/*
 * Shows a three-step setup checklist: step one connects the chair over BLE, step two sends Wi-Fi
 * details, and step three opens a help web page. setResult reads progress from the shared
 * DataManager singleton. Step one counts as finished when the stored BLE device is connected, and
 * step two only when step one is finished and wifiState equals 1. setResult runs on resume and on
 * LiveEventBus events for a received serial number or Wi-Fi success, while a disconnect event
 * resets both steps. From initView until onDestroyView the fragment is registered with
 * BleTransferController as a DevDataListener, and isActive limits Wi-Fi state replies to while it
 * is resumed.
 */
package com.melrirex.ogawaworld.net.fragment

import android.os.Build
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.brinevan.softaplib.wifi.WiFiManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.base.BaseViewModelFragment
import com.melrirex.base.network.Constant
import com.melrirex.base.utils.CommonUtil
import com.melrirex.ogawaworld.basecommon.ble.BleTransferController
import com.melrirex.ogawaworld.basecommon.ble.DevDataListener
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.basecommon.viewmodel.CommonViewModel
import com.melrirex.ogawaworld.net.R
import com.melrirex.ogawaworld.net.dialog.BleConnectDialog
import com.melrirex.ogawaworld.net.dialog.WifiConnectDialog
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.fragment_instructions.*

class InstructionsFragment : BaseViewModelFragment<CommonViewModel>(), View.OnClickListener,
    DevDataListener {

    override fun setVMClass(): Class<CommonViewModel> {
        return CommonViewModel::class.java
    }

    private lateinit var wifiManager: WiFiManager
    // true only between onResume and onPause; onDevStateReply ignores replies while it is false.
    private var isActive = false
    private var wifiState = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_instructions
    }

    override fun initView() {
        wifiManager = WiFiManager.getInstance(activity)
        iv_bg_tip1.setOnClickListener(this)
        iv_bg_tip2.setOnClickListener(this)
        iv_bg_tip3.setOnClickListener(this)
        // The labels are first refreshed from DataManager, then the serial text is overwritten
        // with the value carried by the event, and the device is bound through the view model.
        LiveEventBus.get("GET_SERIAL_NUMBER_FROM_BLE_NET", String::class.java)
            .observe(viewLifecycleOwner) { serialNumber ->
                setResult()
                tv_sn.setText(String.format(getString(R.string.serial_number), serialNumber))
                ToastUtils.showShort(getString(R.string.connect_success))
                stateObserver(false, false)
                viewModel.bindDevice()
            }
        // The payload is ignored; the event only triggers a re-read of DataManager.
        LiveEventBus.get("CHAIR_CONNECT_WIFI_SUCCESS", Boolean::class.java)
            .observe(viewLifecycleOwner) { setResult() }
        // Resets both steps to unfinished and clears the serial without consulting DataManager.
        LiveEventBus.get("BLE_STATUS_DISCONNECT", Boolean::class.java)
            .observe(viewLifecycleOwner) {
                tv_sn.setText("")
                tv_tip1_result.isSelected = false
                tv_tip2_result.isSelected = false
                tv_tip1_result.text = getString(R.string.unfinished)
                tv_tip2_result.text = getString(R.string.unfinished)
            }
        // Paired with the unregister in onDestroyView, so the controller stops calling back once
        // the views are gone.
        BleTransferController.INSTANCE.registerDevDataListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BleTransferController.INSTANCE.unRegisterDevDataListener(this)
    }

    // Example: stored device connected and wifiState 1 gives both steps finished. wifiState 0
    // gives step one finished and step two unfinished. No stored device gives both unfinished and
    // clears the serial, unless a non-empty serialNumber is stored, which is then shown anyway.
    private fun setResult() {
        val data = DataManager.getInstance()
        if (data.bleDevice == null) {
            tv_sn.text = ""
        }
        data.serialNumber.let {
            if (!it.isNullOrEmpty()) {
                tv_sn.text = (String.format(getString(R.string.serial_number), data.serialNumber))
            }
        }

        tv_tip1_result.let {
            if (it != null) {
                val bleDevice = data.bleDevice
                it.isSelected = bleDevice != null && BleManager.getInstance().isConnected(bleDevice)
                it.setText(if (it.isSelected) R.string.finished else R.string.unfinished)

                tv_tip2_result.let { view ->
                    view.isSelected = it.isSelected && data.wifiState == 1
                    view.setText(if (view.isSelected) R.string.finished else R.string.unfinished)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // isActive is set before the refresh, so device-state replies are accepted from this point
        // on.
        isActive = true
        setResult()
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_bg_tip1 -> {
                // Devices on Android 12 (API S) and above request BLE_PERMISSION_12; older ones
                // request BLE_PERMISSION. After permission is granted, Bluetooth and then location
                // must be on, and each failed check shows a toast and stops before the dialog
                // opens.
                AndPermission.with(this).runtime()
                    .permission(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Constant.BLE_PERMISSION_12 else Constant.BLE_PERMISSION)
                    .onGranted { _ ->
                        if (!BleManager.getInstance().isBlueEnable) {
                            ToastUtils.showShort(getString(R.string.please_open_ble))
                            return@onGranted
                        }

                        if(!CommonUtil.isOPenGPS(context)){
                            ToastUtils.showShort(getString(R.string.please_open_gps))
                            return@onGranted
                        }

                        BleConnectDialog(context!!).show()
                    }
                    .onDenied { _ ->
                        ToastUtils.showShort(getString(R.string.ble_permission_denied))
                    }
                    .start()
            }

            R.id.iv_bg_tip2 -> {
                // The selected state of the step-one label acts as the gate for the Wi-Fi step.
                if (!tv_tip1_result.isSelected) {
                    ToastUtils.showShort(getString(R.string.connect_net_tip))
                    return
                }
                WifiConnectDialog(requireContext()).show()
            }

            R.id.iv_bg_tip3 -> {
                // Opens the in-app web page route, passing the page address and a title as string
                // extras.
                ARouter.getInstance().build("/common/activity_simple_web")
                    .withString(
                        "url",
                        "http://manual.maker.example/help-web/voice/628Y3-index.html"
                    )
                    .withString("title", requireContext().getString(R.string.connect_speaker))
                    .navigation()
            }
        }
    }

    override fun onDevData() {

    }

    override fun onWifiNetReply(result: String) {

    }

    // Applies only while resumed. It sets step two from the reply alone, where 1 means finished,
    // without rechecking step one.
    override fun onDevStateReply(wifiState: Int) {
        if (isActive) {
            tv_tip2_result.let { it ->
                it.isSelected = wifiState == 1
                it.setText(if (it.isSelected) R.string.finished else R.string.unfinished)
            }
        }
    }

}
