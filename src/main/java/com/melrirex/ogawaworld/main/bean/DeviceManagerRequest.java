/*
 * Two-integer holder pairing a user device id with a status. Both are set by the only constructor
 * and can be changed later through setters.
 */
package com.melrirex.ogawaworld.main.bean;

public class DeviceManagerRequest {

    private int userDeviceId;
    private int status;

    public DeviceManagerRequest(int userDeviceId, int status) {
        this.userDeviceId = userDeviceId;
        this.status = status;
    }

    public int getUserDeviceId() {
        return userDeviceId;
    }

    public void setUserDeviceId(int userDeviceId) {
        this.userDeviceId = userDeviceId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
