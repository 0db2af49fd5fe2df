package com.melrirex.base.network

/**
 * Shared constants: the chair's BLE UUIDs, the BLE permission groups and the state value for a finished request.
 */
class Constant {
    companion object {
        /** Service, write characteristic and notify characteristic of the chair, in that order. */
        val ZXUUIDS = arrayOf(
            "0000fff0-0000-1000-8000-00805f9b34fb",
            "0000fff2-0000-1000-8000-00805f9b34fb",
            "0000fff1-0000-1000-8000-00805f9b34fb"
        )

        /** BLE scanning below Android 12 needs location. */
        val BLE_PERMISSION = arrayOf(
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )

        /** Android 12 and later: the Bluetooth runtime permissions plus location. */
        val BLE_PERMISSION_12 = arrayOf(
            "android.permission.BLUETOOTH_SCAN",
            "android.permission.BLUETOOTH_CONNECT",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )

        const val SUCCESS = "success"
    }
}
