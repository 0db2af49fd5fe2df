/*
 * Stand-in for the QR-scan view library's ScanBoxView (its copy LibQrCode.core): the scan frame with the tip text
 * below it, and a flashlight toggle in the frame, shown while the camera sees the dark or the light is on.
 */
package com.melrirex.ogawaworld.LibQrCode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

public class ScanBoxView extends View {
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String mTipText = "";
    private boolean mTipAsSingleLine;
    private boolean mDark;
    private boolean mOpenFlashLight;
    private OnFlashLightStateChangeListener mFlashLightListener;

    public ScanBoxView(Context context) {
        super(context);
        mBoxPaint.setColor(Color.parseColor("#C8A063"));
        mBoxPaint.setStrokeWidth(BGAQRCodeUtil.dp2px(context, 3));
        mTipPaint.setColor(Color.WHITE);
        mTipPaint.setTextSize(BGAQRCodeUtil.dp2px(context, 14));
        setOnClickListener(v -> {
            if ((mDark || mOpenFlashLight) && mFlashLightListener != null) mFlashLightListener.onStateChanged(!mOpenFlashLight);
        });
    }

    public void setShowTipTextAsSingleLine(boolean singleLine) {
        mTipAsSingleLine = singleLine;
        invalidate();
    }

    public void setQRCodeTipText(String tipText) {
        mTipText = tipText;
        invalidate();
    }

    public void setOnFlashLightStateChangeListener(OnFlashLightStateChangeListener listener) {
        mFlashLightListener = listener;
    }

    public void setOpenFlashLight(boolean open) {
        mOpenFlashLight = open;
        invalidate();
    }

    void setDark(boolean dark) {
        mDark = dark;
        invalidate();
    }

    /**
     * Draws just a plain outlined square at 65% of the shorter side, the torch circle and the tip
     * text, in fixed colours and sizes; the library's ScanBoxView also dims the area outside the
     * box, animates a scan line and reads its look from XML attributes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float side = Math.min(getWidth(), getHeight()) * 0.65f;
        RectF box = new RectF((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(box, mBoxPaint);
        if (mDark || mOpenFlashLight) {
            mBoxPaint.setStyle(mOpenFlashLight ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
            canvas.drawCircle(box.centerX(), box.bottom - side / 6, side / 16, mBoxPaint);
        }
        CharSequence tip = mTipAsSingleLine ? TextUtils.ellipsize(mTipText, mTipPaint, getWidth(), TextUtils.TruncateAt.END) : mTipText;
        StaticLayout layout = new StaticLayout(tip, mTipPaint, Math.max(1, getWidth()), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.save();
        canvas.translate(0, box.bottom + mTipPaint.getTextSize());
        layout.draw(canvas);
        canvas.restore();
    }

    /** Hears the flashlight toggle; isOpen is the state asked for. */
    public interface OnFlashLightStateChangeListener {
        void onStateChanged(boolean isOpen);
    }
}
