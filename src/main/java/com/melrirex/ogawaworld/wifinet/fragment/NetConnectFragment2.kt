/*
 * Runs a three-step device network setup on screen. First the phone joins the hotspot named
 * WifiNetActivity.WIFI_RULES. Then it opens a socket to the device, sends it the chosen network's
 * credentials and reads back a serial. Last it rejoins the chosen network. WiFiManager and
 * BioClient callbacks set flags and post message codes to mHandler, which turns each code into
 * onStepSuccess or onStepFail for one of three state icons; the flags isConnectingApWifi,
 * isApSuccess, isConnectingSocket and isConnectingWifi decide which phase a callback belongs to,
 * and callbacks outside that phase are ignored.
 */
package com.melrirex.ogawaworld.wifinet.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.net.wifi.ScanResult
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ScrollView

import com.brinevan.softaplib.BioClient
import com.brinevan.softaplib.IConnectListener
import com.brinevan.softaplib.wifi.OnWifiConnectListener
import com.brinevan.softaplib.wifi.WiFiManager
import com.melrirex.base.base.BaseViewModelFragment
import com.melrirex.base.utils.HexUtil
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.wifinet.R
import com.melrirex.ogawaworld.wifinet.activity.WifiNetActivity
import com.melrirex.ogawaworld.wifinet.viewmodel.GetSnViewModel
import kotlinx.android.synthetic.main.fragment_connect.*

class NetConnectFragment2 : BaseViewModelFragment<GetSnViewModel>(), View.OnClickListener {
    // The target network passed in through arguments. Its SSID is sent to the device and is also
    // used to recognise the final connection.
    private var scanResult: ScanResult? = null
    // True from init() until the first onResume, so the connection sequence starts once and not on
    // every return to the screen.
    private var init = false
    private var isConnectingWifi = false
    private var isConnectingApWifi = false
    // Set by onStepFail and never cleared here. onResume and the iv_result click read it to choose
    // between the failure path and the success path.
    private var isConnectNetFail = false
    // Set once the hotspot SSID is matched. From then on, Wi-Fi success callbacks are checked
    // against scanResult instead of the hotspot name.
    private var isApSuccess = false
    // Built on the main looper, so every view change requested by a posted code runs on the main
    // thread. The null checks on the synthetic views skip updates once the view is gone.
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                AP_WIFI_CONNECT_FAIL -> {//连接热点超时
                    // Removing queued copies keeps a late timeout from failing the step a second
                    // time, and a pending delayed success from following the failure.
                    removeMessages(AP_WIFI_CONNECT_FAIL)
                    removeMessages(AP_WIFI_CONNECT_SUCCESS)
                    isConnectingApWifi = false
                    if (null != iv_state_1) {
                        onStepFail(iv_state_1)
                    }
                }
                AP_WIFI_CONNECT_SUCCESS -> {//连接热点成功
                    removeMessages(AP_WIFI_CONNECT_FAIL)
                    isConnectingApWifi = false
                    if (null != iv_state_1) {
                        onStepSuccess(iv_state_1)
                    }
                }
                GET_MAC_SUCCESS -> {
                    if (null != iv_state_2) {
                        onStepSuccess(iv_state_2)
                    }
                }
                GET_SN_SUCCESS -> {
                    if (null != iv_state_3) {
                        onStepSuccess(iv_state_3)
                    }
                }
                GET_SN_TIMEOUT -> {
                    if (null != iv_state_3) {
                        onStepFail(iv_state_3)
                    }
                    getSnFail = true
                }
                CONNECT_SOCKET_FAIL -> {
                    if (null != iv_state_2) {
                        tv_test.text = tv_test.text.toString() + "\n连接socker失败"
                        onStepFail(iv_state_2)
                    }
                }
                USEFUL_WIFI_CONNECT_FAIL -> {
                    if (null != iv_state_3) {
                        onStepFail(iv_state_3)
                    }
                }
            }
        }
    }
    private lateinit var animation: Animation
    private var bioClient: BioClient? = null
    // Reconnects left for the socket. connectSocket resets it to 10, so a run allows up to 10
    // reconnects before CONNECT_SOCKET_FAIL.
    private var socketRetryCount = 10//次数
    // Shared by both Wi-Fi phases: 50 while joining the hotspot, then reset to 30 in
    // connectRouter. Each success callback for the wrong SSID uses one retry.
    private var wifiRetryCount = 50//次数
    // Filled by parseMessage and stored under "sn" in SpUtil once the final network is joined.
    private var deviceSn: String? = null
    private var deviceMac: String? = null
    private var getSnFail = false
    override fun getLayoutId() = R.layout.fragment_connect
    private var psw: String? = null
    override fun init() {
        super.init()
        // Paired with WiFiManager.onDestroy in onDestroy. The listener set next receives the Wi-Fi
        // callbacks that drive steps 1 and 3.
        WiFiManager.getInstance(activity).registerBroadcastReceivers(activity)
        initWifiConnectListener()
        init = true
        scanResult = arguments?.getParcelable("scanResult")
        psw = arguments?.getString("psw")
        initAnimation()
    }

    override fun initView() {
        // Stays disabled until step 3 succeeds or any step fails. onClick then goes forward or
        // back depending on isConnectNetFail.
        iv_result.isEnabled = false
        iv_result.setOnClickListener(this)
        tv_watch_reason_1.setOnClickListener(this)
        tv_watch_reason_2.setOnClickListener(this)
        tv_watch_reason_3.setOnClickListener(this)
        tv_hand_connect.setOnClickListener(this)
        iv_result.keepScreenOn = true
        // A long press on the picture toggles sv_debug, where tv_test collects a log line for each
        // stage.
        iv_pic.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                if (sv_debug.visibility == View.VISIBLE) {
                    sv_debug.visibility = View.GONE
                } else {
                    sv_debug.visibility = View.VISIBLE
                }
                return true
            }
        })
        tv_test.setOnLongClickListener{
            sv_debug.visibility = View.GONE
            true
        }
    }

    private fun initAnimation() {
        animation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate)
        // One Animation object is shared by all three icons. Each step cancels and detaches it
        // before the next icon attaches it, so only one spinner runs at a time.
        animation.repeatCount = Animation.INFINITE
        animation.interpolator = LinearInterpolator()
    }

    // Every callback acts only while isConnectingSocket is true, so callbacks that arrive after
    // connectRouter has closed the socket change nothing.
    private val connectListener: IConnectListener = object : IConnectListener {
        override fun onConnectionSuccess() {
            if (isConnectingSocket) {
                mHandler.removeMessages(CONNECT_SOCKET_FAIL)
                isConnectingSocket = false
                // Once the socket is up the credentials are sent, and the device's reply arrives
                // through onMessage.
                setDeviceNetWork()
            }
        }

        override fun onConnectionFailed() {
            if (isConnectingSocket) {
                // With the counter at 10, the client reconnects ten times. The next failure, at 0,
                // posts the failure code.
                if (socketRetryCount > 0) {
                    Log.e("tag", "-----------------------onConnectionFailed---------" + socketRetryCount + "---------")
                    socketRetryCount--
                    bioClient?.reconnect()
                } else {
                    // Removing first keeps at most one failure code queued.
                    mHandler.removeMessages(CONNECT_SOCKET_FAIL)
                    mHandler.sendEmptyMessage(CONNECT_SOCKET_FAIL)
                }
            }
        }

        override fun onMessage(message: ByteArray?) {
            if (null != message) {
                parseMessage(message)
            }
        }
    }

    private fun initWifiConnectListener() {
        //仅关注连接WiFi
        WiFiManager.getInstance(activity).setOnWifiConnectListener(object :
            OnWifiConnectListener {
            override fun onWiFiConnectSuccess(SSID: String?) {
                Log.e("NetConnectFragment", "SSID==$SSID")
                // Callbacks that carry no usable SSID, reported as "<unknown ssid>", are ignored.
                if (null != SSID && !SSID.contains("unknown ssid")) {
                    // Android reports SSIDs wrapped in quotes; for example "\"Home\"" becomes
                    // Home.
                    val ssid = SSID.replace("\"".toRegex(), "")
                    if (!isApSuccess && isConnectingApWifi) {
                        tv_test.text = tv_test.text.toString() + "\n连接设备热点成功"
                        if (ssid == WifiNetActivity.WIFI_RULES) {
                            isApSuccess = true
                            // Step 1 shows as done 6 s after the join, and onStepSuccess schedules
                            // the socket 5 s later, so the socket opens about 11 s after the
                            // hotspot is joined.
                            mHandler.sendEmptyMessageDelayed(AP_WIFI_CONNECT_SUCCESS, 6000)
                        } else if (wifiRetryCount > 0) {
                            wifiRetryCount--
                            Log.e("NetConnectFragment", "WIFI_RULES wifiRetryCount==$wifiRetryCount")
                            WiFiManager.getInstance(activity).connectOpenNetwork(WifiNetActivity.WIFI_RULES)
                        } else {
                            mHandler.sendEmptyMessage(AP_WIFI_CONNECT_FAIL)
                        }
                    }
                    // isApSuccess stays true after step 1, so only isConnectingWifi, set in
                    // connectRouter, opens this branch.
                    if (isApSuccess && isConnectingWifi) {
                        if (null != scanResult && ssid == scanResult!!.SSID) {
                            iv_result.postDelayed({
                                isConnectingWifi = false
                                viewModel.getSn(deviceMac)
                                tv_test.text = tv_test.text.toString() + "\n连接可用热点成功"
                                SpUtil.set("sn", deviceSn!!)
                                mHandler.sendEmptyMessage(GET_SN_SUCCESS)
                            }, 1000)
                        } else if (wifiRetryCount > 0) {
                            wifiRetryCount--
                            //重新连接wifi
                            WiFiManager.getInstance(activity).connectAp(scanResult, psw)
                        } else {
                            mHandler.sendEmptyMessage(USEFUL_WIFI_CONNECT_FAIL)
                        }
                    }
                }
            }

            // Only a failure on the hotspot ends a step here. Failures on the target network are
            // handled through the retry count in the success callback.
            override fun onWiFiConnectFailure(SSID: String?) {
                val ssid = SSID?.replace("\"".toRegex(), "")
                if (ssid == WifiNetActivity.WIFI_RULES) {
                    mHandler.sendEmptyMessage(AP_WIFI_CONNECT_FAIL)
                }
            }

            override fun onWiFiPreConnect(isFinish: Boolean) {}

        })
    }

    private var isConnectingSocket = false
    override fun onResume() {
        super.onResume()
        if (!isConnectNetFail) {
            (activity as WifiNetActivity).setTitleAndTip(getString(R.string.net_connecting), getString(R.string.open_life))
        } else {
            (activity as WifiNetActivity).setTitleAndTip(getString(R.string.net_fail), getString(R.string.net_fail_tip))
            animation.cancel()
        }
        if (init) {
            init = false
            // Reuses the shared animation if the icon has none yet.
            if (null == iv_state_1.animation) {
                iv_state_1.animation = animation
            }
            iv_state_1.animation.start()
            // If the phone is already on the hotspot, joining is skipped and step 1 succeeds at
            // once, without the 6 s delay used in the callback.
            val ssid = WiFiManager.getInstance(activity).connectionInfo.ssid
            val ssid2 = ssid.replace("\"".toRegex(), "")
            if (WifiNetActivity.WIFI_RULES == ssid2) {
                isApSuccess = true
                mHandler.sendEmptyMessage(AP_WIFI_CONNECT_SUCCESS)
            } else {
                WiFiManager.getInstance(activity)
                    .connectOpenNetwork(WifiNetActivity.WIFI_RULES)
                // 40 s timeout. The success code removes it, and the failure code removes any
                // queued success.
                mHandler.sendEmptyMessageDelayed(AP_WIFI_CONNECT_FAIL,AP_WIFI_CONNECT_TIME_OUT)
                isConnectingApWifi = true
            }
        }
    }

    // Completes one icon and starts the spinner on the next, in the order 1, 2, 3. Null input
    // returns without change.
    private fun onStepSuccess(iv_state: ImageView?) {
        if(iv_state == null) return
        when(iv_state.getId()){
            R.id.iv_state_1 -> {
                if (null != iv_state_1.animation) {
                    iv_state_1.animation.cancel()
                    iv_state_1.animation = null
                }
                tv_progress_1.text = getString(R.string.progress_1_success)
                iv_state_1.setImageResource(R.drawable.img_wifi_success)
                group_progress_2.visibility = View.VISIBLE
                if (null == iv_state_2.animation) {
                    iv_state_2.animation = animation
                }
                iv_state_2.animation.start()
                // Scheduled on mHandler, so removeCallbacksAndMessages in onDestroy also drops a
                // pending socket start.
                mHandler.postDelayed(Runnable { connectSocket() }, 5000)
            }
            R.id.iv_state_2 -> {
                if (null != iv_state_2.animation) {
                    iv_state_2.animation.cancel()
                    iv_state_2.animation = null
                }
                tv_progress_2.text = getString(R.string.progress_2_success)
                iv_state_2.setImageResource(R.drawable.img_wifi_success)
                group_progress_3.visibility = View.VISIBLE
                if (null == iv_state_3.animation) {
                    iv_state_3.animation = animation
                }
                iv_state_3.animation.start()
            }
            R.id.iv_state_3 -> {
                // isConnectNetFail is still false here, so a click on iv_result leads to
                // jumpToEditNameActivity.
                iv_result.isEnabled = true
                if (null != iv_state_3.animation) {
                    iv_state_3.animation.cancel()
                    iv_state_3.animation = null
                }
                tv_progress_3.text = getString(R.string.progress_3_success)
                iv_state_3.setImageResource(R.drawable.img_wifi_success)
            }
        }
        scrollView.fullScroll(ScrollView.FOCUS_DOWN)
    }

    // Any failing step marks the whole run failed. It switches the title to the failure text,
    // turns iv_result into a retry button that returns to StartFragment, and shows the reason link
    // for that step.
    private fun onStepFail(iv_state: ImageView?) {
        if(iv_state == null) return
        (activity as WifiNetActivity).setTitleAndTip(getString(R.string.net_fail), getString(R.string.net_fail_tip))
        isConnectNetFail = true
        // Counted on the activity. If the count starts at 0, three failures raise it to 3 and the
        // fourth shows the manual connect link.
        if (WifiNetActivity.FAIL_TIMES < 3) {
            WifiNetActivity.FAIL_TIMES++
        } else {
            tv_hand_connect.visibility = View.VISIBLE
        }
        iv_result.setImageResource(R.drawable.img_retry)
        iv_result.isEnabled = true
        when(iv_state.getId()){
            R.id.iv_state_1 -> {
                if (null != iv_state_1.animation) {
                    iv_state_1.animation.cancel()
                    iv_state_1.animation = null
                }
                iv_state_1.setImageResource(R.drawable.img_wifi_failed)
                tv_watch_reason_1.visibility = View.VISIBLE
                tv_progress_1.text = getString(R.string.progress_1_fail)
            }
            R.id.iv_state_2 -> {
                if (null != iv_state_2.animation) {
                    iv_state_2.animation.cancel()
                    iv_state_2.animation = null
                }
                iv_state_2.setImageResource(R.drawable.img_wifi_failed)
                tv_watch_reason_2.visibility = View.VISIBLE
                tv_progress_2.text = getString(R.string.progress_2_fail)
            }
            R.id.iv_state_3 -> {
                if (null != iv_state_3.animation) {
                    iv_state_3.animation.cancel()
                    iv_state_3.animation = null
                }
                iv_state_3.setImageResource(R.drawable.img_wifi_failed)
                tv_watch_reason_3.visibility = View.VISIBLE
                tv_progress_3.text = getString(R.string.progress_3_fail)
            }
        }
        scrollView.fullScroll(ScrollView.FOCUS_DOWN)
    }

    // Always starts from a fresh client. deviceMac is cleared here, and it is the value later
    // passed to getSn.
    private fun connectSocket() {
        closeSocket()
        newSocket()
        // The check on isConnectingSocket prevents a second connect while one is in progress.
        if (null != bioClient && !isConnectingSocket) {
            deviceMac = null
            isConnectingSocket = true
            bioClient!!.connect()
            socketRetryCount = 10
        }
    }

    // Also called by connectRouter, since the phone leaves the hotspot and the socket would no
    // longer reach the device.
    private fun closeSocket() {
        if (null != bioClient) {
            bioClient!!.disconnect()
            bioClient = null
        }
    }

    private fun newSocket() {
        if (null == bioClient) {
            bioClient = BioClient(connectListener)
            bioClient!!.setConnectAddress(DEVICE_AP_IP, DEVICE_AP_PORT)
        }
    }

    // Builds the credentials command from scanResult and psw and sends it over the open socket.
    fun setDeviceNetWork() {
        // escape the separators of the AT command in SSID and password
        var ssid = scanResult?.SSID
        // Backslashes are escaped first, so the backslashes added for commas and dollar signs are
        // not doubled. For example, a\b,c becomes a\\b\,c.
        ssid = ssid?.replace("\\", "\\\\")
        ssid = ssid?.replace(",", "\\,")
        ssid = ssid?.replace("\$", "\\\$")
        var password: String? = psw
        password = password?.replace("\\", "\\\\")
        password = password?.replace(",", "\\,")
        password = password?.replace("\$", "\\\$")
        // For SSID a,b and password p$ this gives AT+SETWLAN=a\,b,p\$$, where the trailing $ ends
        // the command.
        val msg = "AT+SETWLAN=$ssid,$password$"
        if (null != bioClient) {
            bioClient!!.sendMsg(msg)
        }
    }

    private fun parseMessage(msgByte: ByteArray) {
        // The reply bytes are turned into hex text, and both the log and the serial check work on
        // that text.
        val message = HexUtil.getHexString(msgByte, 0, msgByte.size, false)
        mHandler.post {
            tv_test.text = (tv_test.text).toString() + "\n收到椅子传来的数据" + message
        }
        // Only a reply whose hex text is exactly 34 characters is taken as the serial. Other
        // replies are only logged.
        if (null != message && message!!.length == 34) {
            deviceSn = message!!.uppercase()
            // This code completes step 2 and starts the step 3 spinner.
            mHandler.sendEmptyMessage(GET_MAC_SUCCESS)
            getSnSuccess()
            mHandler.post {
                tv_test.text =
                    (tv_test.text).toString() + "\n获取到序列号" + deviceSn
            }
            // Three seconds later the phone leaves the hotspot for the target network.
            mHandler.postDelayed({ connectRouter() }, 3000)
        }
    }

    private fun getSnSuccess() {
        if (null != bioClient) {
            bioClient!!.sendMsg("AT+GETSN")
        }
    }

    private fun getDeviceMac() {
        if (null != bioClient) {
            bioClient!!.sendMsg("AT+GETMAC")
        }
    }

    // Closes the socket before leaving the hotspot. It then arms the router branch of the Wi-Fi
    // listener with 30 retries.
    private fun connectRouter() {
        closeSocket()
        isConnectingWifi = true
        wifiRetryCount = 30
        WiFiManager.getInstance(activity).connectAp(scanResult, psw)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Queued steps and the socket would otherwise outlive the view they update.
        mHandler.removeCallbacksAndMessages(null)
        closeSocket()
        // Undoes the receiver registration made in init.
        WiFiManager.getInstance(activity).onDestroy(activity)
        animation.cancel()
    }

    override fun setVMClass() = GetSnViewModel::class.java

    override fun onClick(v: View?) {
        when(v?.id){
            // The same button means "continue" after success and "start over" after failure,
            // depending on isConnectNetFail.
            R.id.iv_result ->{
                if (!isConnectNetFail) {
                    (activity as WifiNetActivity).jumpToEditNameActivity()
                } else {
                    (activity as WifiNetActivity).popBackStack(StartFragment::class.java.name)
                }
            }
            // All three reason links open the same ReasonFragment.
            R.id.tv_watch_reason_1,R.id.tv_watch_reason_2,R.id.tv_watch_reason_3 ->{
                (activity as WifiNetActivity).startToFragment(ReasonFragment())
            }
            R.id.tv_hand_connect ->{
                val bundle = Bundle()
                bundle.putString("netTips", (activity as WifiNetActivity).netTip)
                (activity as WifiNetActivity).startToFragment(HandConnectFragment(), bundle)
            }
        }
    }

    companion object {
        /**
         * Read from a JVM system property on each access, falling back to the default when the
         * property is unset.
         */
        val DEVICE_AP_IP: String get() = System.getProperty("ogawaworld.softapHost", "10.10.100.1")
        val DEVICE_AP_PORT: Int get() = Integer.getInteger("ogawaworld.softapPort", 5000)
        const val SN_TIMEOUT_TIME: Long = 60000
        const val AP_WIFI_CONNECT_TIME_OUT: Long = 40000
        const val CONNECT_SOCKET_TIMEOUT_TIME: Long = 30000
        /**
         * Distinct codes that mHandler switches on; the failure codes map to steps 1, 2 and 3 in
         * that order.
         */
        const val AP_WIFI_CONNECT_FAIL = 1//连接热点失败
        const val CONNECT_SOCKET_FAIL = 2//连接socket失败
        const val USEFUL_WIFI_CONNECT_FAIL = 3//连接可用Wifi失败
        const val GET_SN_TIMEOUT = 4
        const val AP_WIFI_CONNECT_SUCCESS = 5//连接热点成功
        const val GET_MAC_SUCCESS = 6
        const val GET_SN_SUCCESS = 7

    }
}
