/*
 * Retrofit interface for the device service; the view model awaits both suspend calls inside
 * coroutines, and each response comes wrapped in BaseResponseBean.
 */
package com.melrirex.ogawaworld.bleconnect

import com.melrirex.base.bean.BaseResponseBean
import com.melrirex.ogawaworld.basecommon.bean.CheckDeviceResponse
import com.melrirex.ogawaworld.bleconnect.bean.EditUuidBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface BleApiService {

    @GET("/api/deviceService/v1/devices/{sn}")
    suspend fun checkDevice(
        @Path("sn") sn : String
    ) : BaseResponseBean<CheckDeviceResponse>

    /**
     * The path id names the user device record, while the body carries its own id and the Android
     * UUID.
     */
    @PUT("/api/deviceService/v1/userDevices/{deviceId}")
    suspend fun modifyUUID(
        @Path("deviceId") deviceId : Int ,
        @Body editUuidBean: EditUuidBean
    ) : BaseResponseBean<String>
}
