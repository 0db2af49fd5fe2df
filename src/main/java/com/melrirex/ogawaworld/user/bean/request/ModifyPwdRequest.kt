package com.melrirex.ogawaworld.user.bean.request

/**
 * Body of the password change of a logged-in user.
 */
data class ModifyPwdRequest(
    var oldPassword: String = "",
    var password: String = "",
)
