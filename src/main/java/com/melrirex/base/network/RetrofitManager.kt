package com.melrirex.base.network

import com.melrirex.base.utils.SpUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Creates the backend's Retrofit services. The base URL is the system property [BASE_URL_PROPERTY], else [DEFAULT_BASE_URL];
 * every call carries the stored session token in the [TOKEN_HEADER] header.
 */
class RetrofitManager private constructor() {

    private val client = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val token = SpUtil.get(SpUtil.USER_TOKEN, "") as String?
            val request = if (token.isNullOrEmpty()) {
                chain.request()
            } else {
                chain.request().newBuilder().header(TOKEN_HEADER, token).build()
            }
            chain.proceed(request)
        }
        .build()

    private var retrofit: Retrofit? = null
    private var retrofitUrl: String? = null

    fun <T> createService(service: Class<T>): T = retrofit().create(service)

    /** The base URL is read on each call, so a changed property takes effect for services created afterwards. */
    @Synchronized
    private fun retrofit(): Retrofit {
        val url = baseUrl()
        val current = retrofit
        if (current != null && retrofitUrl == url) {
            return current
        }
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also {
                retrofit = it
                retrofitUrl = url
            }
    }

    companion object {
        const val BASE_URL_PROPERTY = "ogawaworld.baseUrl"
        const val DEFAULT_BASE_URL = "https://api.example/"
        const val TOKEN_HEADER = "token"
        private const val TIMEOUT_SECONDS = 15L

        val INSTANCE: RetrofitManager by lazy { RetrofitManager() }

        /** The configured base URL, always ending in "/" as Retrofit requires. */
        fun baseUrl(): String {
            val url = System.getProperty(BASE_URL_PROPERTY)?.trim().takeUnless { it.isNullOrEmpty() } ?: DEFAULT_BASE_URL
            return if (url.endsWith("/")) url else "$url/"
        }
    }
}
