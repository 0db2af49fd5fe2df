/*
 * Binds the 4D strength scale row so that each item shows its position as text, and only the item
 * at the selected position is marked selected and enlarged 1.5 times.
 */
package com.melrirex.ogawaworld.massage.widget.strengthSeekBar

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.ogawaworld.device628y3.R

class StrengthScaleAdapter4D : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_item_strength_scale_list_4d) {

    private var selectPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val indexPosition = getItemPosition(item)
        val textView = holder.getView<TextView>(R.id.textView)
        textView.text = indexPosition.toString()
        textView.isSelected = indexPosition == selectPosition
        // Scale is set in both branches because recycled rows keep the previous row's scale.
        if (indexPosition == selectPosition) {
            textView.scaleX = 1.5f
            textView.scaleY = 1.5f
        } else {
            textView.scaleX = 1.0f
            textView.scaleY = 1.0f
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the previously enlarged label returns to normal
     * size.
     */
    fun setSelected(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }
}
