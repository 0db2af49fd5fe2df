package com.melrirex.base.utils

/**
 * 文件下载Listener
 */
interface DownloadListener {
    /**
     * 下载开始
     */
    fun onDownloadStart()

    /**
     * 下载进度
     *
     * @param current 当前下载多大
     * @param total   文件总长度
     */
    fun onProgress(current: Long, total: Long)

    /**
     * 错误回调
     *
     * @param err 错误内容
     */
    fun onError(err: String)

    /**
     * 下载完成
     *
     * @param path 存储的路径
     */
    fun onFinish(path: String)
}
