/*
 * Builds the hex command strings that carry a WiFi name and password, and answers two simple
 * network queries. isNetworkConnected and getWifiName read Android system services. getWifiCommand
 * sizes the name with getWifiNameLength, joins the hex forms of name and password, and slices that
 * hex into one to five packets. All methods are static and share no state.
 */
package com.melrirex.ogawaworld.basecommon.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.melrirex.base.utils.HexUtil;

public class WifiUtil {
    private static final String TAG = "WifiUtil";

    /**
     * Returns true only when an active network exists, is CONNECTED and reports itself available;
     * a missing ConnectivityManager gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            return networkInfo.isAvailable();
        }
        return false;
    }


    /**
     * Returns an empty string when the WiFi service is absent; otherwise it drops the first and
     * last characters, because Android wraps a named SSID in double quotes.
     */
    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        String ssid = wifiManager.getConnectionInfo().getSSID();
        return ssid.substring(1, ssid.length() - 1);
    }

    /**
     * The branch thresholds 12, 27, 42 and 57 step by 15. The first packet takes 24 characters of
     * dataHex and each middle packet takes 30, so one unit of dataLength matches two hex
     * characters. The name is counted by getWifiNameLength, while the password is a plain char
     * count.
     */
    public static String[] getWifiCommand(String wifiName, String wifiPassword) {
        int wifiNameLength = getWifiNameLength(wifiName);
        int wifiPasswordLength = 0;
        String newWifiPassword = "";
        if (!TextUtils.isEmpty(wifiPassword)) {
            wifiPasswordLength = wifiPassword.length();
            newWifiPassword = HexUtil.strHexStr(wifiPassword);
        }
        Log.i(TAG, "getWifiCommand --- wifiNameLength = " + wifiNameLength);
        Log.i(TAG, "getWifiCommand --- wifiPasswordLength = " + wifiPasswordLength);
        String wifiNameLengthHex = HexUtil.intToHex(wifiNameLength);
        String wifiPasswordLengthHex = HexUtil.intToHex(wifiPasswordLength);
        Log.i(TAG, "getWifiCommand --- wifiNameLengthHex = " + wifiNameLengthHex);
        Log.i(TAG, "getWifiCommand --- wifiPasswordLengthHex = " + wifiPasswordLengthHex);
        int dataLength = wifiNameLength + wifiPasswordLength;
        Log.i(TAG, "getWifiCommand --- dataLength = " + dataLength);
        String dataHex = HexUtil.strHexStr(wifiName) + newWifiPassword;
        int dataHexLength = dataHex.length();
        //判断总长度为多少
        String[] dataPackage;
        // Example: a 20-char ASCII name and a 10-char password give 30 units, which selects three
        // packets: [0,24), [24,54), then intToHex(30-12-15+1) = intToHex(4) + "f3" + the rest.
        // Middle packets start with "100" and their index. The last packet takes all remaining
        // data, so above 57 units the fifth packet has no size cap.
        if (dataLength > 57) {// dataPackage 为 5
            String package1 = "1001" + wifiNameLengthHex + wifiPasswordLengthHex + "00" + dataHex.substring(0, 24);
            String package2 = "1002" + dataHex.substring(24, 24 + 30);
            String package3 = "1003" + dataHex.substring(54, 54 + 30);
            String package4 = "1004" + dataHex.substring(84, 84 + 30);
            String package5 = HexUtil.intToHex(dataLength - 12 - 45 + 1) + "f5" + dataHex.substring(114, dataHexLength);

            dataPackage = new String[]{package1, package2, package3, package4, package5};
        } else if (dataLength > 42) {// dataPackage 为 4
            String package1 = "1001" + wifiNameLengthHex + wifiPasswordLengthHex + "00" + dataHex.substring(0, 24);
            String package2 = "1002" + dataHex.substring(24, 24 + 30);
            String package3 = "1003" + dataHex.substring(54, 54 + 30);
            String package4 = HexUtil.intToHex(dataLength - 12 - 30 + 1) + "f4" + dataHex.substring(84, dataHexLength);

            dataPackage = new String[]{package1, package2, package3, package4};
        } else if (dataLength > 27) {// dataPackage 为 3
            String package1 = "1001" + wifiNameLengthHex + wifiPasswordLengthHex + "00" + dataHex.substring(0, 24);
            String package2 = "1002" + dataHex.substring(24, 24 + 30);
            String package3 = HexUtil.intToHex(dataLength - 12 - 15 + 1) + "f3" + dataHex.substring(54, dataHexLength);

            dataPackage = new String[]{package1, package2, package3};
        } else if (dataLength > 12) { // dataPackage 为 2
            String package1 = "1001" + wifiNameLengthHex + wifiPasswordLengthHex + "00" + dataHex.substring(0, 24);
            String package2 = HexUtil.intToHex(dataLength - 12 + 1) + "f2" + dataHex.substring(24, dataHexLength);

            dataPackage = new String[]{package1, package2};
        } else if (dataLength > 0) { // dataPackage 为 1
            // Up to 12 units fit in one packet, which also holds the two length fields and "00";
            // for example, 9 units lead with intToHex(13).
            String package1 = HexUtil.intToHex(dataLength + 4) + "f1" + wifiNameLengthHex + wifiPasswordLengthHex + "00" + dataHex;
            dataPackage = new String[]{package1};
        } else {
            // Reached when both name and password are empty, so callers receive null.
            dataPackage = null;
        }
        return dataPackage;
    }

    /**
     * 计算wifi名称长度，汉字按三个长度计算，其余字符按一个长度计算。
     *
     * @param wifiName ssid
     * @return 修改后的wifi长度
     */
    private static int getWifiNameLength(String wifiName) {
        Log.i(TAG, "getWifiNameLength --- wifiName = " + wifiName);
        Log.i(TAG, "getWifiNameLength --- wifiName.length() = " + wifiName.length());
        int length = 0;
        // Chars from 0x4E00 to 0x9FA5 count as 3 and all others as 1, so two such chars plus "5G"
        // give 3+3+1+1 = 8.
        for (int i = 0; i < wifiName.length(); i++) {
            char temp = wifiName.charAt(i);
            // unicode位置
            if (temp >= 0x4E00 && temp <= 0X9FA5) {
                length += 3;
            } else {
                length++;
            }
        }
        Log.i(TAG, "getWifiNameLength --- length = " + length);
        return length;
    }
}
