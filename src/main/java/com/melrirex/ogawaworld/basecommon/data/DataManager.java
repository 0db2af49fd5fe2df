/*
 * Keeps process-wide device state in one lazily created instance: the connected BLE device, its
 * serial number, a type code, a Wi-Fi state integer and the user's device list. Callers reach it
 * through getInstance. clearBle resets the connection fields, which the disconnect receiver calls
 * when the adapter turns off or on.
 */
package com.melrirex.ogawaworld.basecommon.data;

import com.clj.fastble.data.BleDevice;
import com.melrirex.ogawaworld.basecommon.bean.UserDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DataManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile DataManager mInstance;
    private BleDevice bleDevice;

    private String serialNumber;
    private String typeCode ="EC-628Y2-OGU";
    private int wifiState = 0;//默认值0
    private List<UserDeviceBean> userDeviceList = new ArrayList<>();


    /**
     * Checks once without the lock, then again under the class lock, so two threads racing on
     * first use still create only one instance.
     */
    public static DataManager getInstance() {
        if (mInstance == null) {
            synchronized (DataManager.class) {
                if (mInstance == null) {
                    mInstance = new DataManager();
                }
            }
        }
        return mInstance;
    }

    public int getWifiState() {
        return wifiState;
    }

    public void setWifiState(int wifiState) {
        this.wifiState = wifiState;
    }

    public BleDevice getBleDevice() {
        return bleDevice;
    }

    public void setBleDevice(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public static DataManager getmInstance() {
        return mInstance;
    }

    public static void setmInstance(DataManager mInstance) {
        DataManager.mInstance = mInstance;
    }

    public List<UserDeviceBean> getUserDeviceList() {
        return userDeviceList;
    }

    public void setUserDeviceList(List<UserDeviceBean> userDeviceList) {
        this.userDeviceList = userDeviceList;
    }
    /**
     * Sets serialNumber to an empty string rather than null and wifiState back to 0; typeCode and
     * userDeviceList keep their values.
     */
    public void clearBle() {
        bleDevice = null;
        serialNumber = "";
        wifiState = 0;
    }
}
