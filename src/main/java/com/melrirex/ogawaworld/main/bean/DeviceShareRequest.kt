package com.melrirex.ogawaworld.main.bean

/** Body of a device share: the device's serial number and the receiving user's account. */
class DeviceShareRequest {
    var sn: String? = null
    var userName: String = ""
}
