package com.melrirex.ogawaworld.main.bean

/** Body of a device rename: the user-device id and its new name. */
class EditDeviceBean(
    val id: Int,
    val name: String,
)
