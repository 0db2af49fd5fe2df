/*
 * Lets the user search device types by name and start setting up the one they tap. Typed or
 * submitted text goes through search(). That method either asks DeviceSearchViewModel.queryDevice
 * for matches or, with no network, shows the no-network group instead of the list. Results come
 * back through the searchBeans LiveData into SearchDeviceAdapter. searchTitle keeps the last query
 * so the retry button can run it again. A tap routes on the bean's netMethod: "wifi" opens the
 * Wi-Fi setup screen, and "bluetooth" first needs runtime permissions, Bluetooth and GPS before it
 * opens the BLE scan screen.
 */
package com.melrirex.ogawaworld.main.activity

import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.brinevan.softaplib.wifi.WiFiManager
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.base.network.Constant
import com.melrirex.base.utils.CommonUtil
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.main.R
import com.melrirex.ogawaworld.main.adapter.SearchDeviceAdapter
import com.melrirex.ogawaworld.main.viewmodel.DeviceSearchViewModel
import com.yanzhenjie.permission.AndPermission

class SearchDeviceActivity : BaseViewModelActivity<DeviceSearchViewModel>() {
    /**
     * Assigned in initView. search() reads it, and search() only runs from the query listeners and
     * the retry button, after initView has finished.
     */
    private lateinit var deviceAdapter: SearchDeviceAdapter
    /**
     * Updated on every change or submit. If it is still null or empty, a retry only clears the
     * list.
     */
    private var searchTitle: String? = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_search_device
    }

    override fun initView() {
        super.initView()
        // Keeps the field expanded instead of collapsing it to a search icon.
        findViewById<SearchView>(R.id.sv_device).setIconifiedByDefault(false)
        val searchPlate = findViewById<SearchView>(R.id.sv_device)
            .findViewById<View>(R.id.search_plate)
        searchPlate?.setBackgroundColor(Color.TRANSPARENT) //设置输入框背景色
        val textView = findViewById<SearchView>(R.id.sv_device)
            .findViewById<View>(R.id.search_src_text) as TextView?
        textView?.textSize = 14f
        findViewById<SearchView>(R.id.sv_device).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // A submit runs the same search as typing, then drops focus from the field. Returning
            // true marks the event handled.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchTitle = query
                search(query)
                findViewById<SearchView>(R.id.sv_device).clearFocus()
                return true
            }

            // Each keystroke triggers a query. Clearing the text reaches search()'s empty branch
            // and empties the list.
            override fun onQueryTextChange(newText: String): Boolean {
                searchTitle = newText
                search(newText)
                return true
            }
        })
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        deviceAdapter = SearchDeviceAdapter()
        // Only "wifi" and "bluetooth" are handled. A bean with any other netMethod does nothing on
        // tap.
        deviceAdapter.setOnItemClickListener { _, _, position ->
            val bean = deviceAdapter.data[position]
            val netMethod = bean.netMethod
            if (netMethod == "wifi") {
                ARouter.getInstance().build("/wifi_net/activity_wifi_net")
                    .withString("wifiRules", bean.wifiRules)
                    .withString("netTips", bean.netTips)
                    .withString("netImg", bean.netImg)
                    .withString("h5Path", bean.h5Path)
                    .withString("typeName", bean.typeName)
                    .navigation()
            } else if (netMethod == "bluetooth") {
                // Android 12 (S) and later need a different Bluetooth permission set, so the
                // constant is chosen by SDK level.
                val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//判断当前系统版本
                    Constant.BLE_PERMISSION_12
                } else {
                    Constant.BLE_PERMISSION
                }
                AndPermission.with(this@SearchDeviceActivity).runtime().permission(permission)
                    .onGranted {
                        // Checks run in order: permission granted, then Bluetooth enabled, then
                        // GPS on. Each failure stops with its own toast.
                        if (!BleManager.getInstance().isBlueEnable) {
                            ToastUtils.showShort(getString(R.string.please_open_ble))
                        } else {
                            if (!CommonUtil.isOPenGPS(this@SearchDeviceActivity)) {
                                ToastUtils.showShort(getString(R.string.please_open_gps))
                            } else {
                                // typeCode and imageSrc are saved in SpUtil as well as passed to
                                // the scan screen.
                                SpUtil.set("typeCode", bean.typeCode)
                                SpUtil.set("imageSrc", bean.imageSrc)
                                ARouter.getInstance().build("/bleContent/activity/scan")
                                    .withInt("connectType", 1)
                                    .withString("typeCode", bean.typeCode)
                                    .withString("typeName", bean.typeName)
                                    .withString("h5Path", bean.h5Path)
                                    .navigation()
                            }
                        }
                    }.onDenied {
                        ToastUtils.showShort(getString(R.string.ble_permission_denied))
                    }
                    .start()
            }
        }
        findViewById<RecyclerView>(R.id.rlv_search_device).layoutManager =
            LinearLayoutManager(this)
        val rlvDevice = findViewById<RecyclerView>(R.id.rlv_search_device)
        rlvDevice.adapter = deviceAdapter
        stateObserver(true)
        // Each result replaces the whole list. An empty result switches the adapter to the device
        // empty view.
        viewModel.searchBeans.observe(this) {
            deviceAdapter.setList(it)
            if (it.isEmpty()) {
                deviceAdapter.emptyLayout?.visibility = View.VISIBLE
                deviceAdapter.setEmptyView(R.layout.layout_empty_view_device)
            }
        }
        // Reruns the last query, for example after the network comes back.
        findViewById<TextView>(R.id.tv_retry).setOnClickListener {
            search(searchTitle)
        }
    }

    /**
     * For "abc" with a network, the list is shown and the query sent. Without a network, the list
     * is hidden behind the no-network group. For null or "", the adapter data is cleared and its
     * empty layout hidden, so no empty view shows for a blank query.
     */
    private fun search(content: String?) {
        if (content != null && content.isNotEmpty()) {
            if (WiFiManager.getInstance(activity).hasNetwork()) {
                findViewById<Group>(R.id.group_no_net).visibility = View.GONE
                findViewById<RecyclerView>(R.id.rlv_search_device).visibility = View.VISIBLE
                viewModel.queryDevice(content)
            } else {
                findViewById<Group>(R.id.group_no_net).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rlv_search_device).visibility = View.GONE
            }
        } else {
            // The backing list is cleared in place, so notifyDataSetChanged is needed for the rows
            // to disappear.
            deviceAdapter.data.clear()
            deviceAdapter.emptyLayout?.visibility = View.GONE
            deviceAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Tells BaseViewModelActivity which view model class backs viewModel.
     */
    override fun setVMClass(): Class<DeviceSearchViewModel> {
        return DeviceSearchViewModel::class.java
    }
}
