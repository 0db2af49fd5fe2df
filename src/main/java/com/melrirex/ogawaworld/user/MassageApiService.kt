/*
 * Retrofit declarations for the device-share endpoint. A GET by userId returns a list of share
 * records, and a PUT updates them; both are suspend functions whose payload is wrapped in
 * BaseResponseBean.
 */
package com.melrirex.ogawaworld.user

import com.melrirex.base.bean.BaseResponseBean
import com.melrirex.ogawaworld.user.bean.request.PutDeviceShareRequest
import com.melrirex.ogawaworld.user.bean.response.GetDeviceShareResponse
import com.melrirex.ogawaworld.user.bean.response.PutDeviceShareResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface MassageApiService {
    //获取用户与按摩椅之间的绑定关系
    @GET("/api/deviceService/v1/deviceShare")
    suspend fun getDeviceShare(@Query("userId") userId: String):BaseResponseBean<MutableList<GetDeviceShareResponse>>

    /**
     * Same path as the lookup above, but a PUT, and the whole request object is sent as the body.
     */
    @PUT("/api/deviceService/v1/deviceShare")
    suspend fun putDeviceShare(@Body request: PutDeviceShareRequest):BaseResponseBean<PutDeviceShareResponse>
}
