/*
 * Shows the signed-in user's devices in a two-column grid and routes a tap on a device to a Wi-Fi
 * path or a Bluetooth path. A long press enters an edit mode whose top and bottom bars act on the
 * devices gathered in selectDevices: rename, share, delete and select all. For a Bluetooth device
 * it connects by stored address, opens indications, then sends a serial request every 3 seconds
 * through mHandler while a 13-second CountDownTimer runs. The serial-received event cancels both
 * and asks the view model to find the device, and checkDeviceResponse then opens the control
 * screen or drops the link. A failed connect or a timeout shows the reconnect dialog.
 */
package com.melrirex.ogawaworld.main.fragment

import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.toPx
import com.melrirex.base.base.BaseViewModelFragment
import com.melrirex.base.network.Constant
import com.melrirex.base.utils.CommonUtil
import com.melrirex.base.widget.DividerGridItemDecoration
import com.melrirex.ogawaworld.basecommon.bean.UserDeviceBean
import com.melrirex.ogawaworld.basecommon.ble.BleTransferController
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.basecommon.util.userToken
import com.melrirex.ogawaworld.basecommon.widget.ConfirmDialog
import com.melrirex.ogawaworld.basecommon.widget.ReconnectionBleDialog
import com.melrirex.ogawaworld.basecommon.widget.ReconnectionDialog
import com.melrirex.ogawaworld.main.R
import com.melrirex.ogawaworld.main.activity.DeviceTypeActivity
import com.melrirex.ogawaworld.main.activity.MainActivity
import com.melrirex.ogawaworld.main.adapter.UserDeviceAdapter
import com.melrirex.ogawaworld.main.bean.DeviceDeleteBean
import com.melrirex.ogawaworld.main.viewmodel.HomeDeviceViewModel
import com.melrirex.ogawaworld.main.widget.DeviceNameDialog
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.fragment_main.*

@Route(path = PathConstants.HOME_FRAGMENT)
class HomeFragment : BaseViewModelFragment<HomeDeviceViewModel>(), View.OnClickListener {

    // Grid adapter. Its data list is replaced whole on each userDevices emission, and its
    // show-edit flag decides whether a tap opens a device or is ignored.
    private var adapter = UserDeviceAdapter()
    // Devices checked in edit mode, filled by the check-change callback with no duplicates. Rename
    // and share act only when it holds exactly one device, and hideMenu empties it.
    private val selectDevices = ArrayList<UserDeviceBean>()
    // Position of the last device tapped outside edit mode.
    private var curLongClickPosition = 0
    // Makes MainActivity.checkUpdate run on the first onResume only, for the life of this fragment
    // instance.
    private var checkUpdate = false
    // Set once a device list has arrived, so setState skips refetching on later resumes. The
    // log_out event resets it so the next signed-in resume loads again.
    private var dataComplete = false
    private var deviceNameDialog: DeviceNameDialog? = null
    private var reconnectionDialog: ReconnectionDialog? = null
    private var reconnectionBleDialog: ReconnectionBleDialog? = null
    // Type code of the Bluetooth device being opened, compared with deviceTypeCode in
    // checkDeviceResponse. While it is empty, a type mismatch is ignored silently.
    private var typeCode = ""
    // Serial-number timeout timer. It is non-null only while waiting and is cleared on timeout or
    // when the serial event arrives.
    private var countDownTimer: CountDownTimer? = null
    // Page path of the Bluetooth device last tapped, stored together with typeCode.
    private var h5Path: String? = ""

    override fun getLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun initView() {
        tv_login.setOnClickListener(this)
        iv_add.setOnClickListener(this)
        tv_add_device.setOnClickListener(this)
        tv_exit.setOnClickListener(this)
        tv_all_select.setOnClickListener(this)
        tv_rename.setOnClickListener(this)
        tv_share.setOnClickListener(this)
        tv_delete.setOnClickListener(this)
        // The spinner is stopped at once; the refreshed list arrives later through userDevices.
        swipe_refresh_device.setOnRefreshListener {
            swipe_refresh_device.isRefreshing = false
            viewModel.getUserDevice()
        }
        rv_device.layoutManager = GridLayoutManager(context, 2)
        rv_device.setHasFixedSize(true)
        // Drops an earlier decoration first, so building the view again does not stack a second
        // set of dividers.
        if (rv_device.itemDecorationCount > 0) {
            rv_device.removeItemDecorationAt(0)
        }
        rv_device.addItemDecoration(DividerGridItemDecoration(2, 20.toPx, 20.toPx, false))
        rv_device.adapter = adapter
        // Enters edit mode and checks the pressed item. Returning true consumes the long press, so
        // no normal click follows it.
        adapter.setOnItemLongClickListener { _, _, position ->
            adapter.setShowEdit(true)
            showMenu()
            adapter.check(position, true)
            true
        }
        adapter.setOnCheckChangeListener(object : UserDeviceAdapter.OnCbCheckChangeListener {
            override fun onCheckChange(isChecked: Boolean, item: UserDeviceBean) {
                if (isChecked) {
                    if (!selectDevices.contains(item)) {
                        selectDevices.add(item)
                    }
                } else {
                    selectDevices.remove(item)
                }
                // The label switches to its not-all text only when every listed device is checked.
                // With 3 of 3 checked it shows not-all; with 2 of 3 it shows select-all again.
                if (selectDevices.size == adapter.data.size) {
                    tv_all_select.text = getString(R.string.not_all_select)
                } else {
                    tv_all_select.text = getString(R.string.all_select)
                }
                var ids = ""
                for (d in selectDevices) {
                    ids += "${d.id},"
                }
                tv_delete.isEnabled = selectDevices.isNotEmpty()
                // Rename and share need exactly one checked device with a null quoteUserDeviceId;
                // a device that has one keeps both buttons disabled.
                tv_rename.isEnabled = selectDevices.size == 1 && selectDevices[0].quoteUserDeviceId == null
                tv_share.isEnabled = selectDevices.size == 1 && selectDevices[0].quoteUserDeviceId == null
            }
        })
        adapter.setOnItemClickListener { _, _, position ->
            if (!adapter.isShowEdit()) {
                if (!isNetworkAvailable(requireContext())) {
                    ToastUtils.showShort(getString(R.string.connect_net_failed))
                    return@setOnItemClickListener
                }
                curLongClickPosition = position
                val item = adapter.data[position]
                // A device with enable 0 and a quoteUserDeviceId set is refused before any
                // network-specific step.
                if (item.enable == 0 && item.quoteUserDeviceId != null) {
                    ToastUtils.showShort(getString(R.string.device_disable))
                    return@setOnItemClickListener
                }
                // Only "wifi" and "bluetooth" are handled; any other netMethod makes the tap do
                // nothing.
                if (item.netMethod == "wifi") {
                    itemClickWifi(item)
                } else if (item.netMethod == "bluetooth") {
                    //判断蓝牙是否打开
                    if (!BleManager.getInstance().isBlueEnable) {
                        ToastUtils.showShort(getString(R.string.please_open_ble))
                        Log.e("home", "setOnItemClickListener please_ ")
                        return@setOnItemClickListener
                    }

                    typeCode = item.typeCode
                    h5Path = item.h5Path
                    // The permission set depends on the OS: Android 12 (S) and later ask for
                    // BLE_PERMISSION_12, earlier versions for BLE_PERMISSION.
                    AndPermission.with(this).runtime()
                        .permission(Build.VERSION.SDK_INT.run {
                            return@run if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                Constant.BLE_PERMISSION_12
                            } else {
                                Constant.BLE_PERMISSION
                            }
                        })
                        .onGranted {
                            // Bluetooth is checked again after the grant, because the adapter
                            // state can change while the permission prompt is showing.
                            if (!BleManager.getInstance().isBlueEnable) {
                                ToastUtils.showShort(R.string.please_open_ble)
                                return@onGranted
                            }
                            itemClickBluetooth(item)
                        }.onDenied {
                            ToastUtils.showShort(getString(R.string.ble_permission_denied))
                        }.start()
                }
            }
        }
        stateObserver(true)
        // Each emission replaces the whole list. An empty list shows the placeholder and "(0)";
        // otherwise the grid appears with the count, for example "(3)" for three devices.
        viewModel.userDevices.observe(this) {
            adapter.data.clear()
            adapter.addData(it)
            adapter.notifyDataSetChanged()
            dataComplete = true
            if (adapter.data.isEmpty()) {
                group_no_device.visibility = View.VISIBLE
                tv_device_num.text = "(0)"
            } else {
                swipe_refresh_device.visibility = View.VISIBLE
                rv_device.visibility = View.VISIBLE
                group_no_device.visibility = View.GONE
                tv_device_num.text = "(${adapter.data.size})"
            }
        }
        // Any deviceName emission leaves edit mode and reloads the list.
        viewModel.deviceName.observe(this) {
            hideMenu()
            viewModel.getUserDevice()
        }
        // These bus events, like MODIFY_DEVICE_UUID_SUCCESS below, only trigger a reload of the
        // device list.
        LiveEventBus.get("get_user_device", String::class.java).observe(this) {
            viewModel.getUserDevice()
        }
        // Serial number received: the timeout timer and any pending serial request are cancelled,
        // so neither the timeout dialog nor another request follows. The device lookup then goes
        // to the view model.
        LiveEventBus.get("GET_SERIAL_NUMBER_FROM_BLE_HOME", String::class.java).observe(viewLifecycleOwner) {
            countDownTimer?.cancel()
            countDownTimer = null
            viewModel.findDevice()
            //移除请求序列号消息
            mHandler.removeMessages(GET_SERIAL_NUMBER)
            dismissLoadingDialog()
        }
        LiveEventBus.get("MODIFY_DEVICE_UUID_SUCCESS", String::class.java).observe(this) {
            viewModel.getUserDevice()
        }
        LiveEventBus.get("log_out", String::class.java).observe(this) {
            dataComplete = false
        }
        viewModel.checkDeviceResponse.observe(viewLifecycleOwner) {
            // findDevice 1 with a matching type opens the control screen. findDevice 1 with a
            // different non-empty typeCode, or findDevice 0, stops indications and drops every BLE
            // link. Other values, or a mismatch while typeCode is empty, leave the link as it is.
            if (it.findDevice == 1) {
                if (typeCode == it.deviceTypeCode) {
                    ARouter.getInstance().build("/massage/massage_main_activity").navigation()
                } else if (!TextUtils.isEmpty(typeCode)) {
                    Log.e("home", "typeCode=${typeCode}--it.deviceTypeCode${it.deviceTypeCode}")
                    ToastUtils.showShort(getString(R.string.type_code_error))
                    BleTransferController.INSTANCE.stopIndicate()
                    BleManager.getInstance().disconnectAllDevice()
                }
            } else  if (it.findDevice == 0) {
                ToastUtils.showShort(getString(R.string.not_found_device))
                BleTransferController.INSTANCE.stopIndicate()
                BleManager.getInstance().disconnectAllDevice()
            }
        }
    }

    override fun init() {
        super.init()
        savePageVent("HomeFragment")
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setColorNoTranslucent(requireActivity(), ColorUtils.getColor(R.color.colorItem))
        StatusBarUtil.setDarkMode(activity!!)
        // setState runs on every resume, so signing in or out on another screen is reflected when
        // the user returns.
        setState()
        if (!checkUpdate) {
            (requireActivity() as MainActivity).checkUpdate()
            checkUpdate = true
        }
        // The back key is caught on the root view only while the edit bar group_top is visible. In
        // that case it leaves edit mode and consumes the key; otherwise the key goes on to the
        // activity.
        view?.let {
            // 一定要设置；因为只有获取焦点，控件才能获取到键盘事件
            it.isFocusableInTouchMode = true
            it.requestFocus()
            it.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && group_top.visibility == View.VISIBLE) {
                    hideMenu()
                    true
                } else {
                    false
                }
            }
        }
        // Drops the BLE link by stopping indications and disconnecting every device.
        btn_test.setOnClickListener {
            BleTransferController.INSTANCE.stopIndicate()
            BleManager.getInstance().disconnectAllDevice()
        }
    }

    // Picks the signed-out or signed-in layout from userToken, where a null or empty token counts
    // as signed out. When signed in, it fetches devices only if none have loaded since creation or
    // since the last log_out.
    private fun setState() {
        if (TextUtils.isEmpty(userToken)) {
            group_un_login.visibility = View.VISIBLE
            group_login.visibility = View.GONE
            group_no_device.visibility = View.GONE
            rv_device.visibility = View.GONE
            swipe_refresh_device.visibility = View.GONE
        } else {
            group_login.visibility = View.VISIBLE
            group_un_login.visibility = View.GONE
            if (!dataComplete) {
                viewModel.getUserDevice()
            }
        }
    }

    // With a 13000 ms timeout and requests at 3000, 6000, 9000 and 12000 ms, each connection sends
    // at most four serial requests before the timeout fires.
    companion object {
        //请求序列号超时时间
        private const val BLE_TIME_OUT = 13000
        //请求序列号
        private const val GET_SERIAL_NUMBER = 1001
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_login -> ARouter.getInstance().build("/user/activity_login").navigation()
            // Adding a device needs a token; without one the user is sent to the login screen
            // instead.
            R.id.iv_add, R.id.tv_add_device -> {
                if (TextUtils.isEmpty(userToken)) {
                    ARouter.getInstance().build("/user/activity_login").navigation()
                } else {
                    startActivity(Intent(requireActivity(), DeviceTypeActivity::class.java))
                }
            }
            R.id.tv_exit -> {
                hideMenu()
            }
            R.id.tv_all_select -> {
                // Flips select-all on the adapter. When that turns it off, every item is also
                // unchecked.
                adapter.setSelectAll(!adapter.getSelectAll())
                if (!adapter.getSelectAll()) {
                    cancelCheck()
                }
            }
            R.id.tv_rename -> {
                if (selectDevices.size == 1) {
                    showDeviceNameDialog(selectDevices[0].deviceId, selectDevices[0].name, selectDevices[0].id)
                }
            }
            R.id.tv_share -> {
                if (selectDevices.size == 1) {
                    ARouter.getInstance().build("/scenes/deviceshare/activity/deviceshare").withString("sn", selectDevices[0].sn)
                        .navigation()
                }
            }
            R.id.tv_delete -> {
                if (selectDevices.size > 0) {
                    val dialog = ConfirmDialog(requireContext())
                    // On confirm, the deviceId of each checked device goes into one
                    // DeviceDeleteBean. All BLE links are dropped before the delete request, and
                    // edit mode closes at once without waiting for the result.
                    dialog.setOnUpdateClickListener {
                        val ids = ArrayList<Int>()
                        for (i in selectDevices.indices) {
                            if (selectDevices[i].netMethod == "bluetooth") {
                                DataManager.getInstance().bleDevice?.device?.address.equals(selectDevices[i].androidUuid)
                            }
                            ids.add(selectDevices[i].deviceId)
                        }
                        val data = DeviceDeleteBean(ids)
                        BleManager.getInstance().disconnectAllDevice()
                        viewModel.deleteDevice(data)
                        dialog.dismiss()
                        hideMenu()
                    }
                    dialog.setOnCancelClickListener {
                        dialog.dismiss()
                    }
                    // delete_confirm is a format string filled with the count, for example 2 when
                    // two devices are checked.
                    var text = getString(R.string.delete_confirm)
                    text = String.format(text, selectDevices.size)
                    dialog.setContent(text)
                    dialog.show()
                }
            }
        }
    }

    // Enters edit mode by showing both edit bars, resetting select-all and hiding MainActivity's
    // tabs. The as? cast skips the tab step when the host is another activity.
    private fun showMenu() {
        StatusBarUtil.setDarkMode(activity)
        group_top.visibility = View.VISIBLE
        group_bottom.visibility = View.VISIBLE
        adapter.setSelectAll(false)
        (activity as? MainActivity)?.apply {
            this.setTabVisible(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Edit mode never outlasts leaving the screen, because hideMenu also clears the selection.
        hideMenu()
    }

    // Undoes showMenu and also empties selectDevices and unchecks every item, so the next edit
    // mode starts with nothing selected.
    private fun hideMenu() {
        StatusBarUtil.setLightMode(activity)
        group_top.visibility = View.GONE
        group_bottom.visibility = View.GONE
        adapter.setShowEdit(false)
        selectDevices.clear()
        cancelCheck()
        adapter.setSelectAll(false)
        (activity as? MainActivity)?.apply {
            this.setTabVisible(true)
        }
    }

    // Reuses one dialog and installs the confirm listener again on each call, so it renames the
    // current device. A null or empty name keeps the dialog open and sends nothing.
    private fun showDeviceNameDialog(deviceId: Int, name: String?, id: Int) {
        if (deviceNameDialog == null) {
            deviceNameDialog = DeviceNameDialog(requireActivity())
        }
        deviceNameDialog?.setDeviceName(name)
        deviceNameDialog?.setOnConfirmClickListener {
            val newName = deviceNameDialog?.getDeviceName()
            if (newName != null && newName.isNotEmpty()) {
                viewModel.modifyDeviceName(deviceId, newName, id)
                deviceNameDialog?.dismiss()
            }
        }
        if (deviceNameDialog?.isShowing == false) deviceNameDialog?.show()
    }

    private fun cancelCheck() {
        // Unchecks items one index at a time across the whole adapter list.
        for (i in adapter.data.indices) {
            adapter.check(i, false)
        }
    }

    private fun itemClickWifi(userDeviceBean: UserDeviceBean) {
        // connStatus 0 with a quoteUserDeviceId only shows an offline toast. connStatus 0 without
        // one offers the Wi-Fi setup screen with the device's rules, tips, image and type. Any
        // other status opens the control screen, but only when controlType is "h5".
        if (userDeviceBean.connStatus == 0 && userDeviceBean.quoteUserDeviceId != null) {
            ToastUtils.showShort(getString(R.string.device_offline))
        } else if (userDeviceBean.connStatus == 0 && userDeviceBean.quoteUserDeviceId == null) {
            // A new dialog is built on each tap, so its reconnect action always carries this
            // device's setup data.
            reconnectionDialog = ReconnectionDialog(requireContext())
            reconnectionDialog?.setOnReconnectClickListener {
                ARouter.getInstance().build("/wifi_net/activity_wifi_net")
                    .withString("wifiRules", userDeviceBean.wifiRules)
                    .withString("netTips", userDeviceBean.netTips)
                    .withString("netImg", userDeviceBean.netImg)
                    .withString("h5Path", userDeviceBean.h5Path)
                    .withString("typeName", userDeviceBean.typeName)
                    .navigation()
                reconnectionDialog?.dismiss()
            }
            reconnectionDialog?.setOnCancelClickListener {
                this.reconnectionDialog?.dismiss()
            }
            reconnectionDialog?.show()
        } else {
            if (userDeviceBean.controlType == "h5") {
                ARouter.getInstance().build("/massage/massage_main_activity").navigation()
            }
        }
    }

    private fun itemClickBluetooth(userDeviceBean: UserDeviceBean) {
        //判断当前绑定的是否和当前连接的是同一个蓝牙设备，若是同一个则直接进入
        if (DataManager.getInstance().bleDevice != null) {
            if (!userDeviceBean.androidUuid.isNullOrEmpty()) {
                // Reached only with a non-empty androidUuid, so if no device is cached the
                // comparison is false and the flow falls through to connect.
                if (DataManager.getInstance().bleDevice?.device?.address.equals(userDeviceBean.androidUuid)) {
                    ARouter.getInstance().build("/massage/massage_main_activity").navigation()
                    return
                }
            }
        }
        // With a stored address the app connects directly. Without one, every link and the cached
        // device are dropped and the reconnect dialog is offered.
        if (!userDeviceBean.androidUuid.isNullOrEmpty()) {
            connect(userDeviceBean)
        } else {
            Log.e("home", "showReconnectDialog.show itemClickBluetooth")
            BleTransferController.INSTANCE.stopIndicate()
            BleManager.getInstance().disconnectAllDevice()
            DataManager.getInstance().clearBle()
            showReconnectDialog(userDeviceBean)
        }
    }

    fun showReconnectDialog(userDeviceBean: UserDeviceBean) {
        // A dialog that is not showing is built again, so its actions use this device.
        if (reconnectionBleDialog?.isShowing != true) {
            reconnectionBleDialog = ReconnectionBleDialog(requireContext())
            reconnectionBleDialog?.setTitle(getString(R.string.ble_connect_failed))
            reconnectionBleDialog?.setContent(getString(R.string.ble_connect_failed_tip))
            reconnectionBleDialog?.setReconnectText(getString(R.string.auto_reconnection))
            reconnectionBleDialog?.setOnReconnectClickListener {
                //自动重联
                connect(userDeviceBean)
                reconnectionBleDialog?.dismiss()
            }
            // Manual reconnect checks the permissions, then Bluetooth, then location, and then
            // opens the scan screen with connectType 2 and this device's type and ids.
            reconnectionBleDialog?.setOnHandReconnectClickListener {
                //手动重联
                AndPermission.with(this).runtime()
                    .permission(Build.VERSION.SDK_INT.run {
                        return@run if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            Constant.BLE_PERMISSION_12
                        } else {
                            Constant.BLE_PERMISSION
                        }
                    })
                    .onGranted {
                        //判断蓝牙是否打开
                        if (!BleManager.getInstance().isBlueEnable) {
                            ToastUtils.showShort(getString(R.string.please_open_ble))
                            Log.e("home", "AndPermission please_open_ble")
                            return@onGranted
                        }
                        if (!CommonUtil.isOPenGPS(requireContext())) {
                            ToastUtils.showShort(getString(R.string.please_open_gps))
                            return@onGranted
                        }
                        ARouter.getInstance().build("/bleContent/activity/scan")
                            .withInt("connectType", 2)
                            .withString("h5Path", userDeviceBean.h5Path)
                            .withString("typeCode", userDeviceBean.typeCode)
                            .withString("typeName", userDeviceBean.typeName)
                            .withInt("id", userDeviceBean.id)
                            .withInt("deviceId", userDeviceBean.deviceId)
                            .navigation()
                    }.onDenied {
                        ToastUtils.showShort(getString(R.string.ble_permission_denied))
                    }.start()
                // The dialog closes right away, before the permission result comes back.
                reconnectionBleDialog?.dismiss()
            }
            // Cancelling also clears the cached BLE device, so a later tap does not match a stale
            // address.
            reconnectionBleDialog?.setOnCancelClickListener {
                DataManager.getInstance().clearBle()
                this.reconnectionBleDialog?.dismiss()
            }
        }
        // Shows the dialog only if it is not already up, so a second failure while it is visible
        // keeps the existing dialog and its device.
        if (reconnectionBleDialog?.isShowing == false) {
            Log.e("home", "reconnectionBleDialog.show")
            reconnectionBleDialog?.show()
        }
    }

    // Tears down any current link and cached device first, then waits 800 ms on the main thread
    // before connecting by address. The check inside the delayed block drops the attempt if
    // androidUuid is empty.
    private fun connect(userDeviceBean: UserDeviceBean) {
        BleTransferController.INSTANCE.stopIndicate()
        BleManager.getInstance().disconnectAllDevice()
        DataManager.getInstance().clearBle()
        group_login.postDelayed({
            if (TextUtils.isEmpty(userDeviceBean.androidUuid)) return@postDelayed
            BleManager.getInstance().connect(userDeviceBean.androidUuid, object : BleGattCallback() {
                override fun onStartConnect() {
                    showLoadingDialog(null, false)
                }

                // A failed connect ends the loading state and offers the reconnect dialog for the
                // same device.
                override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                    Log.e("home", "onConnectFail = " + exception?.description)
                    Log.e("home", "showReconnectDialog.show onConnectFail")
                    dismissLoadingDialog()
                    showReconnectDialog(userDeviceBean)
                }

                // On success the device is stored in DataManager, indications are opened and the
                // serial wait starts. The loading dialog is dismissed here and shown again by
                // startCountDown.
                override fun onConnectSuccess(
                    bleDevice: BleDevice?,
                    gatt: BluetoothGatt?,
                    status: Int
                ) {
                    Log.e("home", "连接成功")
                    dismissLoadingDialog()
                    DataManager.getInstance().bleDevice = bleDevice
                    BleTransferController.INSTANCE.openBleIndicate()
                    startCountDown(userDeviceBean)
                }

                // Any disconnect, whether started by the app or not, clears the cached device and
                // posts false on BLE_STATUS_DISCONNECT.
                override fun onDisConnected(
                    isActiveDisConnected: Boolean,
                    device: BleDevice?,
                    gatt: BluetoothGatt?,
                    status: Int
                ) {
                    Log.e("home", "连接中断isActiveDisConnected=${isActiveDisConnected}")
                    dismissLoadingDialog()
                    BleTransferController.INSTANCE.stopIndicate()
                    DataManager.getInstance().clearBle()
                    LiveEventBus.get("BLE_STATUS_DISCONNECT", Boolean::class.java).post(false)
                }
            })
        }, 800)
    }

    // Starts the 13000 ms timeout with 500 ms ticks that do nothing and shows the loading dialog.
    // It then schedules the first serial request for 3000 ms later rather than sending one at
    // once.
    fun startCountDown(userDeviceBean: UserDeviceBean) {
        countDownTimer = object : CountDownTimer(BLE_TIME_OUT.toLong(), 500) {
            override fun onFinish() {
                // If a serial number did arrive, nothing happens here. The reconnect dialog shows
                // only when the whole window passed with no serial, and the requests stop.
                if (DataManager.getInstance().serialNumber.isNullOrEmpty()) {
                    mHandler.removeMessages(GET_SERIAL_NUMBER)
                    LogUtils.e("onConnectSuccess ---连接设备---连接成功---获取序列号超时" + DataManager.getInstance().serialNumber)
                    Log.e("home", "showReconnectDialog.show onFinish")
                    showReconnectDialog(userDeviceBean)
                    countDownTimer = null
                    dismissLoadingDialog()
                }
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
        countDownTimer?.start()
        showLoadingDialog(null, false)
        //请求序列号,3s 还未成功，间隔3s发送一次任务
        mHandler.sendEmptyMessageDelayed(GET_SERIAL_NUMBER, 3000)
    }

    //请求序列号
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so each GET_SERIAL_NUMBER pass runs on the UI
        // thread, ordered with the timer and event-bus callbacks.
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                GET_SERIAL_NUMBER -> {
                    // The retry loop ends by itself once serialNumber is set, because each pass
                    // re-posts only while it is still empty. removeMessages at the serial-received
                    // event or the timeout clears the next pass.
                    if (DataManager.getInstance().serialNumber.isNullOrEmpty()) {
                        Log.e("home", "请求序列号")
                        BleTransferController.INSTANCE.sendCommand("7BA60021")
                        sendEmptyMessageDelayed(GET_SERIAL_NUMBER, 3000)
                    }
                }
            }
        }
    }

    // Shows the loading dialog, then sends one serial request from a background thread after 2000
    // ms. The dialog is dismissed by the serial-received event, not here.
    fun getSerialNumber() {
        showLoadingDialog(null, false)
        Thread {
            Thread.sleep(2000)
            //获取序列号
            BleTransferController.INSTANCE.sendCommand("7BA60021")
        }.start()
    }

    override fun setVMClass(): Class<HomeDeviceViewModel> {
        return HomeDeviceViewModel::class.java
    }
}
