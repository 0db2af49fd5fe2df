package com.melrirex.ogawaworld.user.bean.request

/**
 * Answer to a device share invitation: its id and status "1" accept or "2" refuse.
 */
data class PutDeviceShareRequest(
    var id: String = "",
    var status: String = "",
)
