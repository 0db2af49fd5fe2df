/*
 * Holds one device's record; most properties are read-only, but name, androidUuid, checked,
 * enable, netTips and netImg can be changed in place, and Serializable lets instances go through
 * Java object serialization.
 */
package com.melrirex.ogawaworld.basecommon.bean

import java.io.Serializable

/**
 * The generated equals and hashCode include every constructor property, even the var ones, so
 * changing checked or name changes equality and hash.
 */
data class UserDeviceBean (
    val id:Int,
    val deviceId:Int,
    val imageSrc:String,
    var name:String?,
    val bluetoothName:String?,
    val typeCode:String,
    val typeName:String,
    val sn:String,
    val readUuid:String?,
    val writerUuid:String?,

    val peripheralUuid:String?,

    var androidUuid:String?,

    val iosUuid:String?,

    val status:String?,

    val label:String?,

    val quoteUserDeviceId:String?,

    val connStatus:Int,

    val netMethod:String,

    val wifiRules:String?,

    val controlType:String,

    val h5Path:String?,

    val categoryId:Int,

    val categoryName:String,

    val categoryCode:String,

    val createTime:Long,

    var checked:Boolean,

    var enable:Int,

    var netTips:String,
    var netImg:String,







) : Serializable
