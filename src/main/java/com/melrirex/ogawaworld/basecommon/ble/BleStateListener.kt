/*
 * Receives one of BleStateManager's integer state codes on each change.
 */
package com.melrirex.ogawaworld.basecommon.ble

interface BleStateListener {
    fun onStateChange(state: Int)
}
