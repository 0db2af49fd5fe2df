/*
 * Immutable record describing a device category, with parent id and timestamps.
 */
package com.melrirex.ogawaworld.main.bean

data class DeviceCategoryBean(
    val id :Int,
    val name:String,
    val code:String,
    val parentId:Int,
    val createTime:Long,
    val updateTime :Long
)
