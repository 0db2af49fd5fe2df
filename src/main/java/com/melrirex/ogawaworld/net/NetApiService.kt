/*
 * Declares one Retrofit endpoint that binds a scanned device to the user by sending a
 * BindDeviceBean as the body of a suspending HTTP PUT.
 */
package com.melrirex.ogawaworld.net

import com.melrirex.base.bean.BaseResponseBean
import com.melrirex.ogawaworld.basecommon.bean.BindDeviceBean
import com.melrirex.ogawaworld.basecommon.bean.BindDeviceResponse
import retrofit2.http.Body
import retrofit2.http.PUT

interface NetApiService {
    /**
     * App扫描绑定设备
     */
    @PUT("/api/deviceService/v1/userDevices")
    suspend fun bindDevice(@Body nameBean: BindDeviceBean): BaseResponseBean<BindDeviceResponse>
}
