/*
 * Stand-in for the phone's camera (a device) behind the QR view stand-in: the QRCodeView that opened it last gets
 * the preview frames a test or run hands to frame(Bitmap), and it keeps the torch's state while open.
 */
package com.melrirex.ogawaworld.LibQrCode.core;

import android.graphics.Bitmap;

public final class StandInCamera {
    private static QRCodeView sView;
    private static boolean sTorch;

    private StandInCamera() {}

    /** Hands a preview frame to the open view, on the main thread; false when no view has the camera open. */
    public static boolean frame(Bitmap frame) {
        if (sView == null) return false;
        sView.onPreviewFrame(frame);
        return true;
    }

    public static boolean isTorchOn() {
        return sTorch;
    }

    static void open(QRCodeView view) {
        sView = view;
    }

    static void release(QRCodeView view) {
        if (sView != view) return;
        sView = null;
        sTorch = false;
    }

    static void setTorch(QRCodeView view, boolean on) {
        if (sView == view) sTorch = on;
    }
}
