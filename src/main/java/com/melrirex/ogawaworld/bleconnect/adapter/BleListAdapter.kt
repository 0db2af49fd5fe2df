/*
 * Fills the bottom scan list rows with BLE device beans, starting from an empty list and showing
 * each device's name.
 */
package com.melrirex.ogawaworld.bleconnect.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.base.utils.printNoNull
import com.melrirex.ogawaworld.basecommon.bean.BleDeviceBean
import com.melrirex.ogawaworld.bleconnect.R

class BleListAdapter : BaseQuickAdapter<BleDeviceBean,BaseViewHolder>(R.layout.item_dialog_bottom_scan_ble_list , ArrayList()) {

    override fun convert(holder: BaseViewHolder, item: BleDeviceBean) {
        holder.setText(R.id.nameTv, printNoNull(item.bleName))
        // The selection marker is hidden on every row, as convert never sets it visible.
        holder.setVisible(R.id.iv_select, false)
    }
}
