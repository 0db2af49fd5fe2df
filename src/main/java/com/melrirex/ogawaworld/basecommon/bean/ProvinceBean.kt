package com.melrirex.ogawaworld.basecommon.bean

/**
 * A province with its cities, for the location pickers.
 */
data class ProvinceBean(val name: String, val city: List<CityBean>)
