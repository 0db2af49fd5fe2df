/*
 * Declares the Retrofit endpoints for device setup: look up a chair's serial data by a query
 * parameter, bind a device to the user, and rename a bound device by its id. Each is a suspend
 * call that returns its payload inside BaseResponseBean.
 */
package com.melrirex.ogawaworld.wifinet

import com.melrirex.base.bean.BaseResponseBean
import com.melrirex.ogawaworld.wifinet.bean.SnResponseBean
import com.melrirex.ogawaworld.wifinet.bean.request.BindDeviceBean
import com.melrirex.ogawaworld.wifinet.bean.request.ModifyDeviceBean
import com.melrirex.ogawaworld.basecommon.bean.BindDeviceResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface WifiApiService {

    @GET("/api/device-gw/v1/chair/status")
    suspend fun getDeviceSn(@Query("param") params: String,@Query("isMac")isMac:Int): BaseResponseBean<SnResponseBean>

    @PUT("/api/deviceService/v1/userDevices")
    suspend fun bindDevice(@Body nameBean: BindDeviceBean): BaseResponseBean<BindDeviceResponse>
    /**
     * Renaming uses the same PUT path as binding, with the device id added as a path segment.
     */
    @PUT("/api/deviceService/v1/userDevices/{deviceId}")
    suspend fun modifyDevice(@Path("deviceId") deviceId: Int, @Body nameBean: ModifyDeviceBean): BaseResponseBean<String>
}
