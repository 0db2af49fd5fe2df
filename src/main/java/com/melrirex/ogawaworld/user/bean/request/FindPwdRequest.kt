package com.melrirex.ogawaworld.user.bean.request

/**
 * Body of the password reset: the account's e-mail, the captcha type, the new password and the code.
 */
data class FindPwdRequest(
    var account: String = "",
    var type: String = "",
    var newPassword: String = "",
    var captcha: String = "",
)
