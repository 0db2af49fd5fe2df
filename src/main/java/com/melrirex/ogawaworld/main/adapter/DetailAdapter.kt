/*
 * Binds each DeviceListDetailBean to a type-list row: typeName becomes the row text, and Glide
 * loads imageSrc into the row image. The rows come from the list passed to the constructor and
 * handed to the base adapter.
 */
package com.melrirex.ogawaworld.main.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.ogawaworld.main.R
import com.melrirex.ogawaworld.main.bean.DeviceListDetailBean

class DetailAdapter(detailBeans: MutableList<DeviceListDetailBean>) : BaseQuickAdapter<DeviceListDetailBean, BaseViewHolder>(R.layout.layout_item_type_list, detailBeans) {

    override fun convert(holder: BaseViewHolder, item: DeviceListDetailBean) {
        holder.setText(R.id.tv_device_name, item.typeName)
        Glide.with(context).load(item.imageSrc).into(holder.getView<ImageView>(R.id.iv_type_img))
    }
}
