/*
 * Shows a three-column grid of device types that the view model loads for the category id cid, and
 * sends the user on to network setup when an item is tapped. Fetching starts in onResume and
 * repeats on each resume until the LiveData observer has received a first list. Each list is
 * appended to detailList, which the adapter shares, and the adapter is then refreshed. A tap is
 * routed by the item's netMethod: "wifi" stores typeCode and imageSrc in SpUtil and opens the
 * Wi-Fi setup route with the item's rules, tips and paths. "bluetooth" first asks for runtime
 * permissions and checks that Bluetooth and GPS are on, then stores the same values and opens the
 * scan route.
 */
package com.melrirex.ogawaworld.main.fragment

import android.os.Build
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.melrirex.base.base.BaseViewModelFragment
import com.melrirex.base.network.Constant
import com.melrirex.base.utils.CommonUtil
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.main.R
import com.melrirex.ogawaworld.main.adapter.DetailAdapter
import com.melrirex.ogawaworld.main.bean.DeviceListDetailBean
import com.melrirex.ogawaworld.main.viewmodel.DeviceDetailListViewModel
import com.yanzhenjie.permission.AndPermission

/**
 * cid is the id passed to getDetailList, and it defaults to 0.
 */
class TypeListDetailFragment(private val cid: Int = 0, private val category: String = "") :
    BaseViewModelFragment<DeviceDetailListViewModel>() {
    private lateinit var detailAdapter: DetailAdapter
    /**
     * Becomes true only when the observer delivers a list, so later resumes skip the request.
     */
    private var isDataInit = false
    /**
     * The adapter is built on this same list instance, so adding to it and notifying updates the
     * grid.
     */
    private var detailList: ArrayList<DeviceListDetailBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_type_detail
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.massage_chair)
        requireView().findViewById<RecyclerView>(R.id.rlv_type_list).layoutManager = GridLayoutManager(this.activity, 3)
        detailAdapter = DetailAdapter(detailList)
        requireView().findViewById<RecyclerView>(R.id.rlv_type_list).adapter = detailAdapter
        requireView().findViewById<RecyclerView>(R.id.rlv_type_list).setHasFixedSize(true)
        stateObserver(true)
        // Each emission is appended to the list rather than replacing it, then the whole grid is
        // redrawn.
        viewModel.detailListBean.observe(viewLifecycleOwner) {
            isDataInit = true
            detailList.addAll(it)
            detailAdapter.notifyDataSetChanged()
        }
        detailAdapter.setOnItemClickListener { _, _, position ->
            val detailBean = detailAdapter.data[position]
            // netMethod is matched as an exact string, and any other value makes the tap do
            // nothing.
            when (detailBean.netMethod) {
                "wifi" -> {
                    // The values are written before navigation, so they are already stored when
                    // the routed screen opens.
                    SpUtil.set("typeCode",detailBean.typeCode)
                    SpUtil.set("imageSrc",detailBean.imageSrc)
                    ARouter.getInstance().build("/wifi_net/activity_wifi_net")
                        .withString("wifiRules", detailBean.wifiRules)
                        .withString("netTips", detailBean.netTips)
                        .withString("netImg", detailBean.netImg)
                        .withString("h5Path", detailBean.h5Path)
                        .withString("typeName", detailBean.typeName)
                        .navigation()
                }
                "wifibluetooth" -> {

                }
                "bluetooth" -> {
                    // Android 12 (API 31) added separate Bluetooth runtime permissions, so the
                    // permission set is chosen by SDK level.
                    val basePermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        Constant.BLE_PERMISSION_12
                    }else{
                        Constant.BLE_PERMISSION
                    }
                    AndPermission.with(this).runtime()
                        .permission(basePermission)
                        .onGranted {
                            // These run only after the grant: Bluetooth is checked first, then
                            // GPS, and either failure shows a toast instead of navigating.
                            if (BleManager.getInstance().isBlueEnable) {
                                if (CommonUtil.isOPenGPS(context)) {
                                    SpUtil.set("typeCode",detailBean.typeCode)
                                    SpUtil.set("imageSrc",detailBean.imageSrc)
                                    // Unlike the Wi-Fi route, this passes connectType 1 and
                                    // typeCode as extras.
                                    ARouter.getInstance().build("/bleContent/activity/scan").withInt("connectType",1).withString("typeCode", detailBean.typeCode).withString("typeName", detailBean.typeName).withString("h5Path", detailBean.h5Path).navigation()
                                } else {
                                    ToastUtils.showShort(getString(R.string.please_open_gps))
                                }
                            } else {
                                ToastUtils.showShort(getString(R.string.please_open_ble))
                            }
                        }
                        .onDenied { ToastUtils.showShort(getString(R.string.ble_permission_denied)) }
                        .start()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // If the first request fails to emit, each return to the fragment requests the list again.
        if (!isDataInit) {
            viewModel.getDetailList(cid)
        }
    }

    /**
     * Tells the base fragment which view model class backs viewModel.
     */
    override fun setVMClass(): Class<DeviceDetailListViewModel> {
        return DeviceDetailListViewModel::class.java
    }

}
