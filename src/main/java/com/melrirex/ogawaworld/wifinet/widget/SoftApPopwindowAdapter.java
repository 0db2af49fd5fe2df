/*
 * Turns a list of ScanResult objects into rows that show each SSID, and hands a tapped row's entry
 * to an optional listener. The list reference comes from the constructor or from update, which
 * replaces it and asks RecyclerView to rebind all rows.
 */
package com.melrirex.ogawaworld.wifinet.widget;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.ogawaworld.wifinet.R;

import java.util.List;

public class SoftApPopwindowAdapter extends RecyclerView.Adapter<SoftApPopwindowAdapter.MyHolder> {

    private List<ScanResult> data;

    SoftApPopwindowAdapter(List<ScanResult> list) {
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
                .inflate(R.layout.layout_softap_popwindow_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Only reached for positions below getItemCount, so the list is non-null here.
        ScanResult scanResult = data.get(position);
        holder.textView.setText(scanResult.SSID);
        // The listener is checked and the position is looked up when the tap happens. A listener
        // set after binding is still used, and the reported entry matches the row's current
        // position.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(data.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Treats a null list as zero rows.
        return null == data ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ScanResult item);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textView;

        MyHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.softap_popwindow_item_name);
        }
    }
}
