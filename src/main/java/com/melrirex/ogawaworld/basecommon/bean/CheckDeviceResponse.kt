/*
 * Plain holder pairing an Int with a String; both fields are reassignable vars.
 */
package com.melrirex.ogawaworld.basecommon.bean

class CheckDeviceResponse(var findDevice:Int,var deviceTypeCode:String)
