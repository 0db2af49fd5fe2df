/*
 * Binds each LightBean's icon and name into a list row. When the bean's select flag is set, both
 * the image and the text are marked selected, so the row's selectors show the active light.
 */
package com.melrirex.ogawaworld.massage.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.bean.LightBean

class LightListAdapter : BaseQuickAdapter<LightBean, BaseViewHolder>(R.layout.layout_item_light_list) {
    override fun convert(holder: BaseViewHolder, item: LightBean) {
        holder.setImageDrawable(R.id.imageView, item.icon)
            .setText(R.id.textView, item.name)
        holder.getView<TextView>(R.id.textView).isSelected = item.select
        holder.getView<ImageView>(R.id.imageView).isSelected = item.select
    }

}
