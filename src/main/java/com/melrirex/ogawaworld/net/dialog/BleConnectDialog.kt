/*
 * Scans for BLE devices, lists them, connects to the chosen one and then waits for the device to
 * report its serial number. The init block starts a scan whose results feed the adapter. The
 * confirm button calls connect(), which uses the MAC at selectPosition, the same index that the
 * row click handler sets. On a successful connection, startCountDown() runs a 20 s timeout and a
 * main-thread polling loop in mHandler that resends the serial request. A String posted on
 * GET_SERIAL_NUMBER_FROM_BLE_NET ends both the timeout and the polling and closes the dialog.
 */
package com.melrirex.ogawaworld.net.dialog

import android.app.Dialog
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.toPx
import com.melrirex.base.utils.CommonUtil
import com.melrirex.base.utils.printNoNull
import com.melrirex.base.widget.DividerDecoration
import com.melrirex.base.widget.LoadingDialog
import com.melrirex.ogawaworld.basecommon.bean.BleDeviceBean
import com.melrirex.ogawaworld.basecommon.ble.BleTransferController
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.net.R
import com.melrirex.ogawaworld.net.adapter.BleListAdapter

class BleConnectDialog(context: Context) : Dialog(context), View.OnClickListener {
    private lateinit var adapter: BleListAdapter

    /**
     * Set by scanBle and cleared in onScanFinished, so refresh can ignore taps while a scan is
     * running.
     */
    private var isScanning = false

    /**
     * Index into adapter.data of the chosen row, or -1 for none. Refresh resets it because the
     * list is cleared.
     */
    private var selectPosition = -1

    private var loadingDialog: LoadingDialog? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Bound to the main looper, so the timer, the disconnect callback and dismiss all remove
     * messages from the same queue that the polling uses.
     */
    private val mHandler =
        object : Handler(Looper.getMainLooper()) {
            // The handler keeps rescheduling itself only while DataManager has no serial number.
            // Once a number is stored, the next message does nothing, and polling ends.
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    GET_SERIAL_NUMBER -> {
                        val number = DataManager.getInstance().serialNumber
                        //没获取到序列号，重新申请序列号
                        if (number.isNullOrEmpty()) {
                            Log.e("home", "请求序列号")
                            //启动定时器，5秒钟读取一次序列号
                            BleTransferController.INSTANCE.sendCommand("7BA60021")
                            sendEmptyMessageDelayed(GET_SERIAL_NUMBER, 5000L)
                        }
                    }
                }
            }
        }

    /**
     * setContentView must come before every findViewById. The adapter must exist before the scan
     * starts, because scan results are added to it.
     */
    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        setContentView(R.layout.dialog_ble_connect)
        initAdapter()
        initRecyclerView()
        scanBle()
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)

        // Any String posted on this key ends the wait, and the posted value itself is not read.
        LiveEventBus.get("GET_SERIAL_NUMBER_FROM_BLE_NET", String::class.java).observeForever {
            countDownTimer?.cancel()
            countDownTimer = null
            mHandler.removeMessages(GET_SERIAL_NUMBER)
            dismissLoadingDialog()
            dismiss()
        }
    }

    private fun initAdapter() {
        adapter = BleListAdapter()
        // Marks the tapped row and unmarks the previous one by changing their views directly, not
        // by rebinding them.
        adapter.setOnItemClickListener { _, _, position ->
            val adapterData = adapter.data
            // connect() passes this MAC to BleManager, so a row without one cannot be selected.
            if (printNoNull(adapterData[position].mac).isEmpty()){
                // 没有mac，不能选中
                ToastUtils.showShort(context.getString(R.string.device_no_mac))
                return@setOnItemClickListener
            }

            //选中之前的列表，取消选中
            if (selectPosition != -1) {
                // getViewByPosition may return null for a row with no bound view, so the ?. call
                // skips it.
                val old = adapter.getViewByPosition(selectPosition, R.id.iv_select)
                old?.visibility = View.INVISIBLE
            }

            val new = adapter.getViewByPosition(position, R.id.iv_select)
            new?.visibility = View.VISIBLE

            selectPosition = position
        }
    }

    private fun initRecyclerView() {
        val rv = findViewById<RecyclerView>(R.id.rv_ble)
        rv?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(context)
            val mDecoration = DividerDecoration(Color.parseColor("#EDEFF4"), 1.toPx)
            it.addItemDecoration(mDecoration)
        }
    }

    /**
     * Shows the scanning label until onScanFinished restores the refresh label.
     */
    private fun scanBle() {
        isScanning = true
        findViewById<TextView>(R.id.tv_refresh).text = context.getString(R.string.scanning2)
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
            }

            override fun onScanning(bleDevice: BleDevice?) {
                bleDevice?.let {
                    // Only devices that have both a device object and a name are listed.
                    if (it.device == null || it.name == null) {
                        return
                    }
                    LogUtils.e("bleDevice mac:${it.mac}${it.name}")
                    val bleDeviceBean = BleDeviceBean()
                    bleDeviceBean.mac = it.mac
                    bleDeviceBean.bleName = it.name
                    adapter.addData(bleDeviceBean)
                }
            }

            override fun onScanFinished(scanResultList: MutableList<BleDevice>?) {
                isScanning = false
                findViewById<TextView>(R.id.tv_refresh).text = context.getString(R.string.refresh)
            }
        })
    }

    /**
     * Any earlier link is torn down first: indication stopped, all devices disconnected and
     * DataManager cleared. This way no stale device is left when the new one connects. The scan is
     * also cancelled, so no rows are added while connecting.
     */
    private fun connect() {
        //没选中
        if (selectPosition == -1) {
            ToastUtils.showShort(context.getString(R.string.choose_ble_first))
            return
        }

        //没扫描到
        if (adapter.data.size == 0) {
            return
        }
        //关闭蓝牙指令接收
        BleTransferController.INSTANCE.stopIndicate()
        //清空蓝牙连接
        BleManager.getInstance().disconnectAllDevice()
        DataManager.getInstance().clearBle()
        //开始连接蓝牙
        showLoadingDialog()
        BleManager.getInstance().cancelScan()
        BleManager.getInstance()
            .connect(adapter.data[selectPosition].mac, object : BleGattCallback() {

                override fun onStartConnect() {
                }

                // The selection is kept, so the user can press confirm again to retry.
                override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                    LogUtils.e(TAG, "连接蓝牙失败---onConnectFail---${exception?.description}")
                    dismissLoadingDialog()
                    ToastUtils.showShort(context.getString(R.string.ble_connect_failed2))
                }

                // Indication is opened before the countdown starts, so the device's reply to the
                // serial request can arrive.
                override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                    LogUtils.e(TAG, "连接蓝牙成功---onConnectSuccess---")
                    dismissLoadingDialog()
                    DataManager.getInstance().setBleDevice(bleDevice)
                    BleTransferController.INSTANCE.openBleIndicate()
                    //开始倒计时
                    startCountDown()
                }

                // Clears the stored device, stops serial polling and posts false on
                // BLE_STATUS_DISCONNECT for other listeners.
                override fun onDisConnected(
                    isActiveDisConnected: Boolean,
                    device: BleDevice?,
                    gatt: BluetoothGatt?,
                    status: Int
                ) {
                    LogUtils.e(TAG, "连接蓝牙中断---onDisConnected---")
                    dismissLoadingDialog()
                    DataManager.getInstance().clearBle()
                    mHandler.removeMessages(GET_SERIAL_NUMBER)
                    ToastUtils.showShort(context.getString(R.string.ble_connect_failed2))
                    LiveEventBus.get("BLE_STATUS_DISCONNECT", Boolean::class.java).post(false)
                }
            })
    }

    /**
     * Shows the loading dialog again, because onConnectSuccess has just hidden it.
     */
    fun startCountDown() {
        showLoadingDialog()
        // Runs for 20 000 ms; the 500 ms ticks do nothing, and only expiry reports failure and
        // stops the serial polling. The serial-number event cancels it.
        countDownTimer = object : CountDownTimer((BLE_TIME_OUT).toLong(), 500) {//20秒钟
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                mHandler.removeMessages(GET_SERIAL_NUMBER)
                dismissLoadingDialog()
                ToastUtils.showShort(context.getString(R.string.ble_connect_failed2))
            }
        }.start()
        //5秒钟读取一次序列号
        mHandler.sendEmptyMessageDelayed(GET_SERIAL_NUMBER, 3000L)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // A refresh is ignored while scanning, and it needs location and Bluetooth to be on.
            // Otherwise it clears the selection and the list and starts a new scan.
            R.id.tv_refresh -> {
                if (isScanning) {
                    return
                }
                if (!CommonUtil.isOPenGPS(context)) {
                    ToastUtils.showShort(context.getString(R.string.open_locate_before_use_ble))
                    return
                }
                if (!BleManager.getInstance().isBlueEnable) {
                    ToastUtils.showShort(R.string.please_open_ble)
                    return
                }
                selectPosition = -1
                BleManager.getInstance().cancelScan()
                isScanning = false
                findViewById<TextView>(R.id.tv_refresh).text = context.getString(R.string.refresh)
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                scanBle()
            }

            R.id.iv_close -> {
                dismiss()
            }

            R.id.tv_confirm -> {
                connect()
            }
        }
    }

    /**
     * Creates the loading dialog on first use and reuses it after that. It calls show only when
     * the dialog is hidden, so repeated calls just update the message.
     */
    private fun showLoadingDialog( msg: String =  context.getString(com.melrirex.base.R.string.waiting)) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context)
        }
        loadingDialog?.let {
            it.setCanceledOnTouchOutside(false)
            it.setMsg(msg)
            if (!it.isShowing) {
                it.show()
            }
        }

    }

    fun dismissLoadingDialog() {
        loadingDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
    }

    /**
     * Also stops any pending serial request and any running scan. This runs for the close button
     * and for the serial-number event.
     */
    override fun dismiss() {
        super.dismiss()
        mHandler.removeMessages(GET_SERIAL_NUMBER)
        BleManager.getInstance().cancelScan()
    }

    companion object {
        private const val TAG = "BleConnectDialog"

        //请求序列号的消息
        private const val GET_SERIAL_NUMBER = 1001

        //连接蓝牙超时
        private const val BLE_TIME_OUT = 1000 * 20
    }

}
