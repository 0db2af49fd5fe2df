/*
 * Binds each device-share response to one item_message row. BaseQuickAdapter calls convert for
 * each row it shows, and convert loads the item's image and fills three text views.
 */
package com.melrirex.ogawaworld.user.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.base.utils.GlideEngine
import com.melrirex.base.utils.printNoNull
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.bean.response.GetDeviceShareResponse

class MessageListAdapter(list: MutableList<GetDeviceShareResponse>) :
    BaseQuickAdapter<GetDeviceShareResponse, BaseViewHolder>(R.layout.item_message, list) {

    /**
     * Rows are reused, so every view filled here must be set on each call, or an old row's values
     * would show through.
     */
    override fun convert(holder: BaseViewHolder, item: GetDeviceShareResponse) {
        // The image URL is passed unchanged to the Glide engine, which loads it into imageIv.
        item.imgUrl.let {
            GlideEngine.createGlideEngine().loadImage(
                context,
                it,
                holder.getView<ImageView>(R.id.imageIv)
            )
        }
        // The title is the sender's name followed by the share_chair_info string, and each text
        // goes through printNoNull before it is shown.
        holder.setText(R.id.titleTv, printNoNull(item.fromUserName + context.getString(R.string.share_chair_info)))
            .setText(R.id.deviceNameTv, printNoNull(item.typeName))
            .setText(R.id.labelTv, printNoNull(item.label))
    }
}
