/*
 * Holds one in-memory UserInfoBean for the whole process; it is null until setUserInfo stores one.
 */
package com.melrirex.ogawaworld.user

import com.melrirex.ogawaworld.user.bean.response.UserInfoBean

 object UserInfoManager {

    var userInfo:UserInfoBean? = null

    /**
     * Renamed for the JVM because the public property already generates getUserInfo and
     * setUserInfo, and those names would otherwise clash.
     */
    @JvmName("requireUserInfo")
    fun getUserInfo(): UserInfoBean? = userInfo

    @JvmName("putUserInfo")
    fun setUserInfo(info: UserInfoBean?) {
        userInfo = info
    }
}
