@file:JvmName("ForgetPswActivityKt")

package com.melrirex.ogawaworld.user.activity

/**
 * Sent as the type in both getCaptcha and findPwd during password reset.
 */
const val TYPE = "reset"
