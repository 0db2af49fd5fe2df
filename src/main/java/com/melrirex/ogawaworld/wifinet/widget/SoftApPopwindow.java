/*
 * Displays scan results as a drop-down list under a view and forwards the ScanResult of a tapped
 * row to the listener given at construction. The constructor runs init, which picks focus and
 * background by API level and attaches a SoftApPopwindowAdapter that shares this window's list.
 * Each showPopupWindow call opens the window at a height from the anchor and list size, or closes
 * it if it is already open.
 */
package com.melrirex.ogawaworld.wifinet.widget;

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

import com.melrirex.ogawaworld.wifinet.R;

import java.util.List;

public class SoftApPopwindow extends PopupWindow {

    private Context mContext;
    private SoftApPopwindowAdapter adapter;
    private List<ScanResult> data;

    public SoftApPopwindow(Context context, List<ScanResult> data, SoftApPopwindowAdapter.OnItemClickListener onItemClickListener) {
        super(context);
        this.mContext = context;
        this.data = data;
        init(onItemClickListener);
    }

    public void showPopupWindow(View anchor) {
        // Applied even when the anchor is null, and it replaces the WRAP_CONTENT width set in
        // init.
        setWidth(dp2px(mContext, 267.5f));

        if (anchor == null) {
            return;
        }

        if (!isShowing()) {

            Rect location = new Rect();
            anchor.getGlobalVisibleRect(location);

            int height = anchor.getHeight();

            // Each result gets one anchor-height row, between one and five rows: an 80 px anchor
            // with 4 results gives 320, with 12 gives 400, and with none or a null list gives 80.
            if (null != data) {
                if (data.size() > 5) {
                    setHeight(height * 5);
                } else if(data.size() < 2){
                    setHeight(height);
                }else {
                    setHeight(height * data.size());
                }
            } else {
                setHeight(height);
            }

            // Zero offsets put the window's left edge at the anchor's left edge, directly below
            // it.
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
     * Window and adapter stay on one list. An open window keeps its old height until it is shown
     * again.
     */
    public void update(List<ScanResult> data) {
        this.data = data;
        if (adapter != null) {
            adapter.update(data);
        }
    }

    private void init(SoftApPopwindowAdapter.OnItemClickListener onItemClickListener) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_softap_popwindow, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Above API 22 the window is focusable with no background. Older levels keep it
        // unfocusable and outside-touchable and give it a transparent drawable.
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

        adapter = new SoftApPopwindowAdapter(data);
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerview.setAdapter(adapter);
    }


    /**
     * Rounds to the nearest pixel: at density 1.5, 267.5 dp gives 401.25 + 0.5, truncated to 401.
     */
    private int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
