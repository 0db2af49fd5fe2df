/*
 * Lets the user pick a nearby Bluetooth LE device, connect to it, and then waits for the device to
 * report its serial number before continuing. Once permissions are granted and Bluetooth is on,
 * initBottom builds the list and starts a scan, and onScanning adds each named device to it. The
 * next button connects to the selected row. On success, notifications are opened and
 * startCountDown begins a 20-second timeout while mHandler repeats the serial-number request every
 * 3 seconds. The serial number arrives through the event bus. For bind and reconnect flows, the
 * backend's checkDeviceResponse then decides whether to navigate onward or disconnect.
 */
package com.melrirex.ogawaworld.bleconnect.activity

import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.toPx
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.network.Constant
import com.melrirex.base.utils.CommonUtil
import com.melrirex.base.utils.printNoNull
import com.melrirex.base.widget.DividerDecoration
import com.melrirex.ogawaworld.basecommon.bean.BleDeviceBean
import com.melrirex.ogawaworld.basecommon.ble.BleTransferController
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.bleconnect.R
import com.melrirex.ogawaworld.bleconnect.adapter.BleListAdapter
import com.melrirex.ogawaworld.bleconnect.dialog.ConnectFailedDialog
import com.melrirex.ogawaworld.bleconnect.viewmodel.BleConnectViewModel
import com.yanzhenjie.permission.AndPermission

@Route(path = PathConstants.BLE_SCAN_ACTIVITY)
class BleConnectActivity : BaseViewModelActivity<BleConnectViewModel>() {

    /**
     * Only set in initBottom, which runs after permissions are granted and Bluetooth is on. Code
     * that reads the list must only run after that.
     */
    private lateinit var adapter: BleListAdapter
    /**
     * Timeout for the wait after a successful connection. Started in startCountDown and cancelled
     * when the serial number arrives or the screen is destroyed.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Index into adapter.data of the chosen row, or -1 when nothing is chosen. Reset to -1 by
     * refresh because the list is rebuilt.
     */
    private var selectPosition = -1
    /**
     * Read with typeName, h5Path, userDeviceId and deviceId from the intent only outside the voice
     * flow. Compared with the backend's deviceTypeCode.
     */
    private var typeCode = ""
    private var typeName = ""
    private var h5Path = ""
    private var userDeviceId = 0
    private var deviceId = 0
    /**
     * MAC of the connected device, set in onConnectSuccess and sent to modifyDevice in the
     * reconnect flow.
     */
    private var androidUUID = ""
    private var isScanning = false // 正在扫描
    /**
     * Taken from the intent, 0 when absent. Only reconnect and voice are checked explicitly, so 0
     * and bind both take the edit-name path.
     */
    private var connectType = 0
    /**
     * Created on the first failure and reused afterwards.
     */
    private var connectFailedDialog: ConnectFailedDialog? = null

    companion object {
        private const val TAG = "BleScanActivity"
        /**
         * Milliseconds, passed to the CountDownTimer in startCountDown.
         */
        private const val BLE_TIME_OUT = 20000   // 20秒
        private const val CONNECT_TYPE_BIND = 1
        private const val CONNECT_TYPE_RECONNECT = 2
        private const val CONNECT_TYPE_VOICE = 3

        /**
         * Message id for the serial-number polling loop in mHandler.
         */
        private const val GET_SERIAL_NUMBER = 1001
    }

    /**
     * Each GET_SERIAL_NUMBER message sends the request and reposts itself 3 s later while
     * DataManager has no serial number. For example, after a connection at t=0 requests go out at
     * 3, 6, 9 s and so on, until the number appears or the messages are removed.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                GET_SERIAL_NUMBER -> { //请求序列号
                    //循环发送
                    if (DataManager.getInstance().serialNumber.isNullOrEmpty()) {
                        Log.e("home", "请求序列号")
                        BleTransferController.INSTANCE.sendCommand("7BA60021")
                        //3S 循环读取
                        sendEmptyMessageDelayed(GET_SERIAL_NUMBER, 3 * 1000)
                    }
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_ble_scan

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            finish()
        }
        // The serial number arriving ends the connect flow. The bus also delivers events
        // while this screen is covered, so the event is only acted on when this activity is on
        // top. The voice flow just closes. Bind and reconnect first ask the backend whether the
        // device is registered.
        LiveEventBus.get("GET_SERIAL_NUMBER_FROM_BLE", String::class.java).observe(this) {
            if (CommonUtil.isActivityTop(BleConnectActivity::class.java, this)) {
                dismissLoadingDialog()
                // Cancelling the timer keeps its onFinish from calling connectFailed later, and
                // removing the messages stops the polling.
                countDownTimer?.cancel()
                countDownTimer = null
                mHandler.removeMessages(GET_SERIAL_NUMBER)
                if (connectType == CONNECT_TYPE_VOICE) {
                    ToastUtils.showShort("连接成功")
                    finish()
                } else {
                    // The answer comes back through viewModel.checkDeviceResponse.
                    viewModel.findDevice()
                }
            }
        }

        // findDevice 1 means the device is known. The type must match before navigating: reconnect
        // updates the stored UUID and opens the main screen, while other types open name editing.
        // Values other than 0 and 1 are ignored.
        viewModel.checkDeviceResponse.observeForever {
            if (it.findDevice == 1) {
                if (typeCode == it.deviceTypeCode) {
                    if (connectType == CONNECT_TYPE_RECONNECT) {
                        viewModel.modifyDevice(deviceId, androidUUID, userDeviceId)
                        ARouter.getInstance().build("/massage/massage_main_activity")
                            .navigation()
                        finish()
                    } else {
                        ARouter.getInstance().build("/wifiNet/activity/editName")
                            .withString("h5Path", h5Path)
                            .withString("typeName", typeName)
                            .navigation()
                        finish()
                    }
                } else {
                    // With an empty typeCode a mismatch shows nothing and the connection stays
                    // open.
                    if (!TextUtils.isEmpty(typeCode)) {
                        Log.e("home", "设备型号错误")
                        ToastUtils.showShort(getString(R.string.type_code_error))
                        // 断开蓝牙连接、停止通知
                        BleTransferController.INSTANCE.stopIndicate()
                        BleManager.getInstance().disconnectAllDevice()
                    }

                }

            } else if (it.findDevice == 0) {
                Log.e("home", "设备未入库" + DataManager.getInstance().serialNumber)
                ToastUtils.showShort(getString(R.string.not_found_device))
                // 断开蓝牙连接、停止通知
                BleTransferController.INSTANCE.stopIndicate()
                BleManager.getInstance().disconnectAllDevice()
            }
        }

        // Forwards each UUID published by the view model to other screens through the event bus.
        viewModel.deviceUUID.observe(this) {
            LiveEventBus.get("MODIFY_DEVICE_UUID_SUCCESS", String::class.java)
                .post(it)
        }

        connectType = intent.getIntExtra("connectType", 0)
        //语音跳转过来的，不用获取以下参数
        if (connectType != CONNECT_TYPE_VOICE) {
            // The !! operators throw if a non-voice caller leaves out these extras.
            typeCode = intent.getStringExtra("typeCode")!!
            typeName = intent.getStringExtra("typeName")!!
            h5Path = intent.getStringExtra("h5Path")!!
            userDeviceId = intent.getIntExtra("id", 0)
            deviceId = intent.getIntExtra("deviceId", 0)
        }
        // In the voice flow typeName is still empty, so the title is blank.
        findViewById<TextView>(R.id.tv_title).text = typeName
        // API 31 and above needs a different Bluetooth permission set.
        val permission = if (Build.VERSION.SDK_INT >= 31) {
            Constant.BLE_PERMISSION_12
        } else {
            Constant.BLE_PERMISSION
        }
        AndPermission.with(this)
            .runtime()
            .permission(permission)
            .onGranted {
                // With Bluetooth off only a toast is shown. No list is built and no scan starts,
                // so the adapter stays uninitialized.
                if (!BleManager.getInstance().isBlueEnable) {
                    ToastUtils.showShort(R.string.please_open_ble)
                } else {
                    initBottom()
                }
            }.onDenied {
                finish()
            }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the scan animation started in onScanStarted, and the wait for the serial number.
        animationAction(false)
        countDownTimer?.cancel()
        mHandler.removeMessages(GET_SERIAL_NUMBER)
    }

    /**
     * Assumes the scanIv background is an AnimationDrawable; the cast fails otherwise.
     */
    private fun animationAction(flag: Boolean) {
        if (flag) {
            val drawable = findViewById<ImageView>(R.id.scanIv).background as AnimationDrawable
            drawable.start()
        } else {
            val drawable = findViewById<ImageView>(R.id.scanIv).background as AnimationDrawable
            drawable.stop()
        }
    }


    private fun initBottom() {
        adapter = BleListAdapter()
        // Rows without a MAC cannot be selected. The previous row's check mark is hidden before
        // the new one is shown; getViewByPosition can return null for rows not on screen, hence
        // the safe calls.
        adapter.setOnItemClickListener { _, _, position ->
            val dataBean = adapter.data[position]
            if (printNoNull(dataBean.mac).isEmpty()) {
                ToastUtils.showShort(getString(R.string.device_no_mac))
                return@setOnItemClickListener
            }
            if (selectPosition != -1) {
                val view = adapter.getViewByPosition(selectPosition, R.id.iv_select)
                view?.visibility = View.INVISIBLE
            }
            val view = adapter.getViewByPosition(position, R.id.iv_select)
            view?.visibility = View.VISIBLE
            selectPosition = position
            findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
        }
        findViewById<RecyclerView>(R.id.bleRv)?.apply {
            adapter = this@BleConnectActivity.adapter
            layoutManager = LinearLayoutManager(this@BleConnectActivity)
            // Divider in #EDEFF4, half of 1.toPx thick, with 75 on each side.
            val dm = DividerDecoration(
                Color.parseColor("#EDEFF4"), 1.toPx / 2, 75, 75
            )
            addItemDecoration(dm)
        }
        // The first scan starts as soon as the list is ready.
        scanBle()

        findViewById<TextView>(R.id.tv_next).setOnClickListener {
            if (!BleManager.getInstance().isBlueEnable) {
                ToastUtils.showShort(R.string.please_open_ble)
                return@setOnClickListener
            }
            if (selectPosition == -1) {
                return@setOnClickListener
            }

            //连接蓝牙
            cancelScan()
            connect()
        }

        // Only stops the scan, and only once a row is selected.
        findViewById<TextView>(R.id.tv_list_title).setOnClickListener {
            if (!BleManager.getInstance().isBlueEnable) {
                ToastUtils.showShort(R.string.please_open_ble)
                return@setOnClickListener
            }
            if (selectPosition == -1) {
                return@setOnClickListener
            }
            cancelScan()
        }

        findViewById<TextView>(R.id.tv_refresh).setOnClickListener {
            // Refresh is refused while scanning, without location, or with Bluetooth off.
            if (isScanning) {
                return@setOnClickListener
            }
            if (!CommonUtil.isOPenGPS(this)) {
                ToastUtils.showShort(getString(R.string.open_locate_before_use_ble))
                return@setOnClickListener
            }
            if (!BleManager.getInstance().isBlueEnable) {
                ToastUtils.showShort(R.string.please_open_ble)
                return@setOnClickListener
            }
            selectPosition = -1
            refresh()
        }
    }

    private fun scanBle() {
        // Set before the scan starts; cleared in onScanFinished or cancelScan.
        isScanning = true
        findViewById<TextView>(R.id.tv_refresh).text = getString(R.string.scanning2)
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
                animationAction(true)
            }

            override fun onScanning(bleDevice: BleDevice) {
                // Only results with a device and a non-null name reach the list.
                if (bleDevice.device != null) {
                    if (bleDevice.name != null) {
                        LogUtils.e("bleDevice mac:${bleDevice.mac}${bleDevice.name}")
                        val bean = BleDeviceBean()
                        bean.mac = bleDevice.mac
                        bean.bleName = bleDevice.name
                        adapter.addData(bean)
                    }
                }
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {
                animationAction(false)
                isScanning = false
                findViewById<TextView>(R.id.tv_refresh).text = getString(R.string.refresh)
            }
        })
    }

    private fun connect() {
        if (selectPosition == -1) {
            ToastUtils.showShort(getString(R.string.choose_ble_first))
            return
        }
        // Guards the adapter.data[selectPosition] lookup below.
        if (adapter.data.size == 0) {
            return
        }
        // Earlier connections are dropped and DataManager is cleared first, so a serial number
        // left from a previous device cannot satisfy the checks for this one.
        BleTransferController.INSTANCE.stopIndicate()
        BleManager.getInstance().disconnectAllDevice()
        DataManager.getInstance().clearBle()
        showLoadingDialog()
        BleManager.getInstance().connect(adapter.data[selectPosition].mac, object : BleGattCallback() {
            override fun onStartConnect() {

            }

            override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                LogUtils.e(TAG, "连接蓝牙失败---onConnectFail---${exception?.description}")
                dismissLoadingDialog()
                // true forces the failure dialog regardless of any stored serial number.
                connectFailed(true)
            }

            override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                LogUtils.e(TAG, "连接蓝牙成功---onConnectSuccess---")
                dismissLoadingDialog()
                DataManager.getInstance().setBleDevice(bleDevice)
                // Throws if the callback supplies no device.
                androidUUID = bleDevice!!.mac
                //连接成功-》开启通知-》获取序列号
                BleTransferController.INSTANCE.openBleIndicate()
                startCountDown()
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BleDevice?,
                gatt: BluetoothGatt?,
                status: Int
            ) {
                LogUtils.e(TAG, "连接蓝牙中断---onDisConnected---")
                dismissLoadingDialog()
                // Any disconnect clears the stored device and broadcasts false to other screens.
                DataManager.getInstance().clearBle()
                LiveEventBus.get("BLE_STATUS_DISCONNECT", Boolean::class.java)
                    .post(false)
            }
        })
    }

    private fun refresh() {
        cancelScan()
        // The list is emptied before rescanning so stale devices do not remain.
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        scanBle()
    }

    private fun cancelScan() {
        BleManager.getInstance().cancelScan()
        isScanning = false
        findViewById<TextView>(R.id.tv_refresh).text = getString(R.string.refresh)
    }

    fun startCountDown() {
        showLoadingDialog()
        // Cancelling any earlier timer leaves a single 20 s timeout running. The 500 ms tick does
        // nothing.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(BLE_TIME_OUT.toLong(), 500) {
            override fun onFinish() {
                connectFailed(false)
            }

            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()

        //3S 循环读取
        mHandler.sendEmptyMessageDelayed(GET_SERIAL_NUMBER, 3 * 1000)

    }

    /**
     * Stops polling. On timeout (false) the dialog appears only if no serial number arrived; for
     * example, a timer finishing at 20 s after the number was stored shows nothing.
     */
    fun connectFailed(isBleConnectFailed: Boolean) {
        mHandler.removeMessages(GET_SERIAL_NUMBER)
        if (isBleConnectFailed || DataManager.getInstance().serialNumber.isNullOrEmpty()) {
            LogUtils.e("onConnectSuccess ---连接设备---连接成功---获取序列号超时")
            if (connectFailedDialog == null) {
                connectFailedDialog = ConnectFailedDialog(this)
                // Any text click disconnects; index 0 also opens ReasonActivity, whose result is
                // handled in onActivityResult.
                connectFailedDialog!!.setOnTextClickListener { index ->
                    BleManager.getInstance().disconnectAllDevice()
                    if (index == 0) {
                        startActivityForResult(Intent(this@BleConnectActivity, ReasonActivity::class.java), 0)
                    }
                }
                connectFailedDialog!!.setOkClickListener(View.OnClickListener {
                    connectFailedDialog!!.dismiss()
                    BleManager.getInstance().disconnectAllDevice()
                    Log.e("home", "disconnectAllDevice")
                })
            }
            if (!connectFailedDialog!!.isShowing) {
                connectFailedDialog!!.show()
            }
            // Drops the reference so the timer is not kept once the flow has failed.
            countDownTimer = null
            dismissLoadingDialog()
        }
    }

    override fun setVMClass(): Class<BleConnectViewModel> {
        return BleConnectViewModel::class.java
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A rescan result closes the dialog and clicks refresh, which runs through the same
        // checks. The dialog exists here because ReasonActivity is only started from it.
        if (data?.getBooleanExtra("rescan", false) == true) {
            if (connectFailedDialog!!.isShowing) {
                connectFailedDialog!!.dismiss()
            }
            findViewById<TextView>(R.id.tv_refresh).performClick()
        }
    }

    /**
     * Stops scanning whenever the screen is no longer visible and resets the refresh label.
     */
    override fun onStop() {
        super.onStop()
        cancelScan()
    }
}
