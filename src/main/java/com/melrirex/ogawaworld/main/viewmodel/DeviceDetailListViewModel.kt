/*
 * Loads the detail list for one device id through the main API, and posts the dataConvert result
 * on detailListBean; callers observe that field, then call getDetailList.
 */
package com.melrirex.ogawaworld.main.viewmodel

import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.main.MainApiService
import com.melrirex.ogawaworld.main.bean.DeviceListDetailBean

class DeviceDetailListViewModel: BaseViewModel() {

    val detailListBean = SingleLiveEvent<List<DeviceListDetailBean>>()

    fun getDetailList(id:Int){
        launch {
            RetrofitManager.INSTANCE.createService(MainApiService::class.java)
                .getDeviceDetail(id)
                .apply {
                    detailListBean.value = dataConvert(this)
                }
        }
    }



}
