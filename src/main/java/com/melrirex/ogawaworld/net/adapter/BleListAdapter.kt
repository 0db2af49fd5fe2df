/*
 * Shows each scanned BleDeviceBean as one row of item_ble_list, with its name and with the
 * selection mark hidden.
 */
package com.melrirex.ogawaworld.net.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.base.utils.printNoNull
import com.melrirex.ogawaworld.basecommon.bean.BleDeviceBean
import com.melrirex.ogawaworld.net.R

class BleListAdapter : BaseQuickAdapter<BleDeviceBean, BaseViewHolder>(R.layout.item_ble_list, ArrayList()) {
    override fun convert(holder: BaseViewHolder, item: BleDeviceBean) {
        holder.setText(R.id.nameTv, printNoNull(item.bleName))
        // This runs on every bind, so a row that is rebound loses any mark the dialog set on it
        // directly.
        holder.setVisible(R.id.iv_select, false)
    }
}
