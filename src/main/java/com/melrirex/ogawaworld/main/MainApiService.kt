/*
 * Declares the Retrofit endpoints for binding, renaming, sharing, checking and deleting user
 * devices, browsing device categories and types, and fetching a sentence. Every method is a
 * suspend function, so callers invoke it from a coroutine, and each result arrives wrapped in
 * BaseResponseBean. Several type and device queries default platCode to "OGAWAWORLD" so callers
 * can leave it out.
 */
package com.melrirex.ogawaworld.main

import com.melrirex.base.bean.BaseResponseBean
import com.melrirex.ogawaworld.basecommon.bean.BindDeviceBean
import com.melrirex.ogawaworld.basecommon.bean.BindDeviceResponse
import com.melrirex.ogawaworld.basecommon.bean.CheckDeviceResponse
import com.melrirex.ogawaworld.basecommon.bean.UserDeviceBean
import com.melrirex.ogawaworld.main.bean.DeviceCategoryBean
import com.melrirex.ogawaworld.main.bean.DeviceDeleteBean
import com.melrirex.ogawaworld.main.bean.DeviceListDetailBean
import com.melrirex.ogawaworld.main.bean.DeviceManagerRequest
import com.melrirex.ogawaworld.main.bean.DeviceShareRequest
import com.melrirex.ogawaworld.main.bean.DeviceShareResponse
import com.melrirex.ogawaworld.main.bean.EditDeviceBean
import com.melrirex.ogawaworld.main.bean.GetDeviceShareManagerResponse
import com.melrirex.ogawaworld.main.bean.SentenceBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MainApiService {
    /**
     * Binding is a PUT on the userDevices collection, while renaming at the next endpoint is a PUT
     * on one device addressed by its numeric id in the path.
     */
    @PUT(value = "/api/deviceService/v1/userDevices")
    suspend fun bindDevice(@Body nameBean: BindDeviceBean): BaseResponseBean<BindDeviceResponse?>

    @PUT(value = "/api/deviceService/v1/userDevices/{deviceId}")
    suspend fun modifyDeviceName(@Path("deviceId") deviceId: Int, @Body nameBean: EditDeviceBean): BaseResponseBean<String?>

    @PUT(value = "/api/deviceService/v1/deviceShare/shared")
    suspend fun putDeviceShareShared(@Body bean: DeviceManagerRequest): BaseResponseBean<String?>

    /**
     * Both query values are non-null Strings, so each request always carries userId and platCode.
     */
    @GET(value = "/api/deviceService/v1/deviceShare/shared")
    suspend fun getDeviceShareShared(@Query("userId") userId: String, @Query("platCode") platCode: String): BaseResponseBean<MutableList<GetDeviceShareManagerResponse>?>

    /**
     * The serial number becomes a path segment, which Retrofit URL-encodes by default.
     */
    @GET(value = "/api/deviceService/v1/devices/{sn}")
    suspend fun checkDevice(@Path("sn") sn: String): BaseResponseBean<CheckDeviceResponse?>

    /**
     * 获取设备类型
     */
    @GET(value = "/api/deviceService/v1/category")
    suspend fun getDeviceCategory(): BaseResponseBean<MutableList<DeviceCategoryBean>?>

    /**
     * 获取设备类型详情
     */
    @GET(value = "/api/deviceService/v1/deviceTypes")
    suspend fun getDeviceDetail(@Query("categoryId") categoryId: Int, @Query("platCode") platCode: String = "OGAWAWORLD"): BaseResponseBean<MutableList<DeviceListDetailBean>?>

    /**
     * 搜索设备
     */
    @GET(value = "/api/deviceService/v1/deviceTypes/search")
    suspend fun queryDevice(@Query("name") name: String, @Query("platCode") platCode: String = "OGAWAWORLD"): BaseResponseBean<MutableList<DeviceListDetailBean>?>


    @HTTP(method = "DELETE", path = "/api/deviceService/v1/userDevices/deviceIds", hasBody = true)
    suspend fun deleteDeviceById(@Body deviceId: DeviceDeleteBean): BaseResponseBean<String?>

    /**
     * Both parameters default to null, and Retrofit leaves null query parameters out of the URL,
     * so a bare call sends neither platCode nor time.
     */
    @GET(value = "/api/commonApp/v1/sentence")
    suspend fun getSentence(@Query("platCode") platCode: String? = null, @Query("time") time: Long? = null): BaseResponseBean<SentenceBean?>

    /**
     * 获取用户设备
     */
    @GET(value = "/api/deviceService/v1/userDevices/devices")
    suspend fun getDeviceList(
        @Query("appId") appId: String? = null,
        @Query("platCode") platCode: String = "OGAWAWORLD"
    ): BaseResponseBean<MutableList<UserDeviceBean>>

    @POST(value = "/api/deviceService/v1/deviceShare")
    suspend fun deviceShare(
        @Body shareBean: DeviceShareRequest?
    ): BaseResponseBean<DeviceShareResponse?>
}
