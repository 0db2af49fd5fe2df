/*
 * Searches devices by name through the main API, and publishes the matches on searchBeans once the
 * coroutine started by launch gets its response.
 */
package com.melrirex.ogawaworld.main.viewmodel

import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.main.MainApiService
import com.melrirex.ogawaworld.main.bean.DeviceListDetailBean

class DeviceSearchViewModel: BaseViewModel() {

    val searchBeans = SingleLiveEvent<List<DeviceListDetailBean>>()

    fun queryDevice(name:String){
        launch {
            RetrofitManager.INSTANCE.createService(MainApiService::class.java)
                .queryDevice(name).apply {
                   // The response's data property is assigned as it is, with no dataConvert step.
                   searchBeans.value = data
                }
        }
    }
}
