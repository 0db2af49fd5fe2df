/*
 * Immutable request values with generated equality and copy; systype falls back to 2 when omitted.
 */
package com.melrirex.ogawaworld.basecommon.bean

data class UpdateRequestBean (
    val phoneid:String,
    val appversion:String,
    val sysversion:String,
    val languagecode: String,
    val mac:String="",
    val systype:Int = 2)
