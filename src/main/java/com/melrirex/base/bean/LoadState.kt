/*
 * Load states, each carrying a message that defaults to empty.
 */
package com.melrirex.base.bean

/**
 * 获取状态
 */
sealed class LoadState(val msg: String) {

    class Loading(msg: String="") : LoadState(msg)

    class Success(msg: String="") : LoadState(msg)

    class Fail(msg: String="") : LoadState(msg)
}
