/*
 * Immutable value pairing a name with a list of area strings, compared by both.
 */
package com.melrirex.ogawaworld.basecommon.bean

data class CityBean(val name:String,val area:List<String>)
