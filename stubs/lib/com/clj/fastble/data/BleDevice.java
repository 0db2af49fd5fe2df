// Stand-in for FastBle's BleDevice: a chair found by a scan or connected to, by MAC and advertised name.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {
    private final BluetoothDevice device;
    private final String mac;
    private final String name;

    public BleDevice(BluetoothDevice device, String mac, String name) {
        this.device = device;
        this.mac = mac;
        this.name = name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device != null ? device.getAddress() : mac;
    }

    public String getName() {
        return name;
    }
}
