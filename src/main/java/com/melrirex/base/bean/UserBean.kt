package com.melrirex.base.bean

/**
 * Every field is a non-null String; only nickName, sex, birthDate and avatar can be reassigned
 * after construction.
 */
data class UserBean(
    val id: String,                 //用户的系统id
    val userName: String,           //用户名
    val platform: String,           //用户来源
    val createTime: String,         //创建时间
    val mobile: String,             //用户手机号
    var nickName: String,           //昵称
    val countryCode: String,        //国家码
    var sex: String,                //性别
    var birthDate: String,           //出生日
    var avatar: String,             //用户头像
    val country: String,            //国家
    val province: String,           //省
    val city: String,               //市
    val address: String,            //地址
    val email: String               //信箱
)
