/*
 * Stand-in for the QR-scan view library (its copy LibQrCode.core / LibQrCode.zxing): the scan view with the calls
 * this app makes. Its preview frames come from StandInCamera, the camera stand-in; a subclass decodes them.
 */
package com.melrirex.ogawaworld.LibQrCode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;

public abstract class QRCodeView extends FrameLayout {
    private static final int DARK_LUMINANCE = 60;
    private final ImageView mPreview;
    private final ScanBoxView mScanBoxView;
    private Delegate mDelegate;
    private boolean mCameraOpen;
    private boolean mSpotting;
    private boolean mDark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mPreview = new ImageView(context);
        mPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScanBoxView = new ScanBoxView(context);
        mScanBoxView.setVisibility(GONE);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /** Opens the camera and shows its preview; codes are recognised only after startSpot. */
    public void startCamera() {
        mCameraOpen = true;
        StandInCamera.open(this);
    }

    /** Stops recognising, hides the scan box and releases the camera. */
    public void stopCamera() {
        mSpotting = false;
        mCameraOpen = false;
        mScanBoxView.setVisibility(GONE);
        mPreview.setImageDrawable(null);
        StandInCamera.release(this);
    }

    /** Recognises the next code seen; the delegate hears of it once, then recognition stops. */
    public void startSpot() {
        mSpotting = true;
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(VISIBLE);
    }

    public void openFlashlight() {
        StandInCamera.setTorch(this, true);
    }

    public void closeFlashlight() {
        StandInCamera.setTorch(this, false);
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /** Decodes a picture file; the delegate gets the code's text, or null when none is found. */
    public void decodeQRCode(String picturePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        read(picturePath, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        Bitmap picture = read(picturePath, options);
        String result = picture == null ? null : decode(pixels(picture), picture.getWidth(), picture.getHeight());
        if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
    }

    private static Bitmap read(String path, BitmapFactory.Options options) {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of the code in the ARGB pixels, or null. */
    protected abstract String decode(int[] pixels, int width, int height);

    void onPreviewFrame(Bitmap frame) {
        if (!mCameraOpen) return;
        mPreview.setImageBitmap(frame);
        int[] pixels = pixels(frame);
        long sum = 0;
        for (int p : pixels) sum += (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
        boolean dark = pixels.length > 0 && sum / pixels.length < DARK_LUMINANCE;
        if (dark != mDark) {
            mDark = dark;
            mScanBoxView.setDark(dark);
            if (mDelegate != null) mDelegate.onCameraAmbientBrightnessChanged(dark);
        }
        if (!mSpotting) return;
        String result = decode(pixels, frame.getWidth(), frame.getHeight());
        if (result != null) {
            mSpotting = false;
            if (mDelegate != null) mDelegate.onScanQRCodeSuccess(result);
        }
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    /** What the scan view reports to its screen. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }
}
