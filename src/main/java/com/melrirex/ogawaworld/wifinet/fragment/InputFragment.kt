/*
 * Lets the user pick a Wi-Fi network from a scan list and enter its password, then hands both to
 * NetConnectFragment. initView registers the scan receivers and starts a first scan. When those
 * results arrive, the network the phone is already on is preselected. Later scans instead open the
 * popup list. Tapping next checks the permissions, the password length, that Wi-Fi is on and, on
 * MIUI, the extra WLAN authority. It then unregisters the receivers once and moves to the next
 * screen.
 */
package com.melrirex.ogawaworld.wifinet.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.ToastUtils
import com.brinevan.softaplib.wifi.WiFiManager
import com.melrirex.base.base.BaseFragment
import com.melrirex.base.utils.MiuiUtils
import com.melrirex.base.utils.OSUtils
import com.melrirex.ogawaworld.wifinet.R
import com.melrirex.ogawaworld.wifinet.activity.WifiNetActivity
import com.melrirex.ogawaworld.wifinet.widget.SoftApPopwindow
import com.melrirex.ogawaworld.wifinet.widget.SoftApPopwindowAdapter
import com.yanzhenjie.permission.AndPermission

/**
 * 描述:wifi配置输入页
 *
 *
 */
class InputFragment : BaseFragment(), SoftApPopwindowAdapter.OnItemClickListener,
    View.OnClickListener {
    /**
     * wifi列表弹窗
     */
    private lateinit var softApWindow: SoftApPopwindow

    /**
     * The network chosen in the popup or preselected from the first scan. It stays null until one
     * is set, and next does nothing while it is null.
     */
    private var scanResult: ScanResult? = null

    private lateinit var wifiManager: WiFiManager

    // 是否为首次扫描
    private var isFirstScan = true

    /**
     * True from the moment a scan is started until its results are handled. Results that arrive
     * while it is false are ignored, and a new scan cannot start while it is true.
     */
    private var isScanning = false

    /**
     * Makes sure the receivers are unregistered only once from the next button, even if next is
     * tapped again.
     */
    private var isUnRegister = false

    override fun init() {
        super.init()
    }

    override fun getLayoutId(): Int = R.layout.fragment_input

    override fun initView() {
        (activity as WifiNetActivity).setTitleAndTip(
            getString(R.string.connect_wifi),
            getString(R.string.select_useful_wifi)
        )
        requireView().findViewById<TextView>(R.id.tv_wifi_name).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_next).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_eyes).setOnClickListener(this)
        // The popup starts with an empty list, and each handled scan fills it through update().
        softApWindow = SoftApPopwindow(activity, ArrayList(), this)
        wifiManager = WiFiManager.getInstance(activity)
        // The receivers must be registered before scanWifi(), or the results listener set below
        // would never be called.
        wifiManager.registerBroadcastReceivers(activity)
        wifiManager.setOnWifiScanResultsListener { results ->
            if (isScanning) {
                isScanning = false
                softApWindow.update(results)
                // Only the first handled scan preselects. It clears the flag even when no result
                // matches, so every later scan opens the popup instead.
                if (isFirstScan) {
                    isFirstScan = false
                    for (i in 0 until softApWindow.data.size) {
                        val result: ScanResult = softApWindow.data[i]
                        // The system reports the SSID wrapped in double quotes, so the quotes are
                        // stripped before comparing with the bare ScanResult SSID. If several
                        // results share that SSID, the last one in the list wins.
                        val connectedSsid: String = wifiManager.connectionInfo.ssid
                        if (connectedSsid.replace(("\"").toRegex(), "") == result.SSID) {
                            scanResult = result
                            requireView().findViewById<TextView>(R.id.tv_wifi_name)?.text =
                                result.SSID
                        }
                    }
                } else {
                    softApWindow.showPopupWindow(requireView().findViewById<TextView>(R.id.tv_wifi_name))
                }
            }
            // Runs for every results callback, including ignored ones, so the loading dialog from
            // startScan is always closed.
            dismissLoadingDialog()
        }

        scanWifi()
    }

    private fun scanWifi() {
        // With Wi-Fi off the scan is skipped and only a toast is shown, so isScanning stays false.
        if (!wifiManager.isWifiEnabled) {
            ToastUtils.showShort(getString(R.string.open_wifi))
            return;
        }
        AndPermission.with(this).runtime()
            .permission(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            .onGranted { permissions ->
                if (!isScanning) {
                    isScanning = true
                    wifiManager.startScan()
                    showLoadingDialog()
                }
            }
            .onDenied { permissions ->
                if (AndPermission.hasAlwaysDeniedPermission(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                ) {
                    val builder = AlertDialog.Builder(requireContext())
                    builder
                        .setMessage(getString(R.string.allow_location_permission))
                        .setNegativeButton(
                            R.string.cancel
                        ) { dialog, id ->
                            dialog.dismiss()
                        }
                        .setPositiveButton(
                            R.string.confirm
                        ) { dialog, id ->
                            //跳转到应用程序的权限信息页面
                            val intent = Intent().apply {
                                // This action opens the system details page for the package named
                                // in data below, where the user can grant location.
                                action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                data =
                                    Uri.fromParts("package", requireContext().packageName, null)
                            }
                            // The activity is started only if something resolves the intent, which
                            // avoids a crash on systems without that settings page.
                            if (intent.resolveActivity(requireContext().packageManager) != null) {
                                requireContext().startActivity(intent)
                            }
                            dialog.dismiss()
                        }
                        .show()
                }
            }
            .start()
    }

    /**
     * Leaving by back without tapping next still releases the receivers registered in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        wifiManager.onDestroy(activity)
    }

    /**
     * Closes a loading dialog left open by a scan or by next, so it does not outlive the visible
     * screen.
     */
    override fun onStop() {
        super.onStop()
        dismissLoadingDialog()
    }

    /**
     * Called from the popup. It records the choice, shows its SSID, and shows no name if the
     * choice is null.
     */
    override fun onItemClick(scanResult: ScanResult?) {
        this.scanResult = scanResult
        requireView().findViewById<TextView>(R.id.tv_wifi_name)?.text =
            scanResult?.SSID
        softApWindow.dismissPopupWindow()
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_wifi_name -> {
                // An empty list, such as after a scan with no results, triggers a new scan.
                // Because isFirstScan is already false by then, that scan opens the popup when it
                // finishes.
                if (softApWindow.data == null || softApWindow.data.size == 0) {
                    scanWifi()
                } else {
                    softApWindow.showPopupWindow(requireView().findViewById(R.id.tv_wifi_name))
                }
            }
            R.id.iv_next -> {
                AndPermission.with(this).runtime()
                    .permission(
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE
                    )
                    .onGranted {
                        if (scanResult == null) return@onGranted
                        val psw =
                            requireView().findViewById<EditText>(R.id.et_wifi_psw).text.toString()
                        if (psw.isNotEmpty()) {
                            // An empty password skips this check, as with an open network.
                            // Otherwise the length must be 8 to 32, so 7 characters shows the
                            // error and 8 passes.
                            if (!(psw.length in (8..32))) {
                                ToastUtils.showShort(
                                    getString(R.string.wifi_psw_error),
                                    Toast.LENGTH_SHORT
                                )
                                return@onGranted;
                            }
                        }
                        // Wi-Fi is checked again because it may have been turned off after the
                        // scan.
                        if (!WiFiManager.getInstance(requireContext()).isWifiEnabled) {
                            ToastUtils.showShort(getString(R.string.open_wifi))
                            return@onGranted;
                        }
                        val millis: Long = System.currentTimeMillis()
                        val systemWifiManager = requireActivity().applicationContext.getSystemService(
                            Context.WIFI_SERVICE
                        ) as WifiManager
                        // This disconnects the phone from its current network. The result is only
                        // trusted below Android Q, since alreadyAuthority is true on Q and later
                        // whatever it returns.
                        val result = systemWifiManager.disconnect()
                        val alreadyAuthority =
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || result
                        //MIUI下需要额外的WLAN权限
                        if (OSUtils.isMiui() && (System.currentTimeMillis() - millis > 200
                                    || !alreadyAuthority)
                        ) {
                            AlertDialog.Builder(requireActivity())
                                .setMessage(getString(R.string.set_wlan_authority_message))
                                .setNegativeButton(
                                    R.string.cancel
                                ) { dialog, id ->
                                    dialog.dismiss()
                                }
                                .setPositiveButton(
                                    R.string.confirm
                                ) { dialog, id ->
                                    MiuiUtils.jumpToPermissionsEditorActivity(requireContext())
                                    dialog.dismiss()
                                }
                                .show()
                            return@onGranted;
                        }
                        // This dialog is closed by onStop once the next screen replaces this one.
                        showLoadingDialog()
                        if (!isUnRegister) {
                            // The receivers are no longer needed once leaving for the connect
                            // step.
                            wifiManager.onDestroy(activity)
                            isUnRegister = true;
                        }
                        (activity as? WifiNetActivity)?.startToFragment(NetConnectFragment(),
                            Bundle().apply {
                                // NetConnectFragment reads the chosen network under "scanResult"
                                // and the password under "psw", which may be empty.
                                putParcelable("scanResult", scanResult)
                                putString("psw", psw)
                            })
                    }
                    .onDenied {
                    }
                    .start()

            }
            R.id.iv_eyes -> {
                val ivEyes = requireView().findViewById<ImageView>(R.id.iv_eyes)
                // The selected state is the toggle. When selected the password is shown in plain
                // text, and when not it is masked.
                ivEyes.isSelected = !ivEyes.isSelected
                val etPsw = requireView().findViewById<EditText>(R.id.et_wifi_psw)
                if (ivEyes.isSelected)
                    etPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                else etPsw.setTransformationMethod(PasswordTransformationMethod.getInstance())
                // Moves the cursor back to the end of the text after the transformation method is
                // swapped.
                etPsw.setSelection(etPsw.getText().length)
            }
        }

    }
}
