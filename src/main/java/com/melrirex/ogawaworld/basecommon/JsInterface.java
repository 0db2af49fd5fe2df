/*
 * Lets JavaScript in a WebView send a command string, which is forwarded unchanged to the shared
 * BLE transfer controller instance.
 */
package com.melrirex.ogawaworld.basecommon;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.melrirex.ogawaworld.basecommon.ble.BleTransferController;

public class JsInterface {


    private Activity mContext;

    public JsInterface(Activity context) {
        mContext = context;
    }

    /**
     * The WebView calls this on a background thread, not the main thread; no check runs first, so
     * null or malformed commands reach sendCommand as they are.
     */
    @JavascriptInterface
    public void receiverFromH5(String cmd) {
        BleTransferController.Companion.getINSTANCE().sendCommand(cmd);
    }


}
