/*
 * Exposes two remote calls through a CommonApiService built once by RetrofitManager when the view
 * model is created. checkUpdate posts its converted result on updateBean for observers, while
 * bindDevice sends the stored sn and discards the converted result.
 */
package com.melrirex.ogawaworld.basecommon.viewmodel

import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.utils.SpUtil
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.CommonApiService
import com.melrirex.ogawaworld.basecommon.bean.BindDeviceBean
import com.melrirex.ogawaworld.basecommon.bean.UpdateRequestBean
import com.melrirex.ogawaworld.basecommon.bean.UpdateResponseBean

class CommonViewModel : BaseViewModel() {

    val updateBean = SingleLiveEvent<UpdateResponseBean>()

    private val updateService: CommonApiService =
        RetrofitManager.INSTANCE.createService(CommonApiService::class.java)

    fun checkUpdate(bean: UpdateRequestBean) {
        launch {
            updateBean.value = dataConvert(updateService.checkUpdate(bean))
        }
    }

    fun bindDevice() {
        launch {
            dataConvert(updateService.bindDevice(BindDeviceBean().apply {
                // The cast assumes the value saved under "sn" is a String, falling back to an
                // empty string when nothing is stored.
                sn = SpUtil.get("sn", "") as String
            }))
        }
    }

}
