/*
 * Login request: password and captcha may be null, and platform has a fixed default.
 */
package com.melrirex.ogawaworld.user.bean.request

data class LoginBean(
    val userName: String,
    val password: String? = null,
    val captcha: String? = null,
    val loginType: String,
    val platform: String = "OGAWAWORLD",
)
