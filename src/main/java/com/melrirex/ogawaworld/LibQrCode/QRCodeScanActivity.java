/*
 * Scans a QR code either live through the camera preview of a ZXingView or from one image picked
 * from the gallery. When the scan yields non-empty text, the activity returns that text to its
 * caller as a RESULT_OK intent and finishes. An integer language mode read from the starting
 * intent selects every label, tip, dialog and toast string, and it is also passed on to the help
 * dialog fragment. The camera is started in onStart, stopped in onStop and released in onDestroy.
 * On API 23 and above, opening the gallery first needs storage permission, which PermissionGen
 * requests under code 100 and routes back to the annotated callbacks.
 */
package com.melrirex.ogawaworld.LibQrCode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrirex.base.constants.PathConstants;
import com.melrirex.base.utils.GlideEngine;
import com.melrirex.base.utils.statusbar.SystemStatusBarUtil;
import com.melrirex.ogawaworld.LibQrCode.core.QRCodeView;
import com.melrirex.ogawaworld.LibQrCode.core.ScanBoxView;
import com.melrirex.ogawaworld.LibQrCode.zxing.ZXingView;

import java.util.List;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

@Route(path = PathConstants.QRCODE_SCAN_ACTIVITY)
public class QRCodeScanActivity extends AppCompatActivity implements View.OnClickListener, QRCodeView.Delegate {
    private static final String TAG = "QRCodeScanActivity";

    public static final int LANGUAGE_MODE_CN = 0;
    public static final int LANGUAGE_MODE_HK = 1;
    public static final int LANGUAGE_MODE_US = 2;
    public static final int LANGUAGE_MODE_MA = 3;
    public static final int LANGUAGE_MODE_JA = 4;

    private ZXingView mZXingView;
    /**
     * Static, so setIsWeakLight writes one value shared by every instance of this activity and its
     * WifiNet subclass.
     */
    private static boolean isWeakLight;
    /**
     * Filled once in onCreate from the package manager; the flash-toggle listener uses it to
     * choose between driving the torch and showing a toast.
     */
    private boolean hasFlashLight = false;
    /**
     * Created on the main thread in onCreate, so delayed tasks posted to it run on the UI thread
     * and can build dialogs.
     */
    private Handler mHandler;
    /**
     * Read from the intent extra "languageMode", which defaults to 0 (Chinese), and reused for
     * every label, dialog, toast and the help fragment.
     */
    private int languageMode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        SystemStatusBarUtil.setStatusBar(this);
        hasFlashLight = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        Log.v(TAG, "onCreate --- hasFlashLight = " + hasFlashLight);
        mHandler = new Handler();
        languageMode = getIntent().getIntExtra("languageMode", 0);
        // The defaults are the simplified-Chinese strings; modes 1 to 4 replace all four ids, and
        // any other value keeps these.
        int titleStringId = R.string.scan_and_scan;
        int albumStringId = R.string.album;
        int locationStringId = R.string.qr_code_location;
        int scanStringId = R.string.scan_tips;
        switch (languageMode) {
            case LANGUAGE_MODE_HK:
                titleStringId = R.string.scan_and_scan_tw;
                albumStringId = R.string.album_tw;
                locationStringId = R.string.qr_code_location_tw;
                scanStringId = R.string.scan_tips_tw;
                break;
            case LANGUAGE_MODE_US:
                titleStringId = R.string.scan_and_scan_en;
                albumStringId = R.string.album_en;
                locationStringId = R.string.qr_code_location_en;
                scanStringId = R.string.scan_tips_en;
                break;
            case LANGUAGE_MODE_MA:
                titleStringId = R.string.scan_and_scan_ma;
                albumStringId = R.string.album_ma;
                locationStringId = R.string.qr_code_location_ma;
                scanStringId = R.string.scan_tips_ma;
                break;
            case LANGUAGE_MODE_JA:
                titleStringId = R.string.scan_and_scan_ja;
                albumStringId = R.string.album_ja;
                locationStringId = R.string.qr_code_location_ja;
                scanStringId = R.string.scan_tips_ja;
                break;
            default:
                break;
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText(titleStringId);
        TextView albumTv = findViewById(R.id.tv_album);
        albumTv.setText(albumStringId);
        albumTv.setOnClickListener(this);
        TextView qrCodeLocationTv = findViewById(R.id.tv_qr_code_location);
        qrCodeLocationTv.setText(locationStringId);
        qrCodeLocationTv.setOnClickListener(this);
        mZXingView = findViewById(R.id.view_zxing);
        mZXingView.setDelegate(this);

        // The tip text is drawn inside the scan box, on one line, in the selected language.
        ScanBoxView scanBoxView = mZXingView.getScanBoxView();
        scanBoxView.setShowTipTextAsSingleLine(true);
        scanBoxView.setQRCodeTipText(getString(scanStringId));
    }


    /**
     * Maps languageMode to a Locale and falls back to Locale.CHINA for mode 0 or unknown values;
     * for example, mode 3 yields language "ms" with country "MY".
     */
    public Locale getSelectLanguageLocale() {
        Log.i(TAG, "getSelectLanguageLocale --- languageMode = " + languageMode);

        Locale selectLocale = Locale.CHINA;
        switch (languageMode) {
            case LANGUAGE_MODE_HK:
                selectLocale = Locale.TAIWAN;
                break;
            case LANGUAGE_MODE_US:
                selectLocale = Locale.ENGLISH;
                break;
            case LANGUAGE_MODE_JA:
                selectLocale = Locale.JAPANESE;
                break;
            case LANGUAGE_MODE_MA:
                selectLocale = new Locale("ms", "MY");
                break;
            default:
                break;
        }
        return selectLocale;
    }


    /**
     * Opens the picture selector for images only, one at a time and without a camera entry; the
     * chosen image comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void openGallery() {
        PictureSelector.create(QRCodeScanActivity.this)
                .openGallery((PictureMimeType.ofImage()))
                .imageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(0)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .compress(false)
                .hideBottomControls(false)
                .isGif(false)
                .previewEggs(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 成功获取权限的回调
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess() {
        // PermissionGen calls this through the request-code-100 annotation once storage access is
        // granted, so the gallery opens right after the user agrees.
        Log.i(TAG, "QRCodeScanActivity --- onPermissionSuccess --- ");
        openGallery();
    }

    /**
     * 获取权限失败的回调
     */
    @PermissionFail(requestCode = 100)
    public void onPermissionFail() {
        // Nothing else happens on refusal; the camera scan keeps running, and tapping the album
        // entry checks the permission again.
        Log.i(TAG, "QRCodeScanActivity --- onPermissionFail --- ");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant result to PermissionGen, which dispatches to the method annotated
        // with the matching request code; without this call neither callback above runs.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    protected void onStart() {
        // Because preview starts here and stops in onStop, the camera is held only while the
        // screen is visible, and returning from the gallery starts it again.
        super.onStart();
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recognition restarts on every return, even when the picker was cancelled or a different
        // request code came back, so live scanning resumes after the gallery closes.
        mZXingView.startSpotAndShowRect();
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {

            // The selection is parsed from the returned intent, and only its first entry is used
            // because maxSelectNum is 1.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);


            // A null or empty list means nothing was chosen, so no decode is attempted.
            if (selectList != null && selectList.size() > 0) {
                //图片路径
                String picturePath = selectList.get(0).getPath();
                Log.i(TAG, "onActivityResult --- picturePath = " + picturePath);
                // 本地图片解析二维码
                mZXingView.decodeQRCode(picturePath);
            }
        }
    }

    /**
     * 扫描结果
     *
     * @param result
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "onScanQRCodeSuccess --- 扫描结果 result = " + result);
        // Vibrates for every result, empty or not, before the branch below.
        vibrate();
        // A null or empty result counts as a failed scan: after 500 ms an alert in the selected
        // language tells the user, and the activity stays open.
        if (TextUtils.isEmpty(result)) {
            // 扫码为空，弹出对话框
            mHandler.postDelayed(() -> {
                // These simplified-Chinese ids stay in place for any mode without a case below.
                int tipStringId = R.string.tip;
                int scanEmptyId = R.string.scan_empty;
                int okId = R.string.ok;
                switch (languageMode) {
                    case LANGUAGE_MODE_HK:
                        tipStringId = R.string.tip_tw;
                        scanEmptyId = R.string.scan_empty_tw;
                        okId = R.string.ok_tw;
                        break;
                    case LANGUAGE_MODE_US:
                        tipStringId = R.string.tip_en;
                        scanEmptyId = R.string.scan_empty_en;
                        okId = R.string.ok_en;
                        break;
                    case LANGUAGE_MODE_MA:
                        tipStringId = R.string.tip_ma;
                        scanEmptyId = R.string.scan_empty_ma;
                        okId = R.string.ok_ma;
                        break;
                }
                new AlertDialog.Builder(QRCodeScanActivity.this)
                        .setTitle(tipStringId)
                        .setMessage(scanEmptyId)
                        .setPositiveButton(okId, (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            }, 500);
        } else {
            mZXingView.startSpot(); // 开始识别
            // The decoded text goes back under "CaptureIsbn", with "type" set to "input"; the
            // caller reads these extras from the RESULT_OK intent, and finish ends the scan
            // screen.
            Intent intent = new Intent();
            intent.putExtra("CaptureIsbn", result);
            intent.putExtra("type", "input");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 震动
     */
    private void vibrate() {
        // The null check skips vibration when no vibrator service is returned; otherwise the pulse
        // lasts 200 ms.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        Log.i(TAG, "onCameraAmbientBrightnessChanged --- isDark = " + isDark);
        // Each brightness change installs a fresh listener on the scan box, and that listener
        // decides what tapping the flash toggle does.
        ScanBoxView scanBoxView = mZXingView.getScanBoxView();
            scanBoxView.setOnFlashLightStateChangeListener(isOpen -> {
                // With a flash, the box's toggle state is updated first and then the torch follows
                // isOpen; without one, a localized toast is shown and the toggle state is left
                // unchanged.
                if (hasFlashLight) {
                    scanBoxView.setOpenFlashLight(isOpen);
                    if (!isOpen) {
                        mZXingView.closeFlashlight();
                    } else {
                        mZXingView.openFlashlight();
                    }
                } else {
                    // Defaults to the simplified-Chinese message; modes without a case below keep
                    // it.
                    int notSupportFlashId = R.string.not_support_flash;
                    switch (languageMode) {
                        case LANGUAGE_MODE_HK:
                            notSupportFlashId = R.string.not_support_flash_tw;
                            break;
                        case LANGUAGE_MODE_US:
                            notSupportFlashId = R.string.not_support_flash_en;
                            break;
                        case LANGUAGE_MODE_MA:
                            notSupportFlashId = R.string.not_support_flash_ma;
                            break;
                    }
                    Toast.makeText(QRCodeScanActivity.this, getString(notSupportFlashId),
                            Toast.LENGTH_SHORT).show();
                }
            });
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logs the error; no dialog, result or finish follows.
        Log.e(TAG, "onScanQRCodeOpenCameraError --- 打开相机出错");
    }


    /**
     * Writes the static field shared by all instances, so it can be called before any activity
     * instance exists.
     */
    public static void setIsWeakLight(boolean _isWeakLight) {
        isWeakLight = _isWeakLight;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            // Back returns RESULT_CANCELED without an intent, so the caller receives no scan text.
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.tv_album) {
            // Runtime permission checks exist only from API 23; below that, or when access is
            // already granted, the gallery opens directly. Request code 100 must match the
            // annotated callbacks above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 没有存储权限，申请
                PermissionGen.with(this)
                        .addRequestCode(100)
                        .permissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request();
            } else {
                openGallery();
            }
        } else if (id == R.id.tv_qr_code_location) {
            // The help dialog gets the same language mode, and setCancelable(false) means it
            // closes only through its own close image.
            CustomDialogFragment fragment = CustomDialogFragment.newInstance(languageMode);
            fragment.setCancelable(false);
            fragment.show(getFragmentManager(), TAG);
        }
    }

    /** The same screen under the Wi-Fi pairing path (ARouter takes one path per class). */
    @Route(path = PathConstants.WIFI_NET_QR_CODE_SCAN_ACTIVITY)
    public static class WifiNet extends QRCodeScanActivity {
    }
}
