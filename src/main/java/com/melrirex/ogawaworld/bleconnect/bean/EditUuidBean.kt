/*
 * Request body for the UUID update: a record id plus an Android UUID.
 */
package com.melrirex.ogawaworld.bleconnect.bean

data class EditUuidBean(
    val id: Int,
    val androidUuid: String
)
