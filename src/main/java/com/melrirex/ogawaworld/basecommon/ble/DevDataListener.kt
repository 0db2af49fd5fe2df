/*
 * Callbacks the controller's Handler delivers for device data, Wi-Fi state and network replies.
 */
package com.melrirex.ogawaworld.basecommon.ble

interface DevDataListener {

    fun onDevData()

    fun onDevStateReply(wifiState: Int)

    fun onWifiNetReply(result: String)
}
