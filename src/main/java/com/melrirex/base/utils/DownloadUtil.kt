/*
 * Downloads one file over HTTP into an "update" folder under the app cache directory and reports
 * start, progress, errors and completion to a DownloadListener. The object builds one Retrofit
 * client in init and reuses it for every call. downloadFile creates the folder and picks the
 * target path on the caller's thread, then runs the blocking request and the streamed copy on a
 * new thread. The target path is kept in mFilePath, shared object state that writeFileToSDCard
 * reads when it reports completion.
 */
package com.melrirex.base.utils

import com.melrirex.base.base.BaseApp
import com.melrirex.base.network.DownloadApiService
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 下载文件的工具类
 * 暂不支持队列下载
 *
 */
object DownloadUtil  {
    // 下载保存路径
    var SAVE_PATH = BaseApp.appContext.cacheDir.absolutePath + "/update"
    /**
     * Built once in init and reused by every download.
     */
    private var mRetrofit: Retrofit
    private var mFilePath = ""
    private var mFile: File? = null
    /**
     * Seconds, used for the connect, read and write timeouts alike.
     */
    private const val TIMEOUT = 10

    init {
        val client = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT.toLong(), TimeUnit.SECONDS)
            .build()
        mRetrofit = Retrofit.Builder()
            .baseUrl("https://update.example")
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }

    /**
     * 下载文件
     *
     * @param url              文件下载url
     * @param downloadListener 下载回调
     */
    fun downloadFile(url: String, downloadListener: DownloadListener) {
        // 1.先创建出保存文件的目录
        mFile = File(SAVE_PATH)
        // mkdirs also creates any missing parent folders; an existing directory is left as it is.
        if (mFile!!.exists()) {
            if (!mFile!!.isDirectory) {
                mFile!!.mkdirs()
            }
        } else {
            mFile!!.mkdirs()
        }

        //从url中取出文件的名称
        val lastStr = url.lastIndexOf("/")
        if (lastStr != -1) {
            val substring = url.substring(lastStr)
            mFilePath = SAVE_PATH + substring
        }

        val file = File(mFilePath)

        // execute blocks, so it runs on this new thread, and every listener callback is invoked on
        // that thread rather than the caller's.
        Thread {
            // 2.根据Url创建连接
            val call = mRetrofit.create(DownloadApiService::class.java)
                .downloadFile(url)
            // No network or a timeout is reported through onError.
            val response = try {
                call.execute()
            } catch (e: Exception) {
                downloadListener.onError(e.message ?: e.toString())
                // Ends the thread's lambda, so onError is the last callback for this download.
                return@Thread
            }
            val data = response.body()
            // An HTTP error or an empty body is reported through onError.
            if (response.isSuccessful && data != null) {
                writeFileToSDCard(data, file, downloadListener)
            } else {
                downloadListener.onError("HTTP " + response.code())
            }
        }.start()
    }

    /**
     * 将下载的文件写入本地文件中
     *
     * @param data     下载返回回来的数据
     * @param file     目标文件
     * @param listener 进度回调
     */
    private fun writeFileToSDCard(data: ResponseBody, file: File, listener: DownloadListener) {
        // Fires only after a successful response with a body, not when the request is sent.
        listener.onDownloadStart()
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var sums: Long = 0
        try {
            inputStream = data.byteStream()
            val total = data.contentLength() // 总的长度
            outputStream = FileOutputStream(file)
            // onProgress is called once per chunk read, with at most 1024 bytes per chunk.
            val buf = ByteArray(1024)
            var len: Int
            while (inputStream.read(buf).also { len = it } != -1) {
                outputStream.write(buf, 0, len)
                sums += len.toLong()
                // 0%~100%
                if (sums > 0 && sums != 0L) {
                    listener.onProgress(sums, total)
                }
                // 下载完成
                if (sums == total) {
                    // For total 3000 and reads of 1024, 1024 and 952, progress reports 1024, 2048
                    // and 3000, and onFinish fires on the last one, while the stream is still
                    // open.
                    listener.onFinish(mFilePath)
                }
            }
            // Without a content length (total -1) the end of the stream is the end of the file.
            if (total < 0) {
                listener.onFinish(mFilePath)
            }
        } catch (e: Exception) {
            // A read or write failure reports onError, and bytes already written stay in the file.
            listener.onError(e.message ?: e.toString())
        } finally {
            outputStream?.close()
            inputStream?.close()
        }
    }
}
