/*
 * Lets the user pick a Wi-Fi network and enter its password, then sends both to a device over BLE.
 * Building the dialog registers the scan and device listeners and starts a scan. The first scan
 * result silently selects the phone's current network, and later results open a pick list. Confirm
 * splits the credentials into chunks, sends chunk 0 under "7BA1" and starts a 60 s failure timer,
 * and each device reply "Fn" sends chunk n. After the last chunk is out, an 11 s delay opens a
 * gate; after that, a device state of 1 counts as success, posts an event and closes the dialog.
 */
package com.melrirex.ogawaworld.net.dialog

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.net.wifi.ScanResult
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.brinevan.softaplib.wifi.WiFiManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.widget.LoadingDialog
import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.basecommon.ble.BleTransferController
import com.melrirex.ogawaworld.basecommon.ble.DevDataListener
import com.melrirex.ogawaworld.net.R
import com.melrirex.ogawaworld.net.widget.WifiListPopWindow
import com.melrirex.ogawaworld.net.widget.WifiListPopWindowAdapter
import com.yanzhenjie.permission.AndPermission

class WifiConnectDialog(context: Context) : Dialog(context), View.OnClickListener, WifiListPopWindowAdapter.OnItemClickListener, DevDataListener {

    /**
     * Built with no Looper argument, so it posts to the looper of the thread that creates the
     * dialog; both the 60 s failure timer and the 11 s gate run there.
     */
    private val handler = Handler()
    /**
     * Held as one instance so dismiss can cancel it with removeCallbacks.
     */
    private val failRunnable = Runnable { connectWifiFailure() }
    private var loadingDialog: LoadingDialog? = null
    private lateinit var bleHelper: BleHelper
    private lateinit var wifiCommand: Array<String>
    private var scanResult: ScanResult? = null
    /**
     * True from the start of a scan until its results arrive; it drops results from scans this
     * dialog did not start and stops a second scan from starting meanwhile.
     */
    private var isScanning = false
    /**
     * Makes only the first results select the current network without opening the list.
     */
    private var isFirstScan = true
    private var wifiListPopWindow: WifiListPopWindow
    private lateinit var wifiManager: WiFiManager
    /**
     * Gate for onDevStateReply: set true 11 s after the last chunk goes out, and false again on
     * failure.
     */
    private var connectWifi = false
    /**
     * Set on success so that a late failure timer shows nothing.
     */
    private var success = false
    /**
     * Number of device replies since the last confirm, compared with the chunk count in
     * onWifiNetReply.
     */
    private var count = 0

    init {
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        setContentView(R.layout.dialog_wifi_connect)
        bleHelper = BleHelper.getInstance(context)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_wifi_name).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_eyes).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<EditText>(R.id.et_wifi_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
        loadingDialog = LoadingDialog(context)
        wifiListPopWindow = WifiListPopWindow(context, mutableListOf(), this)
        wifiManager= WiFiManager.getInstance(context)
        wifiManager.registerBroadcastReceivers(context)
        wifiManager.setOnWifiScanResultsListener { data ->
            if (isScanning) {
                isScanning = false
                wifiListPopWindow.update(data)
                if (isFirstScan) {
                    isFirstScan = false
                    for (i in 0 until wifiListPopWindow.getData().size) {
                        val result = wifiListPopWindow.getData()[i]
                        // The phone's SSID comes wrapped in double quotes, which are stripped
                        // before comparing; the loop does not stop at a match, so the last
                        // matching entry wins.
                        if (wifiManager.connectionInfo.ssid.replace("\"".toRegex(), "") == result.SSID) {
                            scanResult = result
                            val wifiNameView: TextView? = findViewById(R.id.tv_wifi_name)
                            wifiNameView?.setText(result.SSID)
                        }
                    }
                } else {
                    // Later scans, started by tapping the name, open the list under the name
                    // field.
                    wifiListPopWindow.showPopupWindow(findViewById(R.id.tv_wifi_name))
                }
            }
            // Runs for every results callback, including ones that arrive while this dialog has no
            // scan pending.
            dismissLoadingDialog()
        }
        BleTransferController.INSTANCE.registerDevDataListener(this)
        // Scanning here is what lets the first result preselect the current network.
        scanWifi()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.tv_wifi_name -> scanWifi()
            R.id.iv_eyes -> {
                val eyeView= findViewById<ImageView>(R.id.iv_eyes)
                eyeView.isSelected = !eyeView.isSelected
                // Selected means the password is shown as plain text.
                if (findViewById<ImageView>(R.id.iv_eyes).isSelected) {
                    findViewById<EditText>(R.id.et_wifi_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(R.id.et_wifi_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                val pwdView= findViewById<EditText>(R.id.et_wifi_pwd)
                // Puts the cursor back at the end of the password after the transformation is
                // swapped.
                pwdView.setSelection(pwdView.text.length)
            }
            R.id.tv_confirm -> {
                // Trimming with it <= ' ' drops spaces and control characters at both ends of the
                // name and of the password.
                val wifiName = findViewById<TextView>(R.id.tv_wifi_name).text.toString().trim { it <= ' ' }
                val wifiPwd = findViewById<EditText>(R.id.et_wifi_pwd).text.toString().trim { it <= ' ' }
                // An empty name stops here, but an empty password is still sent.
                if (TextUtils.isEmpty(wifiName)) {
                    ToastUtils.showShort(context.getString(R.string.wifi_nam_tip))
                    return
                }
                loadingDialog!!.show()
                // Each element is one chunk; element 0 goes now and the rest wait for the device's
                // Fn replies.
                wifiCommand = bleHelper.getWifiCommand(wifiName, wifiPwd)
                // Restarted so that a second confirm counts only its own replies.
                count = 0
                bleHelper.sendCommand("7BA1", wifiCommand[0])
                // If no success arrives within 60 s, connectWifiFailure reports failure; dismiss
                // cancels this timer.
                handler.postDelayed(failRunnable, 60000)
            }
        }
    }

    private fun scanWifi() {
        // Checked before the permission request, so with Wi-Fi off neither a scan nor the loading
        // dialog starts.
        if (!wifiManager.isWifiEnabled()) {
            ToastUtils.showShort(context.getString(R.string.open_wifi))
            return
        }
        AndPermission.with(context)
            .runtime()
            .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            .onGranted { permission: List<String?>? ->
                if (!isScanning) {
                    isScanning = true
                    wifiManager.startScan()
                    showLoadingDialog()
                }
            }
            .onDenied { permission: List<String?>? ->
                if (AndPermission.hasAlwaysDeniedPermission(
                        context,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                    // Shown only when the denial is permanent; a plain denial leaves the dialog as
                    // it is.
                    AlertDialog.Builder(context)
                        .setMessage(context.getString(R.string.allow_location_permission))
                        .setNegativeButton(R.string.cancel) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                        .setPositiveButton(R.string.confirm) { dialog: DialogInterface, which: Int ->
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            // Needed because the context may not be an Activity, and starting an
                            // activity from such a context requires a new task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.data = Uri.fromParts("package", context.packageName, null)
                            if (intent.resolveActivity(context.packageManager) != null) {
                                context.startActivity(intent)//如果resolveActivity有可以接受该intent的组件则使用
                            }
                            dialog.dismiss()
                        }.show()
                }
            }
            .start()
    }

    private fun showLoadingDialog(msg: String?=context.getString(com.melrirex.base.R.string.waiting)) {
        if (loadingDialog == null) {
            loadingDialog = context?.let { LoadingDialog(it) }
        }
        // The loading dialog cannot be closed by touching outside it.
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.setMsg(msg)
        //判断是否正在显示
        if (!loadingDialog!!.isShowing) {
            loadingDialog?.show()
        }
    }

    fun dismissLoadingDialog() {
        //判断是否显示，正在显示则消失loading
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Called by the pick list; the name written to the field is what confirm later sends.
     */
    override fun onItemClick(scanResult: ScanResult?) {
        this.scanResult = scanResult
        val wifiNameView: TextView? = findViewById(R.id.tv_wifi_name)
        wifiNameView?.setText(scanResult?.SSID)
        wifiListPopWindow.dismissPopupWindow()
    }

    private fun connectWifiSuccess() {
        success = true
        // Tells observers of this key that the device joined the Wi-Fi network.
        LiveEventBus.get("CHAIR_CONNECT_WIFI_SUCCESS", Boolean::class.java).post(true)
        loadingDialog!!.dismiss()
        // The overridden dismiss also cancels the failure timer and unregisters the device
        // listener.
        dismiss()
    }

    private fun connectWifiFailure() {
        // Keeps the failure toast from showing if the timer still fires after a success.
        if (success) return
        ToastUtils.showShort(context?.getString(R.string.net_connect_fail))
        // Closes the gate so that later state replies no longer count as success.
        connectWifi = false
        loadingDialog!!.dismiss()
    }

    override fun onDevData() {

    }

    override fun onDevStateReply(wifiState: Int) {
        // State replies that come before the gate opens, such as one during the 11 s wait, are
        // ignored.
        if (connectWifi && wifiState == 1) {
            connectWifiSuccess()
        }
    }

    override fun onWifiNetReply(result: String) {
        // Fn asks for chunk n, and the size checks skip codes past the last chunk: with three
        // chunks, F3 sends nothing, still raises count to 3, and starts no new timer.
        val r = result.uppercase()
        if (r == "F1" && wifiCommand.size > 1) {
                bleHelper.sendCommand("7BA1", wifiCommand[1])
        } else if (r == "F2" && wifiCommand.size > 2) {
            bleHelper.sendCommand("7BA1", wifiCommand[2])
        } else if (r == "F3" && wifiCommand.size > 3) {
            bleHelper.sendCommand("7BA1", wifiCommand[3])
        } else if (r == "F4" && wifiCommand.size > 4) {
            bleHelper.sendCommand("7BA1", wifiCommand[4])
        }

        // count is reset on each confirm and rises once per reply. With three chunks, F1 sends
        // chunk 1 (count 1) and F2 sends chunk 2 (count 2 = size - 1), so the 11 s timer starts
        // when the last chunk is sent, not when it is answered. A single chunk starts it at its
        // reply.
        if ((++count) == maxOf(wifiCommand.size - 1, 1)) {
            handler.postDelayed({ connectWifi = true }, 11000)
        }
    }

    /**
     * Every path that closes the dialog, including success, cancels the failure timer and stops
     * device callbacks here.
     */
    override fun dismiss() {
        super.dismiss()
        BleTransferController.INSTANCE.unRegisterDevDataListener(this)
        handler.removeCallbacks(failRunnable)
    }
}
