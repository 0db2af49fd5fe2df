/*
 * Wraps Android's WifiManager to scan for networks and to join open or WPA networks, with one
 * shared instance per application context. Results come back through two listeners, one for scan
 * lists and one for connect outcomes. connect saves or reuses a network entry, asks the system to
 * switch to it and reports at once whether that started. The later success or authentication
 * failure comes from the broadcast receiver, which runs only between registerBroadcastReceivers
 * and onDestroy.
 */
package com.brinevan.softaplib.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/** Scans for and joins Wi-Fi networks through Android's WifiManager and reports results from its broadcasts. */
public class WiFiManager {
    /** Receives the networks a scan found. */
    public interface OnWifiScanResultsListener {
        void onScanResults(List<ScanResult> scanResults);
    }

    /**
     * Shared instance; getInstance replaces it when it is called with a different application
     * context.
     */
    private static WiFiManager sInstance;

    private final Context mContext;
    private final WifiManager mWifiManager;
    private OnWifiScanResultsListener mScanResultsListener;
    private OnWifiConnectListener mConnectListener;
    /**
     * Quoted SSID of the last connect attempt, reported when authentication fails.
     */
    private String mConnectingSsid;
    private boolean mRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // Gives the whole latest scan list each time the system says results are ready.
                if (mScanResultsListener != null) mScanResultsListener.onScanResults(mWifiManager.getScanResults());
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Fires on any connected network-state broadcast while a listener is set, with the
                // SSID of whatever network is now current.
                if (info != null && info.isConnected() && mConnectListener != null) {
                    mConnectListener.onWiFiConnectSuccess(mWifiManager.getConnectionInfo().getSSID());
                }
            } else if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING
                    && mConnectListener != null) {
                // Reached for the remaining registered action, the supplicant state change; only
                // an authentication error there counts as a failure.
                mConnectListener.onWiFiConnectFailure(mConnectingSsid);
            }
        }
    };

    private WiFiManager(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WiFiManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) sInstance = new WiFiManager(app);
        return sInstance;
    }

    public void registerBroadcastReceivers(Context context) {
        if (mRegistered) return;
        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        context.getApplicationContext().registerReceiver(mReceiver, filter);
        mRegistered = true;
    }

    public void onDestroy(Context context) {
        if (!mRegistered) return;
        // Unregisters only a receiver that is registered, since unregistering an unknown receiver
        // throws.
        context.getApplicationContext().unregisterReceiver(mReceiver);
        mRegistered = false;
    }

    public void setOnWifiScanResultsListener(OnWifiScanResultsListener listener) {
        mScanResultsListener = listener;
    }

    public void setOnWifiConnectListener(OnWifiConnectListener listener) {
        mConnectListener = listener;
    }

    public void startScan() {
        mWifiManager.startScan();
    }

    public boolean isWifiEnabled() {
        return mWifiManager.isWifiEnabled();
    }

    public WifiInfo getConnectionInfo() {
        return mWifiManager.getConnectionInfo();
    }

    public boolean hasNetwork() {
        // True for any connected active network, whether Wi-Fi or not.
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void connectOpenNetwork(String ssid) {
        connect(ssid, null);
    }

    /** Joins the scanned network, with a WPA key unless the password is empty. */
    public void connectAp(ScanResult scanResult, String password) {
        // A null or empty password joins the network as open; a null scanResult does nothing.
        if (scanResult != null) connect(scanResult.SSID, password == null || password.isEmpty() ? null : password);
    }

    private void connect(String ssid, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID and key are wrapped in double quotes, so an ssid of lamp becomes "lamp".
        config.SSID = "\"" + ssid + "\"";
        // No password means an open network with no key management.
        if (password == null) config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        else config.preSharedKey = "\"" + password + "\"";
        mConnectingSsid = config.SSID;
        // addNetwork returns -1 when it cannot add the entry.
        int id = mWifiManager.addNetwork(config);
        List<WifiConfiguration> saved = mWifiManager.getConfiguredNetworks();
        // A network saved by another app cannot be added again: join the saved entry.
        for (int i = 0; id == -1 && saved != null && i < saved.size(); i++) {
            // Compares the quoted SSID with each saved entry and takes the first match's id.
            if (config.SSID.equals(saved.get(i).SSID)) id = saved.get(i).networkId;
        }
        // Short-circuits: enableNetwork runs only for a valid id and reconnect only after enabling
        // succeeds, so started is false at the first step that fails.
        boolean started = id != -1 && mWifiManager.enableNetwork(id, true) && mWifiManager.reconnect();
        if (mConnectListener == null) return;
        // onWiFiPreConnect comes first; a start that failed then reports failure at once, while a
        // started one waits for the receiver.
        mConnectListener.onWiFiPreConnect(started);
        if (!started) mConnectListener.onWiFiConnectFailure(config.SSID);
    }
}
