/*
 * A Retrofit interface whose suspend functions map to HTTP calls for massage time records, health
 * checks, smart recommendations, custom programs and collections. Retrofit generates the
 * implementation. Each path begins with "/", so it resolves from the host root of the base URL and
 * drops any path segment in it. Most calls return a BaseResponseBean wrapper. The commit, delete,
 * collect and cancel calls declare no result, so their response body is ignored and a failed
 * request shows up only as a thrown exception.
 */
package com.melrirex.ogawaworld.massage

import com.melrirex.base.bean.BaseResponseBean
import com.melrirex.ogawaworld.basecommon.bean.CommitTimeRequest
import com.melrirex.ogawaworld.basecommon.bean.DataBean
import com.melrirex.ogawaworld.massage.bean.TotalTimeBean
import com.melrirex.ogawaworld.massage.bean.collect.request.CollectRequest
import com.melrirex.ogawaworld.massage.bean.collect.response.CollectListResponse
import com.melrirex.ogawaworld.massage.bean.custom.request.CreateCustomRequest
import com.melrirex.ogawaworld.massage.bean.custom.response.CustomProgramResponse
import com.melrirex.ogawaworld.massage.bean.painCheck.request.PostHealthCheckFatigueRequest
import com.melrirex.ogawaworld.massage.bean.painCheck.request.RecommendationRequest
import com.melrirex.ogawaworld.massage.bean.painCheck.response.PostHealthCheckFatigueResponse

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface Device628Y2ApiService {

    // 保存总时长接口
    @POST("/api/programService/v1/records/{userId}")
    suspend fun commitMassageTime(
        @Path("userId") userId: Int,
        @Body commitTimeRequest: CommitTimeRequest
    )

    // 获取所有历史按摩时间统计
    @GET("/api/programService/v1/records")
    suspend fun getMassageRecord(
        @Query("userId") userId: Int,
        @Query("typeCode") typeCode: String,
        @Query("size") size: Int,
        @Query("startTime") startTime: String?,
        @Query("endTime") endTime: String?
    ): BaseResponseBean<TotalTimeBean>

    /**
     * Takes no arguments at all, and the result is typed only as a String inside the wrapper.
     */
    @GET("/api/programService/v1/healthCheck/heartRate")
    suspend fun getHealthCheckHeartRate(): BaseResponseBean<String>

    //获取疲劳值
    @POST("/api/programService/v1/healthCheck/fatigue")
    suspend fun postHealthCheckFatigue(
        @Body postHealthCheckFatigueRequest: PostHealthCheckFatigueRequest
    ): BaseResponseBean<PostHealthCheckFatigueResponse>

    /**
     * The recommendation comes back as a plain String, not as a typed bean.
     */
    @POST("/api/recommendationService/v1/recommendation/smart")
    suspend fun getRecommendationService(
        @Body recommendationRequest: RecommendationRequest
    ): BaseResponseBean<String>

    /**
     * 获取健康数据
     * @param userId 用户编号
     */
    @GET("/api/programService/v1/healthCheck/{userId}/healthInfos")
    suspend fun getHealthData(
        @Path("userId") userId: Int,
        @Query("typeCode") type: String
    ): BaseResponseBean<DataBean>

    //获取自编程序列表
    @GET("/api/programService/v1/customPrograms")
    suspend fun getCustomProgramList(
        @Query("userId") mobile: String?,
        @Query("typeCode") type: String?
    ): BaseResponseBean<List<CustomProgramResponse>>

    /**
     * Create and update share this path and the CreateCustomRequest body; only POST versus PUT
     * tells them apart.
     */
    @POST("/api/programService/v1/customPrograms")
    suspend fun createCustomProgram(
        @Body createCustomRequest: CreateCustomRequest
    ): BaseResponseBean<String>

    @PUT("/api/programService/v1/customPrograms")
    suspend fun updateCustomProgram(
        @Body createCustomRequest: CreateCustomRequest
    ): BaseResponseBean<String>

    /**
     * Picks the program to delete by typeCode and name in the query string, since a DELETE here
     * carries no body.
     */
    @DELETE("/api/programService/v1/customPrograms")
    suspend fun deleteCustomProgram(
        @Query("typeCode") typeCode: String?,
        @Query("name") name: String?
    )

    /**
     * rows defaults to 50, so callers that omit it ask for 50 entries. The nullable return type
     * lets the call yield null instead of a wrapper.
     */
    @GET("/api/collectionService/v1/collections")
    suspend fun getCollectList(
        @Query("typeCode") typeCode: String?,
        @Query("userId") userId: String?,
        @Query("rows") rows: Int = 50
    ): BaseResponseBean<CollectListResponse>?

    @POST("/api/collectionService/v1/collections")
    suspend fun collect(
        @Body collectRequest: CollectRequest?
    )

    /**
     * type is a non-null Int, so it is always sent, while a null programId, program or typeCode is
     * left off the URL.
     */
    @DELETE("/api/collectionService/v1/collections")
    suspend fun cancelCollect(
        @Query("programId") programId: Int?,
        @Query("program") program: String?,
        @Query("typeCode") typeCode: String?,
        @Query("type") type: Int
    )
}
