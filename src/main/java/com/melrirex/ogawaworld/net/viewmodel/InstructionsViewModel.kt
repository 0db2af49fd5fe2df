/*
 * Builds a BindDeviceBean from the value SpUtil holds under key "sn", sends it with
 * NetApiService.bindDevice inside the base launch wrapper, and passes the response to dataConvert.
 */
package com.melrirex.ogawaworld.net.viewmodel

import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.utils.SpUtil
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.bean.BindDeviceBean
import com.melrirex.ogawaworld.net.NetApiService

class InstructionsViewModel :BaseViewModel(){
    private val netApi: NetApiService = RetrofitManager.INSTANCE.createService(NetApiService::class.java)

    fun bindDevice(){
        launch({
            val bindDeviceBean = BindDeviceBean()
            // The cast to String throws if SpUtil returns a non-String for this key.
            bindDeviceBean.sn = SpUtil["sn",""] as String
            val bindDevice = netApi.bindDevice(bindDeviceBean)
            dataConvert(bindDevice)
        })
    }
}
