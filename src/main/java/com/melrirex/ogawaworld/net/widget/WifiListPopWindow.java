/*
 * Shows Wi-Fi scan results in a drop-down under an anchor view and passes the tapped ScanResult to
 * the caller's listener. The constructor stores the list, then init inflates the content and gives
 * that same list to a WifiListPopWindowAdapter in a vertical RecyclerView. showPopupWindow is a
 * toggle that sizes the window from the anchor's height and the list length.
 */
package com.melrirex.ogawaworld.net.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.ogawaworld.net.R;

import java.util.List;

public class WifiListPopWindow extends PopupWindow {

    private Context mContext;
    private WifiListPopWindowAdapter adapter;
    private List<ScanResult> data;

    public WifiListPopWindow(Context context, List<ScanResult> data, WifiListPopWindowAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.mContext = context;
        this.data = data;
        init(onItemClickListener);
    }

    public void showPopupWindow(View anchor) {
        // Runs before the null check, so this fixed width replaces the WRAP_CONTENT width from
        // init even when nothing is shown.
        setWidth(dp2px(mContext, 267.5f));

        if (anchor == null) {
            return;
        }

        // A call while the window is already showing closes it instead of reopening it.
        if (!isShowing()) {

            Rect location = new Rect();
            anchor.getGlobalVisibleRect(location);

            int height = anchor.getHeight();

            // Each result gets one anchor-height row, between one and five rows: with a 120 px
            // anchor, 3 results give 360, 8 give 600, and 0, 1 or a null list give 120.
            if (null != data) {
                if (data.size() > 5) {
                    setHeight(height * 5);
                } else if (data.size() < 2) {
                    setHeight(height);
                } else {
                    setHeight(height * data.size());
                }
            } else {
                setHeight(height);
            }

            showAsDropDown(anchor, 0, 0);
        } else {
            dismiss();
        }
    }


    public List<ScanResult> getData() {
        return this.data;
    }

    public void dismissPopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }


    /**
     * The window and the adapter keep pointing at the same list. An open window keeps its old
     * height until it is shown again.
     */
    public void update(List<ScanResult> data) {
        this.data = data;
        if (adapter != null) {
            adapter.update(data);
        }
    }

    private void init(WifiListPopWindowAdapter.OnItemClickListener onItemClickListener) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_wifi_list_popwindow, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Above API 22 the window takes focus and has no background. Below that it stays
        // unfocusable, closes on outside touches and gets a transparent drawable.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            setFocusable(true);
            setBackgroundDrawable(null);
        } else {
            setFocusable(false);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        RecyclerView recyclerview = (RecyclerView) view.findViewById(R.id.layout_softap_recview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(layoutManager);

        adapter = new WifiListPopWindowAdapter(data);
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerview.setAdapter(adapter);
    }


    /**
     * Scales by screen density and adds 0.5 before truncating, which rounds: at density 3.0, 267.5
     * dp gives 802.5 + 0.5, stored as 803.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
