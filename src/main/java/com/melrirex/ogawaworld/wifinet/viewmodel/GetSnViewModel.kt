/*
 * Fetches the serial number for a device MAC through getDeviceSn and publishes the result once
 * through snBean.
 */
package com.melrirex.ogawaworld.wifinet.viewmodel

import android.util.Log
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.wifinet.WifiApiService
import com.melrirex.ogawaworld.wifinet.bean.SnResponseBean

class GetSnViewModel : BaseViewModel() {

    val snBean = SingleLiveEvent<SnResponseBean>()

    fun getSn(mac: String?) {

        Log.e("tag","-------------getSn-------------"+mac+"------")
        launch {
            // A null MAC sends no request and leaves snBean unchanged, but the log line above
            // still runs.
            if (mac != null) {
                snBean.value =
                    RetrofitManager.INSTANCE.createService(WifiApiService::class.java).getDeviceSn(
                        mac, 1
                    ).dataConvert()
                Log.e("123", "getSn: ")
            }
        }
    }
}
