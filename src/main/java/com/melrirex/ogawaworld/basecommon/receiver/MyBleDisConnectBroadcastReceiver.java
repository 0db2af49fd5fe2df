/*
 * Reacts to Bluetooth broadcasts by posting false on the BLE_STATUS_DISCONNECT event channel and
 * clearing the shared device state in DataManager. When the adapter is turning off or is off, it
 * both posts and clears; when the adapter comes on, it clears without posting. An ACL disconnect
 * posts only when the dropped device matches the saved one and leaves the stored state in place. A
 * null intent or null action is logged and ignored.
 */
package com.melrirex.ogawaworld.basecommon.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.ogawaworld.basecommon.data.DataManager;

/**
 * @description:  监听蓝牙断开的广播接收器
 **/
public class MyBleDisConnectBroadcastReceiver extends BroadcastReceiver {

    private String TAG = "MyBleDisConnectBroadcastReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.e(TAG,"监听蓝牙断开的广播接收器"+"---onReceive---");
        if (null == intent){
            LogUtils.e(TAG,"监听蓝牙断开的广播接收器"+"---  null == intent");
            return;
        }
        String action = intent.getAction();
        if (null == action){
            LogUtils.e(TAG,"监听蓝牙断开的广播接收器"+"---  null == intent.getAction()");
            return;
        }
        LogUtils.e(TAG,"监听蓝牙断开的广播接收器"+"---  null == intent.getAction():"+action);
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // 监听蓝牙开关状态的变化
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                LogUtils.e(TAG,"ACTION_STATE_CHANGED:"+blueState);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_OFF:
                    case BluetoothAdapter.STATE_OFF:
                        // 蓝牙断开
                        LogUtils.e(TAG,"监听蓝牙断开的广播接收器"+"---  BleManager.STATE_OFF（连接断开）");
                        LiveEventBus.get("BLE_STATUS_DISCONNECT", Boolean.class).post(false);
                        DataManager.getInstance().clearBle();
                        break;
                    // Clears the saved device here as well, so after the adapter comes on
                    // getBleDevice returns null until a new device is set.
                    case BluetoothAdapter.STATE_ON:
                        // 蓝牙连接正常
                        DataManager.getInstance().clearBle();
                        LogUtils.e(TAG,"监听蓝牙断开的广播接收器"+"---  BleManager.BLE_ON（蓝牙连接正常）");
                        break;
                    default:
                        break;
                }
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                LogUtils.e(TAG,"ACTION_ACL_DISCONNECTED");
                BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // 蓝牙断开设备
                if (DataManager.getInstance().getBleDevice() != null&&remoteDevice.getAddress().equals(DataManager.getInstance().getBleDevice().getMac())) {
                    LiveEventBus.get("BLE_STATUS_DISCONNECT", Boolean.class).post(false);
                }
                break;
            default:
                break;
        }

    }
}
