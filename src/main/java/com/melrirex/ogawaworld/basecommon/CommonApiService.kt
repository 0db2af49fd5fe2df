/*
 * Retrofit interface whose calls are suspend functions. Each returns the server's common response
 * wrapper around its typed payload.
 */
package com.melrirex.ogawaworld.basecommon

import com.melrirex.base.bean.BaseResponseBean
import com.melrirex.ogawaworld.basecommon.bean.BindDeviceBean
import com.melrirex.ogawaworld.basecommon.bean.BindDeviceResponse
import com.melrirex.ogawaworld.basecommon.bean.UpdateRequestBean
import com.melrirex.ogawaworld.basecommon.bean.UpdateResponseBean
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * Backend calls shared by several modules: the app update check and binding a device.
 */
interface CommonApiService {
    @POST(value = "/api/app/v1/versions/check")
    suspend fun checkUpdate(@Body bean: UpdateRequestBean): BaseResponseBean<UpdateResponseBean>

    /**
     * Binding uses PUT, and the wrapped payload is declared nullable.
     */
    @PUT(value = "/api/deviceService/v1/userDevices")
    suspend fun bindDevice(@Body bean: BindDeviceBean): BaseResponseBean<BindDeviceResponse?>
}
