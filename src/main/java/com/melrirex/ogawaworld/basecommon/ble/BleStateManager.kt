/*
 * Holds the latest Bluetooth state code as a singleton and pushes each change to registered
 * listeners; BleBroadCastReceiver and BleGattCallbackImp write to it.
 */
package com.melrirex.ogawaworld.basecommon.ble

class BleStateManager private constructor() {

    companion object {
        val INSTANCE: BleStateManager by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = {
                BleStateManager()
            }
        )

        const val BLE_ON = 1
        const val BLE_OFF = 2
        const val START_CONNECT = 3
        const val DEV_CONNECTED = 4
        const val DEV_DISCONNECTED = 5
        const val DEV_CONNECTED_FAIL = 6
    }

    /**
     * Starts as BLE_OFF; only DEV_CONNECTED makes isConnect true, so any later code, BLE_ON
     * included, makes it false.
     */
    var curStatue = BLE_OFF
    private val bleStateListeners: ArrayList<BleStateListener> = ArrayList()

    fun isConnect(): Boolean {
        return curStatue == DEV_CONNECTED
    }


    fun registerBleStateListener(listener: BleStateListener) {
        bleStateListeners.add(listener)
    }


    fun unRegisterBleStateListener(listener: BleStateListener) {
        bleStateListeners.remove(listener)
    }


    /**
     * The state is stored before notifying, so listeners reading curStatue see the new value. An
     * exception from one listener is printed and the others still run. A listener registered twice
     * is called twice.
     */
    fun setBleState(state:Int) {
            curStatue = state
            for (listener in bleStateListeners) {
                try {
                    listener.onStateChange(state)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }
}
