package com.melrirex.base.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Streams a file from a full URL, for DownloadUtil.
 */
interface DownloadApiService {

    @Streaming
    @GET
    fun downloadFile(@Url url: String): Call<ResponseBody>
}
