/*
 * Binds a list of ScanResult objects to rows that each show an SSID, and reports a tapped row's
 * entry to an optional listener. The adapter holds whatever list it is given, including null.
 * update swaps the list and redraws every row.
 */
package com.melrirex.ogawaworld.net.widget;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.ogawaworld.net.R;

import java.util.List;

public class WifiListPopWindowAdapter extends RecyclerView.Adapter<WifiListPopWindowAdapter.MyHolder> {

    private List<ScanResult> data;

    WifiListPopWindowAdapter(List<ScanResult> list) {
        this.data = list;
    }

    void update(List<ScanResult> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    private OnItemClickListener onItemClickListener;

    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_wifi_list_popwindow_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // The list is assumed non-null here, because getItemCount returns zero for a null list and
        // then no rows are bound.
        ScanResult scanResult = data.get(position);
        holder.textView.setText(scanResult.SSID);
        // The position is read at tap time, not bind time, so after an update the listener gets
        // the entry now at that row.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return null == data ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ScanResult item);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textView;

        MyHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.wifi_popwindow_item_name);
        }
    }
}
