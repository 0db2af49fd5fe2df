/*
 * Registration request: userType defaults to email, doLogin to true, and platform to a fixed
 * constant.
 */
package com.melrirex.ogawaworld.user.bean.request

data class RegisterBean(
    val userName: String,
    val password: String,
    val captcha: String,
    val userType: String = "email",
    val doLogin: Boolean = true,
    val platform: String = "OGAWAWORLD",
)
