package com.brinevan.softaplib.wifi;

/** Progress of joining a Wi-Fi network; SSIDs come as Android reports them (in double quotes). */
public interface OnWifiConnectListener {
    void onWiFiPreConnect(boolean isFinished);

    void onWiFiConnectSuccess(String connectSSID);

    void onWiFiConnectFailure(String connectSSID);
}
