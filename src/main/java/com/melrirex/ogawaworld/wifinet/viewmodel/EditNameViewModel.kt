/*
 * Sends a device name to the server, either as a new binding or as a rename of an existing device.
 * Each result is published through a SingleLiveEvent, so observers receive it once. Both calls
 * copy the Bluetooth name and MAC from the shared DataManager BLE device, and these fields are
 * null when no device is held. The stored "sn" preference is cleared after each call's response
 * has been assigned.
 */
package com.melrirex.ogawaworld.wifinet.viewmodel

import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.utils.SpUtil
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.bean.UserDeviceBean
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.basecommon.util.getUserId
import com.melrirex.ogawaworld.wifinet.WifiApiService
import com.melrirex.ogawaworld.wifinet.bean.request.BindDeviceBean
import com.melrirex.ogawaworld.wifinet.bean.request.ModifyDeviceBean
import com.melrirex.ogawaworld.basecommon.bean.BindDeviceResponse

class EditNameViewModel : BaseViewModel() {

    /**
     * The service is created once per view model and shared by both requests.
     */
    private val mainApi = RetrofitManager.INSTANCE.createService(WifiApiService::class.java)

    var response = SingleLiveEvent<BindDeviceResponse>()
    var modifyResponse = SingleLiveEvent<String>()


    fun bindDevice(name: String) {
        launch {
            val bindDeviceBean = BindDeviceBean()
            bindDeviceBean.sn =
                SpUtil.get("sn", "") as String
            bindDeviceBean.name = name
            bindDeviceBean.bluetoothName = DataManager.getInstance().bleDevice?.name
            bindDeviceBean.androidUuid = DataManager.getInstance().bleDevice?.mac
            // If the request throws inside launch, the next line is skipped, so "sn" stays stored.
            response.value = mainApi.bindDevice(bindDeviceBean).dataConvert()
            SpUtil.set("sn", "")
        }
    }

    fun modifyDevice(device: UserDeviceBean, name: String) {
        launch {
            val modifyDeviceBean = ModifyDeviceBean()
            modifyDeviceBean.id = device.id
            modifyDeviceBean.name = name
            modifyDeviceBean.userId = getUserId().toInt()
            modifyDeviceBean.bluetoothName = DataManager.getInstance().bleDevice?.name
            modifyDeviceBean.androidUuid = DataManager.getInstance().bleDevice?.mac
            // The device id is sent both as a separate argument and inside the request body.
            modifyResponse.value = mainApi.modifyDevice(device.id, modifyDeviceBean).dataConvert()
            // "sn" is cleared here as well, although the rename does not read it.
            SpUtil.set("sn", "")
        }
    }
}
