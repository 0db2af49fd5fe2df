/*
 * Turns system Bluetooth adapter on/off broadcasts into BleStateManager state codes, so listeners
 * registered there hear about adapter power changes as well as connection events.
 */
package com.melrirex.ogawaworld.basecommon.ble

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BleBroadCastReceiver:BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && BluetoothAdapter.ACTION_STATE_CHANGED == intent.action) {
            // A missing extra yields 0, which matches neither branch; turning-on and turning-off
            // states also fall through, leaving the stored state unchanged.
            val blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
            when (blueState) {
                BluetoothAdapter.STATE_ON -> {
                    BleStateManager.INSTANCE.setBleState(
                        BleStateManager.BLE_ON
                    )
                }
                BluetoothAdapter.STATE_OFF -> {
                    BleStateManager.INSTANCE.setBleState(
                        BleStateManager.BLE_OFF
                    )
                }
            }
        }
    }
}
