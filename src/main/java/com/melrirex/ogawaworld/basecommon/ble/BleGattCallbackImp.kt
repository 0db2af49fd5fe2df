/*
 * Acts as the single FastBle connection callback. It reports connect start, failure and success to
 * BleStateManager as state codes. After a successful connect it also calls
 * BleTransferController.openBleIndicate.
 */
package com.melrirex.ogawaworld.basecommon.ble

import android.bluetooth.BluetoothGatt
import com.blankj.utilcode.util.LogUtils
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException

class BleGattCallbackImp private constructor(): BleGattCallback() {

    var device:BleDevice? = null
    companion object{
        /**
         * Built lazily under a lock, so every connect call shares one callback object; the private
         * constructor blocks other instances.
         */
        val INSTANCE: BleGattCallbackImp by lazy(
            mode = LazyThreadSafetyMode.SYNCHRONIZED,
            initializer = {
                BleGattCallbackImp()
            }
        )
    }

    override fun onStartConnect() {
        BleStateManager.INSTANCE.setBleState(BleStateManager.START_CONNECT)
    }

    override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
        BleStateManager.INSTANCE.setBleState(BleStateManager.DEV_CONNECTED_FAIL)
    }


    override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        // The state is set before openBleIndicate runs, so listeners learn of the connection
        // before the indicate setup starts.
        BleStateManager.INSTANCE.setBleState(BleStateManager.DEV_CONNECTED)
        LogUtils.e("openBleIndicate")
        BleTransferController.INSTANCE.openBleIndicate()

    }


    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        device: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int
    ) {

    }
}
