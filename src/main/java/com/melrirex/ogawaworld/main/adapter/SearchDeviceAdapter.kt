/*
 * Renders one search result per DeviceListDetailBean, with typeName as text and imageSrc loaded by
 * Glide. It starts empty; SearchDeviceActivity fills it with setList or clears its data directly.
 */
package com.melrirex.ogawaworld.main.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.ogawaworld.main.R
import com.melrirex.ogawaworld.main.bean.DeviceListDetailBean

class SearchDeviceAdapter : BaseQuickAdapter<DeviceListDetailBean, BaseViewHolder>(R.layout.layout_item_search_device) {

    override fun convert(holder: BaseViewHolder, item: DeviceListDetailBean) {
        holder.setText(R.id.tv_device_name, item.typeName)
        Glide.with(context).load(item.imageSrc).into(holder.getView<ImageView>(R.id.iv_device))
    }
}
