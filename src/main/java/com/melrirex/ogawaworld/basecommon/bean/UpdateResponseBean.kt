/*
 * Immutable response values; isupgrade and isforce are held as Int, not Boolean.
 */
package com.melrirex.ogawaworld.basecommon.bean

data class UpdateResponseBean (
    val isupgrade:Int,
    val appversion:String,
    val isforce:Int,
    val url:String,
    val notice:String,
    val md5:String)
