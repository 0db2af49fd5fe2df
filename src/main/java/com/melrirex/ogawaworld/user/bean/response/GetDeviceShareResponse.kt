package com.melrirex.ogawaworld.user.bean.response

/**
 * A device share invitation sent to the user: who shares which chair.
 */
data class GetDeviceShareResponse(
    val id: Int? = null,
    val imgUrl: String? = null,
    val fromUserName: String? = null,
    val typeName: String? = null,
    val label: String? = null,
)
