/*
 * Base fragment for the chair screens. It registers itself as a BLE data callback in onCreate and
 * removes itself in onDestroy. It passes every armchairStateChange straight to the empty
 * device628Y2StateChange hook for subclasses to fill in. It tracks isActive between onResume and
 * onPause, but leaves checking it to subclasses.
 */
package com.melrirex.ogawaworld.massage.base

import android.os.Bundle
import com.melrirex.base.base.BaseViewModelFragment
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.ble.BleArmchairCallback
import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.basecommon.ble.BleTransferController
import com.melrirex.ogawaworld.basecommon.data.DataManager

abstract class Device628Y2BaseFragment<VM : BaseViewModel> : BaseViewModelFragment<VM>(),
    BleArmchairCallback {
    /**
     * JvmName renames the property getter so that it does not clash with the explicit getBleHelper
     * function on the JVM.
     */
    @get:JvmName("bleHelper")
    protected lateinit var bleHelper: BleHelper

    /**
     * 用于判断状态改变
     */
    @get:JvmName("device628Y2")
    protected val device628Y2 = Device628Y2.getInstance()!!

    /**
     * The !! throws during construction if the singleton is null.
     */
    protected val dataManager = DataManager.getInstance()!!

    /**
     * fragment 处于 onResume - onPause 状态, 值为 true , 其他时刻为 false
     */
    protected var isActive = false

    protected fun getBleHelper() = bleHelper

    protected fun getDevice628Y2() = device628Y2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws when the fragment is not attached. onCreate runs after attach.
        bleHelper = BleHelper.getInstance(requireActivity())
        //注册监听
        BleTransferController.INSTANCE.registerBleDataCallback(this)
    }


    override fun onDestroy() {
        super.onDestroy()
        BleTransferController.INSTANCE.unRegisterBleDataCallback(this)
    }

    /**
     * Unlike the activity, this forwards the update whether or not the fragment is resumed.
     */
    override fun armchairStateChange(data: String) {
        device628Y2StateChange()
    }

    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    /**
     * 当 628Y2数据改变时的操作, 供子类重写
     */
    open fun device628Y2StateChange() {}
}
