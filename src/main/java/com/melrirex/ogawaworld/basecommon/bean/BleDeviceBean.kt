package com.melrirex.ogawaworld.basecommon.bean

/**
 * A device found by a BLE scan: its MAC address and advertised name.
 */
class BleDeviceBean {
    var mac: String? = null
    var bleName: String? = null
}
