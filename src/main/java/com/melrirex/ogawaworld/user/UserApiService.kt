/*
 * Retrofit declarations for the account endpoints: login, registration, registration check,
 * captcha, setting, changing and resetting the password, account deletion, feedback, and reading
 * or editing user info. Each is a suspend function, and all except unregister wrap their payload
 * in BaseResponseBean.
 */
package com.melrirex.ogawaworld.user

import com.melrirex.base.bean.BaseResponseBean
import com.melrirex.ogawaworld.user.bean.request.FindPwdRequest
import com.melrirex.ogawaworld.user.bean.request.LoginBean
import com.melrirex.ogawaworld.user.bean.request.ModifyPwdRequest
import com.melrirex.ogawaworld.user.bean.request.RegisterBean
import com.melrirex.ogawaworld.user.bean.request.UserFeedBacksRequest
import com.melrirex.ogawaworld.user.bean.request.UserInfoEditBean
import com.melrirex.ogawaworld.user.bean.response.LoginRegisterResponseBean
import com.melrirex.ogawaworld.user.bean.response.UserInfoBean
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApiService {
    @POST("/api/uac/v1/user/login")
    suspend fun login(@Body loginBean: LoginBean): BaseResponseBean<LoginRegisterResponseBean>

    @POST("/api/uac/v1/user/register")
    suspend fun register(@Body registerBean: RegisterBean): BaseResponseBean<LoginRegisterResponseBean>

    /**
     * The argument is sent under the query key "mobile", whatever the parameter name says.
     */
    @GET("/api/uac/v1/user/isRegister")
    suspend fun isRegistered(@Query("mobile") email: String): BaseResponseBean<Boolean>

    /**
     * platform defaults to "OGAWAWORLD", so callers that pass only email and type still send all
     * three query keys.
     */
    @GET("/api/uac/v1/user/captcha")
    suspend fun getCaptcha(
        @Query("email") email: String,
        @Query("type") type: String, @Query("platform") platform: String = "OGAWAWORLD"
    ): BaseResponseBean<String>

    /**
     * Form-encoded, so the password goes as a password= form field rather than as a serialized
     * body object.
     */
    @FormUrlEncoded
    @POST("/api/uac/v1/user/password/set")
    suspend fun setPsw(@Field("password") password: String): BaseResponseBean<String>

    /**
     * Without a leading slash this path resolves against the base URL's own path. With no return
     * type declared, no response body is handed back to the caller.
     */
    @DELETE("api/uac/v1/user/delete")
    suspend fun unregister()

    @POST("/api/uac/v1/user/password/change")
    suspend fun modifyPwd(@Body request: ModifyPwdRequest): BaseResponseBean<String>

    @POST("/api/uac/v1/user/password")
    suspend fun findPwd(@Body request: FindPwdRequest): BaseResponseBean<String>

    @POST("/api/app/v1/feedbacks")
    suspend fun userFeedBacks(@Body request: UserFeedBacksRequest): BaseResponseBean<UserFeedBacksRequest>

    /**
     * The id is substituted into the {id} path segment.
     */
    @GET("/api/uac/v1/userInfos/{id}")
    suspend fun getUserInfo(@Path("id") id: String): BaseResponseBean<UserInfoBean>

    @PUT("/api/uac/v1/userInfos")
    suspend fun setUserInfo(@Body info: UserInfoEditBean): BaseResponseBean<UserInfoBean>
}
