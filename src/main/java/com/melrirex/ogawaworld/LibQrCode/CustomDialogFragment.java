/*
 * Shows a fixed-size popup that tells the user where to find a QR code: a title, two text lines
 * and a sample code image, all chosen by the language mode passed in from the scan screen. The
 * mode travels in the argument bundle built by newInstance and is read back when the view is
 * inflated. onCreateView also stores the Activity as the context that onStart uses to size and
 * paint the window, so onStart relies on onCreateView having run first. The fragment dismisses
 * itself only when its close image is tapped.
 */
package com.melrirex.ogawaworld.LibQrCode;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrirex.ogawaworld.LibQrCode.core.BGAQRCodeUtil;

public class CustomDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "CustomDialogFragment";
    /**
     * Set in onCreateView and read in onStart for the dp conversion and the color lookup; it is
     * null until the view is created.
     */
    private Context mContext;

    public CustomDialogFragment() {}

    /**
     * 初始化方法
     * 必须调用此方法
     *
     * @param languageMode 语言模式
     */
    public static CustomDialogFragment newInstance(int languageMode) {
        CustomDialogFragment fragment = new CustomDialogFragment();

        // The mode goes into the arguments rather than a field, so the fragment framework restores
        // it when it recreates the dialog.
        Bundle bundle = new Bundle();
        bundle.putInt("languageMode", languageMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 设置弹窗宽高
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // Width and height are given in dp and converted to pixels for the current density;
            // for example, 656 dp at a density of 2.0 becomes 1312 px.
            window.setLayout(BGAQRCodeUtil.dp2px(mContext,656), BGAQRCodeUtil.dp2px(mContext,427));
            // 设置背景为透明
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, android.R.color.transparent)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar so the inflated layout fills the whole window; this runs before
        // the view is returned and attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.dialog_fragment_qr_code, container, false);
        int languageMode = getArguments().getInt("languageMode");
        Log.i(TAG, "onCreateDialog --- languageMode = " + languageMode);
        // The defaults are the simplified-Chinese resources, and any mode not matched below, such
        // as LANGUAGE_MODE_CN, keeps them.
        int titleTvId = R.string.qr_code_where;
        int oneTvId = R.string.qr_code_location_one;
        int twoTvId = R.string.qr_code_location_two;
        int qrCodeId = R.mipmap.ic_qr_code_cn;
        switch (languageMode) {
            case QRCodeScanActivity.LANGUAGE_MODE_HK:
                titleTvId = R.string.qr_code_where_tw;
                oneTvId = R.string.qr_code_location_one_tw;
                twoTvId = R.string.qr_code_location_two_tw;
                qrCodeId = R.mipmap.ic_qr_code_tw;
                break;
            case QRCodeScanActivity.LANGUAGE_MODE_US:
                titleTvId = R.string.qr_code_where_en;
                oneTvId = R.string.qr_code_location_one_en;
                twoTvId = R.string.qr_code_location_two_en;
                qrCodeId = R.mipmap.ic_qr_code_en;
                break;
            case QRCodeScanActivity.LANGUAGE_MODE_MA:
                titleTvId = R.string.qr_code_where_ma;
                oneTvId = R.string.qr_code_location_one_ma;
                twoTvId = R.string.qr_code_location_two_ma;
                qrCodeId = R.mipmap.ic_qr_code_ma;
                break;
            default:
                break;
        }
        TextView titleTv = view.findViewById(R.id.tv_qr_code_where);
        titleTv.setText(titleTvId);
        TextView oneTv = view.findViewById(R.id.tv_qr_code_location_one);
        oneTv.setText(oneTvId);
        TextView twoTv = view.findViewById(R.id.tv_qr_code_location_two);
        twoTv.setText(twoTvId);
        ImageView qrCodeIv = view.findViewById(R.id.iv_qr_code_2);
        qrCodeIv.setImageResource(qrCodeId);

        // Only this image gets the click listener, so onClick checks just its id.
        view.findViewById(R.id.iv_close_qr_code).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close_qr_code) {
            dismiss();
        }
    }
}
