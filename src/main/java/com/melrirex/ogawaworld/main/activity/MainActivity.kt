/*
 * Hosts the app's main screen: three tab pages (home, network, user) in a ViewPager, plus one-time
 * BleManager setup and an app-update flow. initView builds the pages and tabs, configures BLE, and
 * forwards BLE serial-number events to whichever of the first two pages is showing. checkUpdate
 * observes the view model's update result and opens UpdateDialog. The dialog's button starts
 * DownloadUtil, and this class, as DownloadListener, shows progress and then requests the APK
 * install on the UI thread. A network and Bluetooth state receiver is registered from onStart and
 * unregistered in onDestroy.
 */
package com.melrirex.ogawaworld.main.activity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.google.android.material.tabs.TabLayout
import com.jaeger.library.StatusBarUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.adapter.FragmentAdapter
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.utils.AppUtil
import com.melrirex.base.utils.CommonUtil
import com.melrirex.base.utils.DownloadListener
import com.melrirex.base.utils.DownloadUtil
import com.melrirex.ogawaworld.basecommon.bean.UpdateRequestBean
import com.melrirex.ogawaworld.basecommon.receiver.MyBleDisConnectBroadcastReceiver
import com.melrirex.ogawaworld.basecommon.util.getAgreePrivacyPolicy
import com.melrirex.ogawaworld.basecommon.viewmodel.CommonViewModel
import com.melrirex.ogawaworld.basecommon.widget.UpdateDialog
import com.melrirex.ogawaworld.main.R
import com.melrirex.ogawaworld.main.fragment.HomeFragment
import com.yanzhenjie.permission.AndPermission
import kotlinx.android.synthetic.main.activity_main.*
import java.io.File

@Route(path = PathConstants.MAIN_ACTIVITY)
class MainActivity : BaseViewModelActivity<CommonViewModel>(), DownloadListener {

    /**
     * Time of the last back press in milliseconds. Starting at 0 puts the first press outside the
     * 2-second window.
     */
    var backTime: Long = 0L
    /**
     * Stays null until receiveBleStatus creates it. Its null check stops repeated onStart calls
     * from registering a second receiver.
     */
    private var bleDisConnectBroadcastReceiver: MyBleDisConnectBroadcastReceiver? = null

    /**
     * Set only in onFinish, when the install request is granted.
     */
    private var isInstall = false
    /**
     * Assigned only when an update result with isupgrade == 1 arrives. The download callbacks use
     * it, and downloads start only from this dialog's button.
     */
    private lateinit var updateDialog: UpdateDialog
    /**
     * Empty until an upgrade result sets it. The update click does nothing while it is empty.
     */
    private var updateUrl = ""

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * The order of this list fixes tab positions 0 to 2. The tab listener and the serial-number
     * relay depend on those positions.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    override fun setVMClass(): Class<CommonViewModel> = CommonViewModel::class.java
    override fun initView() {
        super.initView()
        // initUM runs only when getAgreePrivacyPolicy returns true.
        if (getAgreePrivacyPolicy()) {
            initUM()
        }

        fragments.add(
            HomeFragment()
        )
        // The network and user pages come from ARouter by path. The cast throws if navigation
        // returns null or something other than a Fragment.
        fragments.add(
            ARouter.getInstance().build("/net/fragment_net").navigation() as Fragment,
        )
        fragments.add(
            ARouter.getInstance().build("/user/fragment_user").navigation() as Fragment,
        )

        tab_layout?.setupWithViewPager(vp_main)
        vp_main.adapter = FragmentAdapter(supportFragmentManager, fragments)

        // getTabAt returns null when a tab is missing, so the safe calls skip that tab.
        tab_layout.getTabAt(0)?.setIcon(R.drawable.selector_tab_home)?.text =
            getString(R.string.main_tab_melrirex_world)
        tab_layout.getTabAt(1)?.setIcon(R.drawable.selector_tab_peiwang)?.text =
            getString(R.string.main_tab_peiwang)

        tab_layout.getTabAt(2)?.setIcon(R.drawable.selector_tab_user)?.text =
            getString(R.string.main_tab_user)

        //设置文字选择器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The first colour is for unselected tabs and the second for the selected tab.
            // Context.getColor(int) needs API 23, hence the version check.
            tab_layout.setTabTextColors(
                getColor(R.color.color8F),
                getColor(R.color.colorItem)
            )
        }

        tab_layout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Positions follow the fragments list order. Any other position records nothing.
                when (tab?.position) {
                    0 -> {
                        savePageVent("HomeFragment")
                    }
                    1 -> {
                        savePageVent("NetFragment")
                    }
                    2 -> {
                        savePageVent("UserFragment")
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        // A "log_out" event sends the pager back to the home page.
        LiveEventBus.get("log_out", String::class.java).observe(this) {
            vp_main.currentItem = 0
        }
        BleManager.getInstance().init(application)
        // BLE reconnects twice with 5000 ms between tries. Writes are split into 20-byte packets,
        // with a 10 s connect timeout and a 5 s operation timeout.
        BleManager.getInstance().enableLog(true).setReConnectCount(2, 5000).setSplitWriteNum(20)
            .setConnectOverTime(10000).setOperateTimeout(5000)


        StatusBarUtil.setColorNoTranslucent(this, getColor(R.color.colorItem))
        StatusBarUtil.setDarkMode(this)

        // Forwards only while this activity is on top. Page 0 gets the HOME channel and page 1 the
        // NET channel. On the user page (2) the value is dropped.
        LiveEventBus.get("GET_SERIAL_NUMBER_FROM_BLE", String::class.java).observe(this) {
            if (CommonUtil.isActivityTop(MainActivity::class.java, this)) {
                if (vp_main.currentItem == 0) {
                    LiveEventBus.get("GET_SERIAL_NUMBER_FROM_BLE_HOME", String::class.java).post(it)
                } else if (vp_main.currentItem == 1) {
                    LiveEventBus.get("GET_SERIAL_NUMBER_FROM_BLE_NET", String::class.java).post(it)
                }
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start; the null check inside prevents a duplicate registration.
        receiveBleStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(bleDisConnectBroadcastReceiver)
    }

    /**
     * Lets hosted pages hide the tab bar. GONE also frees the space it took.
     */
    fun setTabVisible(show: Boolean) {
        tab_layout.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // A second press within 2000 ms finishes the activity, otherwise a toast appears.
                // For example, presses at 10000 and 11500 differ by 1500, so the second one exits.
                // backTime is updated either way, and returning true consumes the key.
                if (System.currentTimeMillis() - backTime < 2000) {
                    finish()
                } else {
                    ToastUtils.showShort(getString(R.string.ret_back_app))
                }
                backTime = System.currentTimeMillis()
                return true

            }
        }
        return super.onKeyUp(keyCode, event)
    }

    fun checkUpdate() {
        stateObserver(true, false, { finish() }, false)
        viewModel.updateBean.observe(this, Observer {

            // Only isupgrade == 1 opens the dialog; any other value is ignored.
            if (it.isupgrade == 1) {

                // A new dialog is made for each upgrade result, replacing the one the download
                // callbacks use.
                updateDialog = UpdateDialog(this)
                updateDialog.setOnUpdateClickListener {
                    if (updateUrl.isNotEmpty()) {
                        DownloadUtil.downloadFile(updateUrl, this)
                        updateDialog.showDownloadView()
                    }
                }
                updateDialog.setOnCancelClickListener {
                    updateDialog.dismiss()
                }
                // Set before show() below, so the URL is in place before the user can press
                // update.
                updateUrl = it.url

                updateDialog.setUpdateContent(it.notice)
                updateDialog.showCancelBtn(it.isforce)
                updateDialog.show()
            }
        })
        val androidId = AppUtil.getAndroidID(this)
        val versionCode = AppUtil.getVersionCode(this).toString()
        val sdkVersion = Build.VERSION.SDK_INT.toString()
        // The locale is always sent as zh_CN, whatever the device locale.
        val locale: String = "zh_CN"
        val updateRequestBean = UpdateRequestBean(androidId, versionCode, sdkVersion, locale)

        // The request is sent only when isNetworkAvailable returns true. Otherwise the user sees a
        // toast.
        if (isNetworkAvailable(this)) {
            viewModel.checkUpdate(updateRequestBean)
        } else {
            ToastUtils.showShort(getString(R.string.connect_net_failed))
        }
    }

    override fun onProgress(current: Long, total: Long) {
        // Dialog updates are posted to the UI thread, since the listener gives no thread
        // guarantee.
        runOnUiThread {
            // Multiplying total by 1.0F forces float division. For example, current 512 and total
            // 2048 give 0.25 * 100 = 25.
            val progress: Float = (current / (total * 1.0F) * 100)
            updateDialog.setProgress(progress.toInt())
        }
    }

    /**
     * After the dialog closes, the downloaded file goes to an AndPermission install request. Grant
     * sets isInstall; denial shows a cancel toast.
     */
    override fun onFinish(path: String) {
        runOnUiThread {
            updateDialog.dismiss()
            val file = File(path)
            AndPermission.with(this).install().file(file)
                .onGranted {
                    isInstall = true
                }
                .onDenied {
                    ToastUtils.showShort(
                        getString(com.melrirex.ogawaworld.basecommon.R.string.cancel_install),
                        Toast.LENGTH_SHORT
                    )
                }
                .start()
        }
    }

    override fun onDownloadStart() {
    }

    /**
     * The error text from the download is shown as-is.
     */
    override fun onError(err: String) {
        runOnUiThread {
            ToastUtils.showShort(err)
        }
    }

    private fun receiveBleStatus() {
        if (bleDisConnectBroadcastReceiver == null) {
            bleDisConnectBroadcastReceiver = MyBleDisConnectBroadcastReceiver()
            // The filter mixes connectivity, adapter on/off, ACL link and A2DP connection-state
            // actions. The literal strings are matched exactly as written.
            val intentFilter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
                addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
                addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
                addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                addAction("android.bluetooth.BluetoothAdapter.STATE_OFF")
                addAction("android.bluetooth.BluetoothAdapter.STATE_ON")
            }
            // Registration happens only for a newly created receiver, matching the single
            // unregister in onDestroy.
            registerReceiver(bleDisConnectBroadcastReceiver, intentFilter)
        }
    }

    companion object {
        private const val FLAG_HOME_KEY_DISPATCHED = Int.MIN_VALUE
    }
}
