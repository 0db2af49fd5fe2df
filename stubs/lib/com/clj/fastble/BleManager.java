// Stand-in for FastBle's BleManager: scans for, connects to and talks with the stand-in chair
// (com.clj.fastble.standin.StandInChair) instead of a radio. Callbacks arrive on the main looper.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.standin.StandInChair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private static final long SCAN_MS = 5000;
    private static final long TICK_MS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object scanToken = new Object();
    private final Object connectToken = new Object();
    private Application app;
    private int splitWriteNum = 20;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private BleDevice device;
    private BleGattCallback gattCallback;
    private BleNotifyCallback notifyCallback;
    private StandInChair chair;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (chair == null) {
                return;
            }
            if (!StandInChair.inRange) {
                drop(false);
                return;
            }
            deliver(chair.tick());
            main.postDelayed(this, TICK_MS);
        }
    };

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public BleManager init(Application app) {
        this.app = app;
        return this;
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void scan(BleScanCallback callback) {
        main.postAtTime(() -> {
            boolean on = isBlueEnable();
            callback.onScanStarted(on);
            List<BleDevice> found = new ArrayList<>();
            if (on && StandInChair.inRange) {
                found.add(device(StandInChair.mac, StandInChair.name));
                callback.onScanning(found.get(0));
            }
            main.postAtTime(() -> callback.onScanFinished(found), scanToken,
                    SystemClock.uptimeMillis() + (on ? SCAN_MS : 0));
        }, scanToken, SystemClock.uptimeMillis());
    }

    public void cancelScan() {
        main.removeCallbacksAndMessages(scanToken);
    }

    public void connect(String mac, BleGattCallback callback) {
        main.post(callback::onStartConnect);
        attempt(mac, callback, reConnectCount, 0);
    }

    private void attempt(String mac, BleGattCallback callback, int retries, long delay) {
        main.postAtTime(() -> {
            if (!isBlueEnable()) {
                callback.onConnectFail(device(mac, null), new BleException("Bluetooth is off"));
            } else if (StandInChair.inRange && StandInChair.mac.equalsIgnoreCase(mac)) {
                device = device(mac, StandInChair.name);
                gattCallback = callback;
                notifyCallback = null;
                chair = new StandInChair();
                callback.onConnectSuccess(device, null, 0);
            } else if (retries > 0) {
                attempt(mac, callback, retries - 1, connectOverTime + reConnectInterval);
            } else {
                main.postAtTime(() -> callback.onConnectFail(device(mac, null), new BleException("Connect timeout")),
                        connectToken, SystemClock.uptimeMillis() + connectOverTime);
            }
        }, connectToken, SystemClock.uptimeMillis() + delay);
    }

    public void disconnectAllDevice() {
        main.removeCallbacksAndMessages(connectToken);
        if (device != null) {
            drop(true);
        }
    }

    public boolean isConnected(BleDevice bleDevice) {
        BleDevice linked = device;
        return bleDevice != null && linked != null && linked.getMac().equalsIgnoreCase(bleDevice.getMac());
    }

    public List<BleDevice> getAllConnectedDevice() {
        BleDevice linked = device;
        return linked == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(linked));
    }

    public void notify(BleDevice bleDevice, String service, String characteristic, BleNotifyCallback callback) {
        main.post(() -> {
            if (!isConnected(bleDevice) || !StandInChair.offers(service, characteristic, 2)) {
                callback.onNotifyFailure(new BleException("No such notify characteristic on a connected device"));
                return;
            }
            notifyCallback = callback;
            callback.onNotifySuccess();
            deliver(chair.subscribed());
            main.removeCallbacks(tick);
            main.postDelayed(tick, TICK_MS);
        });
    }

    public void write(BleDevice bleDevice, String service, String characteristic, byte[] data, BleWriteCallback callback) {
        main.post(() -> {
            if (!isConnected(bleDevice) || !StandInChair.offers(service, characteristic, 1)
                    || data == null || data.length == 0) {
                callback.onWriteFailure(new BleException("Write refused: no data, device or characteristic"));
                return;
            }
            int total = (data.length + splitWriteNum - 1) / splitWriteNum;
            for (int i = 0; i < total && chair != null; i++) {
                byte[] packet = Arrays.copyOfRange(data, i * splitWriteNum, Math.min(data.length, (i + 1) * splitWriteNum));
                List<byte[]> replies = chair.receive(packet);
                callback.onWriteSuccess(i + 1, total, packet);
                deliver(replies);
            }
        });
    }

    private void deliver(List<byte[]> packets) {
        for (byte[] packet : packets) {
            if (notifyCallback != null) {
                notifyCallback.onCharacteristicChanged(packet);
            }
        }
    }

    private void drop(boolean active) {
        BleDevice lost = device;
        BleGattCallback callback = gattCallback;
        device = null;
        gattCallback = null;
        notifyCallback = null;
        chair = null;
        main.removeCallbacks(tick);
        main.post(() -> callback.onDisConnected(active, lost, null, 0));
    }

    private BleDevice device(String mac, String name) {
        BluetoothAdapter adapter = adapter();
        String address = mac == null ? "" : mac.toUpperCase(Locale.ROOT);
        return new BleDevice(adapter != null && BluetoothAdapter.checkBluetoothAddress(address)
                ? adapter.getRemoteDevice(address) : null, mac, name);
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = app == null ? null : (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }
}
