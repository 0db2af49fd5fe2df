/*
 * Carries a login or registration result: a token, a first-login flag and the user.
 */
package com.melrirex.ogawaworld.user.bean.response

import com.melrirex.base.bean.UserBean

data class LoginRegisterResponseBean(val token:String,val firstLogin:Boolean,val user: UserBean)
