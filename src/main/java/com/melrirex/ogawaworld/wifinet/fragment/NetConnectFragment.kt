/*
 * Runs a three-step provisioning flow for a device. First it joins the device's open access point.
 * Then it opens a socket to the device, sends the chosen Wi-Fi name and password, and reads back
 * the device MAC. Last, it rejoins the chosen Wi-Fi and asks GetSnViewModel for the SN. Wi-Fi
 * callbacks, socket callbacks and timeouts all report as message codes to mHandler on the main
 * looper. The handler drives onStepSuccess and onStepFail, and a success on step 1 or step 2
 * starts the spinner of the next step. Flags on the fragment decide which branch of the shared
 * Wi-Fi listener acts. init() must run before the first onResume, because that resume starts step
 * 1.
 */
package com.melrirex.ogawaworld.wifinet.fragment

import android.net.wifi.ScanResult
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import com.brinevan.softaplib.BioClient
import com.brinevan.softaplib.IConnectListener
import com.brinevan.softaplib.wifi.OnWifiConnectListener
import com.brinevan.softaplib.wifi.WiFiManager
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.base.BaseViewModelFragment
import com.melrirex.base.bean.LoadState
import com.melrirex.base.utils.HexUtil
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.wifinet.R
import com.melrirex.ogawaworld.wifinet.activity.WifiNetActivity
import com.melrirex.ogawaworld.wifinet.viewmodel.GetSnViewModel

class NetConnectFragment : BaseViewModelFragment<GetSnViewModel>(), View.OnClickListener {
    companion object {
        /**
         * Read from the JVM system properties each time it is accessed, so newSocket dials
         * whatever the property holds at that moment, or the literal default when the property is
         * unset.
         */
        val DEVICE_AP_IP: String get() = System.getProperty("ogawaworld.softapHost", "10.10.100.1")
        /**
         * Integer.getInteger falls back to 5000 when the property is absent or does not parse as
         * an integer.
         */
        val DEVICE_AP_PORT: Int get() = Integer.getInteger("ogawaworld.softapPort", 5000)

        /**
         * Codes for mHandler messages. They only need to be distinct, because removeMessages
         * matches pending messages by these values.
         */
        const val AP_WIFI_CONNECT_SUCCESS: Int = 0x5
        const val AP_WIFI_CONNECT_FAIL: Int = 0x1
        const val CONNECT_SOCKET_FAIL: Int = 0x2
        const val USEFUL_WIFI_CONNECT_FAIL: Int = 0x3
        const val GET_SN_TIMEOUT: Int = 0x4
        //获取设备MAC成功
        const val GET_MAC_SUCCESS: Int = 0x6
        //获取设备的SN成功
        const val GET_SN_SUCCESS: Int = 0x7
        //连接设备AP的超时时间
        const val AP_WIFI_CONNECT_TIME_OUT: Long = 40 * 1000
        //连接SOCKET超时时间
        const val CONNECT_SOCKET_TIMEOUT_TIME: Long = 30 * 1000
        //获取设备SN的超时时间
        const val SN_TIMEOUT_TIME: Long = 60 * 1000
    }

    /**
     * Bound to the main looper, so any callback that posts here may safely touch views. Each code
     * picks a step icon by id and hands it to onStepFail or onStepSuccess, which switch on that
     * id.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                AP_WIFI_CONNECT_FAIL -> {
                    // Drops any pending 40 s timeout so step 1 is reported failed only once, and a
                    // pending delayed success so it cannot follow the failure.
                    this.removeMessages(AP_WIFI_CONNECT_FAIL)
                    this.removeMessages(AP_WIFI_CONNECT_SUCCESS)
                    // Clearing this stops the access-point branch of onWiFiConnectSuccess from
                    // acting on later callbacks.
                    isConnectingApWifi = false
                    requireView().findViewById<ImageView>(R.id.iv_state_1)?.let { onStepFail(requireView().findViewById(R.id.iv_state_1)) }
                }

                AP_WIFI_CONNECT_SUCCESS -> {
                    // Removes the pending 40 s fallback failure, so step 1 cannot be marked failed
                    // after it has succeeded.
                    this.removeMessages(AP_WIFI_CONNECT_FAIL)
                    isConnectingApWifi = false
                    requireView().findViewById<ImageView>(R.id.iv_state_1)?.let { onStepSuccess(requireView().findViewById(R.id.iv_state_1)) }
                }

                // Posted only after the socket has used up its reconnect budget in
                // onConnectionFailed.
                CONNECT_SOCKET_FAIL -> {
                    requireView().findViewById<ImageView>(R.id.iv_state_2)?.let {
                        requireView().findViewById<TextView>(R.id.tv_test).text =
                            requireView().findViewById<TextView>(R.id.tv_test).text.toString() + "\n从椅子获取Mac地址失败"
                        onStepFail(requireView().findViewById(R.id.iv_state_2))
                    }
                }

                GET_MAC_SUCCESS -> {
                    requireView().findViewById<ImageView>(R.id.iv_state_2)?.let { onStepSuccess(requireView().findViewById(R.id.iv_state_2)) }
                }

                USEFUL_WIFI_CONNECT_FAIL -> {
                    requireView().findViewById<ImageView>(R.id.iv_state_3)?.let { onStepFail(requireView().findViewById(R.id.iv_state_3)) }
                }

                GET_SN_TIMEOUT -> {
                    requireView().findViewById<ImageView>(R.id.iv_state_3)?.let { onStepFail(requireView().findViewById(R.id.iv_state_3)) }
                    // This stops the loadState observer from scheduling further getSn retries once
                    // the 60 s limit has passed.
                    getSnFail = true
                }

                GET_SN_SUCCESS -> {
                    requireView().findViewById<ImageView>(R.id.iv_state_3)?.let { onStepSuccess(requireView().findViewById(R.id.iv_state_3)) }
                }
            }
        }
    }
    /**
     * True from connectRouter until the chosen SSID is reported. Together with isApSuccess it
     * gates the step-3 branch of the Wi-Fi listener.
     */
    private var isConnectingWifi: Boolean = false
    /**
     * Set when the access point is seen and never cleared. This retires the step-1 branch for
     * good.
     */
    private var isApSuccess: Boolean = false
    private var scanResult: ScanResult? = null
    private var psw: String? = null
    private lateinit var animation: Animation
    /**
     * Set by init() and cleared by the first onResume, so step 1 starts once and not on every
     * resume.
     */
    private var init = false
    /**
     * Set by onStepFail. It picks the title in onResume and decides whether tapping iv_result
     * moves forward or goes back to retry.
     */
    private var isConnectNetFail = false
    /**
     * Reconnect budget used in onConnectionFailed. connectSocket resets it to 10.
     */
    private var socketRetryCount = 10
    /**
     * One counter shared by both Wi-Fi phases. It starts at 50 for the access point and
     * connectRouter resets it to 30. For example, after 50 callbacks naming some other SSID,
     * AP_WIFI_CONNECT_FAIL is sent.
     */
    private var wifiRetryCount = 50
    private var isConnectingSocket = false
    /**
     * Cleared by connectSocket and filled from the device's hex reply. It is the argument for
     * every getSn call.
     */
    private var deviceMac: String? = null
    private var bioClient: BioClient? = null
    //是否获取设备SN失败
    private var getSnFail = false
    /**
     * True while step 1 waits on a connection request. It is the other gate for the access-point
     * branch.
     */
    private var isConnectingApWifi = false
    override fun setVMClass(): Class<GetSnViewModel> {
        return GetSnViewModel::class.java
    }

    override fun getLayoutId() = R.layout.fragment_connect

    /**
     * iv_result starts disabled. Only a step-3 success or any step failure enables it.
     */
    override fun initView() {
        with(requireView()) {
            findViewById<ImageView>(R.id.iv_result).isEnabled = false
            findViewById<ImageView>(R.id.iv_result).setOnClickListener(this@NetConnectFragment)
            findViewById<TextView>(R.id.tv_watch_reason_1).setOnClickListener(this@NetConnectFragment)
            findViewById<TextView>(R.id.tv_watch_reason_2).setOnClickListener(this@NetConnectFragment)
            findViewById<TextView>(R.id.tv_watch_reason_3).setOnClickListener(this@NetConnectFragment)
            findViewById<TextView>(R.id.tv_hand_connect).setOnClickListener(this@NetConnectFragment)
            // Keeps the display awake while this view is shown.
            findViewById<ImageView>(R.id.iv_result).keepScreenOn = true

            // A long press on the picture toggles the debug log panel.
            findViewById<ImageView>(R.id.iv_pic).setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(v: View): Boolean {
                    if (findViewById<ScrollView>(R.id.sv_debug).isVisible) {
                        findViewById<ScrollView>(R.id.sv_debug).isVisible = false
                    } else {
                        findViewById<ScrollView>(R.id.sv_debug).isVisible = true
                    }
                    return true
                }
            })
            findViewById<TextView>(R.id.tv_test).setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {
                    findViewById<ScrollView>(R.id.sv_debug).isVisible = false
                    return true
                }
            })

            // Any string posted on the DEBUG channel is appended to the debug log. The observer
            // follows this fragment's lifecycle.
            LiveEventBus.get("DEBUG", String::class.java).observe(this@NetConnectFragment) {
                findViewById<TextView>(R.id.tv_test).text = requireView().findViewById<TextView>(R.id.tv_test).text.toString() + "\n" + it
            }
        }
    }

    /**
     * 初始化动画
     */
    private fun initAnimation() {
        // A single Animation instance is shared by all three step icons. Each success cancels it
        // on the finished icon and restarts it on the next one.
        animation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate)
        animation.repeatCount = Animation.INFINITE
        val lin = LinearInterpolator()
        animation.interpolator = lin
    }

    /**
     * Registers the broadcast receivers and the connection listener before onResume can issue the
     * first connect request.
     */
    override fun init() {
        super.init()
        WiFiManager.getInstance(activity).registerBroadcastReceivers(activity)
        initWifiConnectListener()
        init = true

        // On each load failure, getSn is retried 2 s later. This repeats until an SN arrives or
        // GET_SN_TIMEOUT sets getSnFail. The retries go through mHandler, so onDestroy removes any
        // that are still pending.
        viewModel.loadState.observe(this@NetConnectFragment) {
            if (it is LoadState.Fail && !getSnFail) {
                requireView().findViewById<TextView>(R.id.tv_test).text =
                    requireView().findViewById<TextView>(R.id.tv_test).text.toString() + "\n重新获取sn" + "----param=" + deviceMac + "     isMac=1"

                //延迟两秒后重新获取SN
                mHandler.postDelayed({
                    viewModel.getSn( deviceMac)
                }, 2000)
            }
        }
        // Removes the 60 s timeout before reporting success, so step 3 cannot be marked failed
        // afterwards. The SN is stored under the key "sn".
        viewModel.snBean.observe(this){ snBean ->
            requireView().findViewById<TextView>(R.id.tv_test).text = requireView().findViewById<TextView>(R.id.tv_test).text.toString() + "\n获取sn成功，sn=" + snBean.sn

            mHandler.removeMessages(GET_SN_TIMEOUT)
            //sn信息保存起来
            SpUtil.set("sn", snBean.sn)
            //获取SN成功
            mHandler.sendEmptyMessage(GET_SN_SUCCESS)
        }

        // These arguments supply the target network and its password. Without them scanResult
        // stays null, the step-3 SSID check can never match, and the retries end in
        // USEFUL_WIFI_CONNECT_FAIL.
        if (arguments != null) {
            scanResult = requireArguments().getParcelable("scanResult")
            psw = requireArguments().getString("psw")
        }

        initAnimation()
    }

    /**
     * The title follows isConnectNetFail. After a failure the shared spinner is also stopped.
     */
    override fun onResume() {
        super.onResume()
        if (!isConnectNetFail) {
            (activity as WifiNetActivity).setTitleAndTip(
                getString(R.string.net_connecting),
                getString(R.string.open_life)
            )
        } else {
            (activity as WifiNetActivity).setTitleAndTip(
                getString(R.string.net_fail),
                getString(R.string.net_fail_tip)
            )
            animation.cancel()
        }

        // Starts step 1 only on the first resume after init, and spins the first icon.
        if (init) {
            init = false
            if (requireView().findViewById<ImageView>(R.id.iv_state_1).animation == null) {
                requireView().findViewById<ImageView>(R.id.iv_state_1).animation = animation
            }
            requireView().findViewById<ImageView>(R.id.iv_state_1).animation.start()

            //获取当前连接的WiFi
            val ssid = WiFiManager.getInstance(activity).connectionInfo.ssid
            // Quotes are stripped so the name compares equal to the plain WIFI_RULES value.
            val connectWifiName = ssid.replace("\"","")

            //如果当前连接的WIFI是设备AP热点,设置为连接成功状态
            if (WifiNetActivity.WIFI_RULES == connectWifiName) {
                isApSuccess = true
                mHandler.sendEmptyMessage(AP_WIFI_CONNECT_SUCCESS)
            } else {
                //如果当前连接的WIFI不是设备AP热点,就尝试去连接
                WiFiManager.getInstance(activity).connectOpenNetwork(WifiNetActivity.WIFI_RULES)

                mHandler.sendEmptyMessageDelayed(AP_WIFI_CONNECT_FAIL, AP_WIFI_CONNECT_TIME_OUT)
                isConnectingApWifi = true
            }
        }

    }

    /**
     * One listener serves both Wi-Fi phases, and the flags tell them apart. A callback naming the
     * wrong SSID retries the join and spends one unit of wifiRetryCount.
     */
    private fun initWifiConnectListener() {
        WiFiManager.getInstance(activity).setOnWifiConnectListener(object : OnWifiConnectListener {
            override fun onWiFiPreConnect(isFinished: Boolean) {

            }

            override fun onWiFiConnectSuccess(connectSSID: String?) {
                Log.e("NetConnectFragment", "SSID==" + connectSSID)
                // Null or unknown SSIDs are ignored without spending a retry.
                if (connectSSID == null || connectSSID.contains("unknown ssid")) {
                    return
                }

                val ssid = connectSSID.replace("\"","")
                if (!isApSuccess && isConnectingApWifi) {
                    if (ssid == WifiNetActivity.WIFI_RULES) {
                        isApSuccess = true
                        // Success is reported 6 s later. A failure that arrives first removes this
                        // pending message.
                        mHandler.sendEmptyMessageDelayed(AP_WIFI_CONNECT_SUCCESS, 6000)
                    } else {
                        if (wifiRetryCount > 0) {
                            wifiRetryCount--
                            Log.e("NetConnectFragment", "WIFI_RULES wifiRetryCount==" + wifiRetryCount)
                            WiFiManager.getInstance(activity).connectOpenNetwork(WifiNetActivity.WIFI_RULES)
                        } else {
                            mHandler.sendEmptyMessage(AP_WIFI_CONNECT_FAIL)
                        }
                    }
                }

                //已连上设备AP后，等待连接用户选中的WiFi
                if (isApSuccess && isConnectingWifi) {
                    if (scanResult != null && ssid == scanResult?.SSID) {
                        // Waits 1 s on the result view before asking for the SN, and arms the 60 s
                        // SN timeout.
                        requireView().findViewById<ImageView>(R.id.iv_result).postDelayed({
                            //连接上有效WiFi
                            isConnectingWifi = false
                            viewModel.getSn(deviceMac)

                            requireView().findViewById<TextView>(R.id.tv_test).text = requireView().findViewById<TextView>(R.id.tv_test).text.toString() + "\n" + "param=" + deviceMac + "     isMac=1"
                            mHandler.sendEmptyMessageDelayed(GET_SN_TIMEOUT, SN_TIMEOUT_TIME)
                        }, 1000)
                    } else {
                        // The wrong network or no target: connectAp is retried until the budget of
                        // 30 from connectRouter runs out.
                        if (wifiRetryCount > 0) {
                            wifiRetryCount--
                            WiFiManager.getInstance(activity).connectAp(scanResult, psw)
                        } else {
                            mHandler.sendEmptyMessage(USEFUL_WIFI_CONNECT_FAIL)
                        }
                    }
                }
            }

            // Only a failure on the access point's SSID is acted on here. Failures on the chosen
            // network send nothing.
            override fun onWiFiConnectFailure(connectSSID: String?) {
                val ssid = connectSSID?.replace("\"","")
                if (ssid == WifiNetActivity.WIFI_RULES) {
                    mHandler.sendEmptyMessage(AP_WIFI_CONNECT_FAIL)
                }
            }
        })
    }


    /**
     * 连接成功
     */
    private fun onStepSuccess(ivState: ImageView?) {
        // Stops the finished step's spinner and shows its success image and text. For steps 1 and
        // 2 it also reveals the next group and spins its icon. Step 1 schedules connectSocket 5 s
        // later through mHandler. Step 3 enables iv_result while isConnectNetFail is still false,
        // so a tap moves to the next screen.
        if (ivState == null) {
            return
        }
        when (ivState.id) {
            R.id.iv_state_1 -> {
                if (requireView().findViewById<ImageView>(R.id.iv_state_1).animation != null) {
                    requireView().findViewById<ImageView>(R.id.iv_state_1).animation.cancel()
                    requireView().findViewById<ImageView>(R.id.iv_state_1).animation = null
                }
                requireView().findViewById<TextView>(R.id.tv_progress_1).text = getString(R.string.progress_1_success)
                requireView().findViewById<ImageView>(R.id.iv_state_1).setImageResource(R.drawable.img_wifi_success)

                requireView().findViewById<Group>(R.id.group_progress_2).visibility = View.VISIBLE
                if (requireView().findViewById<ImageView>(R.id.iv_state_2).animation == null) {
                    requireView().findViewById<ImageView>(R.id.iv_state_2).animation = animation
                }
                requireView().findViewById<ImageView>(R.id.iv_state_2).animation.start()

                mHandler.postDelayed({ connectSocket() }, 5000)
            }
            R.id.iv_state_2 -> {
                if (requireView().findViewById<ImageView>(R.id.iv_state_2).animation != null) {
                    requireView().findViewById<ImageView>(R.id.iv_state_2).animation.cancel()
                    requireView().findViewById<ImageView>(R.id.iv_state_2).animation = null
                }

                requireView().findViewById<TextView>(R.id.tv_progress_2).text = getString(R.string.progress_2_success)
                requireView().findViewById<ImageView>(R.id.iv_state_2).setImageResource(R.drawable.img_wifi_success)

                requireView().findViewById<Group>(R.id.group_progress_3).visibility = View.VISIBLE
                if (requireView().findViewById<ImageView>(R.id.iv_state_3).animation == null) {
                    requireView().findViewById<ImageView>(R.id.iv_state_3).animation = animation
                }
                requireView().findViewById<ImageView>(R.id.iv_state_3).animation.start()
            }
            R.id.iv_state_3 -> {
                requireView().findViewById<ImageView>(R.id.iv_result).isEnabled = true
                if (requireView().findViewById<ImageView>(R.id.iv_state_3).animation != null) {
                    requireView().findViewById<ImageView>(R.id.iv_state_3).animation.cancel()
                    requireView().findViewById<ImageView>(R.id.iv_state_3).animation = null
                }

                requireView().findViewById<TextView>(R.id.tv_progress_3).text = getString(R.string.progress_3_success)
                requireView().findViewById<ImageView>(R.id.iv_state_3).setImageResource(R.drawable.img_wifi_success)
            }
        }
        // Scrolls to the bottom so the newest step is visible.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).fullScroll(View.FOCUS_DOWN)
    }

    /**
     * 连接失败
     */
    private fun onStepFail(ivState: ImageView?) {
        // Marks the flow as failed, turns iv_result into an enabled retry button, and shows the
        // reason link for the failed step.
        if (ivState == null) {
            return
        }
        (activity as WifiNetActivity).setTitleAndTip(
            getString(R.string.net_fail),
            getString(R.string.net_fail_tip)
        )
        isConnectNetFail = true

        // FAIL_TIMES lives on WifiNetActivity and stops counting at 3. If it starts at 0, the
        // fourth failure is the first to show the manual-connect link.
        if (WifiNetActivity.FAIL_TIMES < 3) {
            WifiNetActivity.FAIL_TIMES += 1;
        } else {
            requireView().findViewById<TextView>(R.id.tv_hand_connect).visibility = View.VISIBLE
        }

        requireView().findViewById<ImageView>(R.id.iv_result).setImageResource(R.drawable.img_retry)
        requireView().findViewById<ImageView>(R.id.iv_result).isEnabled = true

        when (ivState.id) {
            R.id.iv_state_1 -> {
                if (requireView().findViewById<ImageView>(R.id.iv_state_1).animation != null) {
                    requireView().findViewById<ImageView>(R.id.iv_state_1).animation.cancel()
                    requireView().findViewById<ImageView>(R.id.iv_state_1).animation = null
                }
                requireView().findViewById<ImageView>(R.id.iv_state_1)
                    .setImageResource(R.drawable.img_wifi_failed)
                requireView().findViewById<TextView>(R.id.tv_watch_reason_1).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_progress_1).text =
                    this@NetConnectFragment.getString(R.string.progress_1_fail)
            }

            R.id.iv_state_2 -> {
                if (requireView().findViewById<ImageView>(R.id.iv_state_2).animation != null) {
                    requireView().findViewById<ImageView>(R.id.iv_state_2).animation.cancel()
                    requireView().findViewById<ImageView>(R.id.iv_state_2).animation = null
                }
                requireView().findViewById<ImageView>(R.id.iv_state_2)
                    .setImageResource(R.drawable.img_wifi_failed)
                requireView().findViewById<TextView>(R.id.tv_watch_reason_2).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_progress_2).text =
                    this@NetConnectFragment.getString(R.string.progress_2_fail)
            }

            R.id.iv_state_3 -> {
                if (requireView().findViewById<ImageView>(R.id.iv_state_3).animation != null) {
                    requireView().findViewById<ImageView>(R.id.iv_state_3).animation.cancel()
                    requireView().findViewById<ImageView>(R.id.iv_state_3).animation = null
                }
                requireView().findViewById<ImageView>(R.id.iv_state_3)
                    .setImageResource(R.drawable.img_wifi_failed)
                requireView().findViewById<TextView>(R.id.tv_watch_reason_3).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_progress_3).text =
                    this@NetConnectFragment.getString(R.string.progress_3_fail)
            }
        }
        requireView().findViewById<NestedScrollView>(R.id.scrollView).fullScroll(View.FOCUS_DOWN)
    }

    /**
     * socket连接
     */
    private fun connectSocket() {
        // Always builds a fresh BioClient. Connecting is skipped while isConnectingSocket is still
        // set from an earlier attempt, which only onConnectionSuccess clears.
        closeSocket()
        newSocket()

        if (bioClient != null) {
            if (!isConnectingSocket) {
                // Cleared so that the device's first OK reply triggers a MAC request in
                // parseMessage.
                deviceMac = null
                isConnectingSocket = true
                bioClient!!.connect()
                requireView().findViewById<TextView>(R.id.tv_test).text
                socketRetryCount = 10
            }
        }
    }

    //关闭socket
    private fun closeSocket() {
        // Nulling the field lets newSocket create a new client.
        if (bioClient != null) {
            bioClient!!.disconnect()
            bioClient = null
        }
    }

    /**
     * The address is read from the system properties once, when the client is made.
     */
    private fun newSocket() {
        if (bioClient == null) {
            bioClient = BioClient(connectListener)
            bioClient!!.setConnectAddress(DEVICE_AP_IP, DEVICE_AP_PORT)
        }
    }


    /**
     * 将要连接的WiFi名称和密码转义后发送给设备
     */
    fun setDeviceNetWork() {
        var ssid: String? = scanResult?.SSID
        var psw: String? = this.psw
        ssid = ssid?.replace("\\", "\\\\")
        ssid = ssid?.replace(",", "\\,")
        ssid = ssid?.replace("$", "\\$")
        psw = psw?.replace("\\", "\\\\")
        psw = psw?.replace(",", "\\,")
        psw = psw?.replace("$", "\\$")
        val command = "AT+SETWLAN=$ssid,$psw$"
        bioClient?.sendMsg(command)
    }


    /**
     * socket连接监听类
     */
    private val connectListener: IConnectListener = object : IConnectListener {
        override fun onMessage(bytes: ByteArray?) {
            if (bytes != null) {
                parseMessage(bytes)
            }
        }

        // Ignored unless a connect is in progress. It reconnects up to socketRetryCount times,
        // then queues exactly one CONNECT_SOCKET_FAIL.
        override fun onConnectionFailed() {
            if (isConnectingSocket) {
                requireView().findViewById<TextView>(R.id.tv_test).text
                if (socketRetryCount > 0) {
                    Log.e("tag", "-----------------------onConnectionFailed---------" + socketRetryCount + "---------")
                    socketRetryCount--
                    bioClient?.reconnect()
                    requireView().findViewById<TextView>(R.id.tv_test).text
                } else {
                    mHandler.removeMessages(CONNECT_SOCKET_FAIL)
                    mHandler.sendEmptyMessage(CONNECT_SOCKET_FAIL)
                }
            }
        }

        // Clearing isConnectingSocket makes later failure callbacks no-ops. The credentials are
        // then sent at once.
        override fun onConnectionSuccess() {
            if (isConnectingSocket) {
                requireView().findViewById<TextView>(R.id.tv_test).text
                mHandler.removeMessages(CONNECT_SOCKET_FAIL)
                isConnectingSocket = false
                setDeviceNetWork()
            }
        }
    }


    /**
     * 解析从椅子传过来的数据
     */
    private fun parseMessage(bytes: ByteArray) {
        val result = String(bytes)
        mHandler.post {
            requireView().findViewById<TextView>(R.id.tv_test).text = requireView().findViewById<TextView>(R.id.tv_test).text.toString() + "\n" + "收到椅子传来的数据" + HexUtil.getHexString(bytes, 0, bytes.size, false)
        }
        if (result.contains("OK")) {
            if (deviceMac.isNullOrBlank()) {
                //没获取到Mac，重新发送获取mac命令
                getDeviceMac()
                return
            }
            //连接用户指定的WIFI
            connectRouter()
        } else {
            val mac = HexUtil.getHexString(bytes, 0, bytes.size, false)
            if (mac != null && mac.length == 12) {
                deviceMac = mac.uppercase()
                mHandler.sendEmptyMessage(GET_MAC_SUCCESS)
                connectRouter()
                mHandler.post {
                    requireView().findViewById<TextView>(R.id.tv_test).text = requireView().findViewById<TextView>(R.id.tv_test).text.toString() + "\n" + "获取到MAC地址" + deviceMac
                }
            }
        }
    }


    /**
     * 发送获取Mac地址命令
     */
    private fun getDeviceMac() {
        bioClient?.sendMsg("AT+GETMAC")
    }

    /**
     * 连接用户指定的WIFI
     */
    private fun connectRouter() {
        closeSocket()
        //连接有效WiFi
        isConnectingWifi = true
        wifiRetryCount = 30
        WiFiManager.getInstance(activity).connectAp(scanResult, psw)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Queued steps and the socket would otherwise outlive the view they update.
        mHandler.removeCallbacksAndMessages(null)
        closeSocket()
        // Releases what init registered on WiFiManager, and stops the shared spinner.
        WiFiManager.getInstance(activity).onDestroy(activity)
        animation.cancel()
    }

    /**
     * iv_result opens the nickname screen after success, or pops back to StartFragment after a
     * failure.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_result ->
                if (!isConnectNetFail) {
                    //连接网络成功，跳转到添加昵称页
                    (activity as WifiNetActivity).jumpToEditNameActivity()
                } else {
                    //点击重试，返回开始连接页
                    (activity as WifiNetActivity).popBackStack(StartFragment::class.java.name)
                }
            R.id.tv_watch_reason_1, R.id.tv_watch_reason_2, R.id.tv_watch_reason_3 -> {
                (activity as WifiNetActivity).startToFragment(ReasonFragment())
            }
            // Passes the activity's netTip to HandConnectFragment under the key "netTips".
            R.id.tv_hand_connect -> {
                val bundle = Bundle()
                bundle.putString("netTips", (activity as WifiNetActivity).netTip)
                (activity as WifiNetActivity).startToFragment(HandConnectFragment(), bundle)
            }
        }
    }
}
