package com.melrirex.ogawaworld.main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.ogawaworld.main.R
import com.melrirex.ogawaworld.main.bean.DeviceCategoryBean

/**
 * Category list where one row, at index pos, is highlighted. Row 0 starts selected.
 */
class CategoryAdapter :
    BaseQuickAdapter<DeviceCategoryBean, BaseViewHolder>(R.layout.layout_item_device_type) {
    private var pos = 0

    override fun convert(holder: BaseViewHolder, item: DeviceCategoryBean) {
        // Every row shows its category name. The selected row gets white text and a rounded
        // background. Other rows get black text, and resource 0 removes the background.
        holder.setText(R.id.tv_device_category, item.name)
        if (pos == getItemPosition(item)) {
            holder.setTextColorRes(R.id.tv_device_category, R.color.white)
            holder.setBackgroundResource(
                R.id.tv_device_category, R.drawable.shape_bg_17bb_r25
            )
        } else {
            holder.setTextColorRes(R.id.tv_device_category, R.color.black)
            holder.setBackgroundResource(R.id.tv_device_category, 0)
        }
    }

    /**
     * Redraws every row, because the previously selected row must lose its highlight too.
     */
    fun setCurrentItem(pos: Int) {
        this.pos = pos
        notifyDataSetChanged()
    }
}
