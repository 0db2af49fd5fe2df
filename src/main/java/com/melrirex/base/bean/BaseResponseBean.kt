/*
 * Response wrapper holding an error code, a message and a covariant payload.
 */
package com.melrirex.base.bean

data class BaseResponseBean<out T>(
    val errCode: String,
    val errMsg: String,
    val data: T
)
