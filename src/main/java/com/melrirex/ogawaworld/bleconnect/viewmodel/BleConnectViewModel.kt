/*
 * View model that calls the device service from coroutines and publishes results through one-shot
 * SingleLiveEvent fields: findDevice looks up the saved serial number on the server, and
 * modifyDevice sends a new Android UUID and then passes the same value to observers.
 */
package com.melrirex.ogawaworld.bleconnect.viewmodel

import android.text.TextUtils
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.utils.SpUtil
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.bean.CheckDeviceResponse
import com.melrirex.ogawaworld.bleconnect.BleApiService
import com.melrirex.ogawaworld.bleconnect.bean.EditUuidBean

class BleConnectViewModel : BaseViewModel() {

    val bleApiService = RetrofitManager.INSTANCE.createService(BleApiService::class.java)

    var checkDeviceResponse = SingleLiveEvent<CheckDeviceResponse>()

    fun findDevice(){
        launch {
            // A missing serial defaults to empty, in which case no request is made and no event
            // fires.
            val sn = SpUtil.get("sn","") as String
            if (!TextUtils.isEmpty(sn)){
                checkDeviceResponse.value = bleApiService.checkDevice(sn).dataConvert()
            }
        }
    }


    //修改UUID
    val deviceUUID = SingleLiveEvent<String>()
    fun modifyDevice(deviceId:Int,androidUUID:String, id:Int){
        launch {
            val editUuidBean = EditUuidBean(id, androidUUID)
            // The returned data is discarded; if the call or dataConvert throws, the next line
            // never runs and deviceUUID is not updated.
            bleApiService.modifyUUID(deviceId, editUuidBean).dataConvert()
            deviceUUID.value = androidUUID
        }
    }

}
