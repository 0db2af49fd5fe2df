package com.melrirex.ogawaworld.basecommon.util

import com.melrirex.base.bean.UserBean
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.basecommon.bean.GetReginResponse
import com.melrirex.ogawaworld.basecommon.bean.GetReginResponseListBean

/**
 * Clears only the login data: token, stored user object and user id. Language, SN, city list and
 * privacy consent survive a logout.
 */
fun removeUserInfo(){
    removeUserToken()
    removeUser()
    removeUserId()
}

/**
 * Obtain the user Token
 * @return token
 */
fun getUserToken(): String {
    // Returns "" when no token was saved. The cast throws if the stored value under "user_token"
    // is not a String.
    return SpUtil.get("user_token", "") as String
}

/**
 * Save the user Token
 */
fun setUserToken(token: String) {
    SpUtil.set("user_token", token)
}

@JvmName("saveUserToken")
fun String.setUserToken() = setUserToken(this)

/** The saved token, "" when logged out. */
@get:JvmName("userToken")
val userToken: String get() = getUserToken()


/**
 * Remove User Token
 */
fun removeUserToken() {
    SpUtil.remove("user_token")
}

fun getUser(): UserBean?{
    // Returns null when no user was saved or after removeUser, so callers must handle null.
    return SpUtil.getObject("com.melrirex.ogawaworld.user.user",UserBean::class.java)
}

fun setUser(user: UserBean){
    SpUtil.set("com.melrirex.ogawaworld.user.user",user)
}

@JvmName("saveUser")
fun UserBean.setUser() = setUser(this)
fun removeUser(){
    SpUtil.remove("com.melrirex.ogawaworld.user.user")
}


/**
 * Obtain the user Id
 * @return id
 */
fun getUserId(): String {
    // Returns "" when no id was saved. The cast throws if the stored value under "user_id" is not
    // a String.
    return SpUtil.get("user_id", "") as String
}

/**
 * Save the user Id
 */
fun setUserId(id: String) {
    SpUtil.set("user_id", id)
}

@JvmName("saveUserId")
fun String.setUserId() = setUserId(this)

/** The saved user id, "" when logged out. */
@get:JvmName("userId")
val userId: String get() = getUserId()

/**
 * Remove User Id
 */
fun removeUserId() {
    SpUtil.remove("user_id")
}

fun getLanguage():String{
    // Falls back to "zh_CN" when no language has been set.
    return SpUtil.get("language","zh_CN") as String
}
fun setLanguage(language:String){
    SpUtil.set("language",language)
}
fun getSN():String{
    // Returns "" until setSN stores a value.
    return SpUtil.get("sn","") as String
}
fun setSN(sn:String){
    SpUtil.set("sn",sn)
}
fun getCityList():List<GetReginResponse>{
    // The whole list is stored as one wrapper object under "CITY_DATA".
    val bean = SpUtil.getObject("CITY_DATA", GetReginResponseListBean::class.java)
    if (bean != null) {
        return bean.getReginResponseList
    }
    // Returns a new empty list when nothing was stored, never null.
    return ArrayList<GetReginResponse>()
}

fun setCityList(list: List<GetReginResponse>) {
    val listBean = GetReginResponseListBean()
    listBean.getReginResponseList = list
    // Replaces any previously stored list under "CITY_DATA" with this one.
    SpUtil.setObject("CITY_DATA", listBean)
}

fun getAgreePrivacyPolicy():Boolean{
    // Reads false until consent is stored, so a fresh install counts as not agreed.
    return SpUtil.get("AGREE_PRIVACY_POLICY",false) as Boolean
}
/**
 * Stores the agree argument as the consent flag that getAgreePrivacyPolicy reads; passing
 * false withdraws it.
 */
fun agreePrivacyPolicy( agree:Boolean){
    SpUtil.set("AGREE_PRIVACY_POLICY",agree)
}
