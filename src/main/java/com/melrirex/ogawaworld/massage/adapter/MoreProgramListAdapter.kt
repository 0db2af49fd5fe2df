/*
 * Shows programs as icon tiles and highlights the program the device is running now.
 * refreshCurProgram works out which row to highlight and convert reads it. Custom programs are
 * matched by their sort number, and all others by display name. Delete mode shows a delete icon on
 * custom rows only. Icon taps and delete taps report the item's current position through
 * OnProgramClick.
 */
package com.melrirex.ogawaworld.massage.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.bean.ProgramBean

class MoreProgramListAdapter(onProgramClick: OnProgramClick) : BaseQuickAdapter<ProgramBean, BaseViewHolder>(R.layout.layout_item_program_list) {
    var mOnProgramClick: OnProgramClick = onProgramClick
    override fun convert(holder: BaseViewHolder, item: ProgramBean) {

        // The delete icon is hidden on every bind and shown again at the end only for eligible
        // rows, so recycled views never keep a stale icon.
        holder.setImageDrawable(R.id.imageView, context.getDrawable(item.iconResId))
            .setVisible(R.id.iv_delete_custom, false)
        holder.getView<ImageView>(R.id.imageView).isSelected = getItemPosition(item) == curProgramPosition
        holder.getView<TextView>(R.id.textView).isSelected = getItemPosition(item) == curProgramPosition
        // A sort of 0 shows the string resource name. Any other sort shows the localized custom
        // label, a tab and the number; for example, sort 2 shows that label followed by a tab and
        // "2".
        if (item.sort == 0) {
            holder.setText(R.id.textView, context.getString(item.nameResId))
        } else {
            holder.setText(R.id.textView, context.getString(R.string.custom) + "\t" + item.sort)
        }
        // Both listeners look up the position at click time through getItemPosition.
        holder.getView<ImageView>(R.id.iv_delete_custom).setOnClickListener(View.OnClickListener {
            mOnProgramClick.onDeleteClick(getItemPosition(item))
        })
        holder.getView<ImageView>(R.id.imageView).setOnClickListener(View.OnClickListener {
            mOnProgramClick.onItemClick(getItemPosition(item))
        })
        // Only rows with no name resource that are not the create-new-custom entry can show
        // delete, and only while delete mode is on.
        if (item.nameResId == 0 && item.programId!=Device628Y2.PROGRAM_ID_CREATE_NEW_CUSTOM) {
            holder.setVisible(R.id.iv_delete_custom, isShowDelete)
        }
    }

    private var curProgramPosition: Int = -1

    /**
     * Replaces the contents in place. No notify call is made here.
     */
    fun setData(list: List<ProgramBean>) {
        data.clear()
        data.addAll(list)
    }

    fun refreshCurProgram() {
        // A programId of 0 clears any highlight and returns without scanning the rows.
        if (Device628Y2.getInstance().curProgram.programId==0) {
            val oldPosition = curProgramPosition
            if (oldPosition!=-1) {
                notifyItemChanged(oldPosition)
                curProgramPosition = -1
            }
            return
        }
        for (i in data.indices) {
            // The name is resolved as in convert: the raw name when nameResId is 0, otherwise the
            // string resource.
            val name: String = if (data[i].nameResId == 0) {
                data[i].name
            } else {
                context.getString(data[i].nameResId)
            }
            // custom programs 1..3 are matched by their sort against program ids 3001..3003
            if ((data[i].sort==1 && Device628Y2.getInstance().curProgram.programId==Device628Y2Util.PROGRAM_ID_CUSTOM1) ||
                (data[i].sort==2 && Device628Y2.getInstance().curProgram.programId==Device628Y2Util.PROGRAM_ID_CUSTOM2) ||
                (data[i].sort==3 && Device628Y2.getInstance().curProgram.programId==Device628Y2Util.PROGRAM_ID_CUSTOM3) ||
                name==Device628Y2.getInstance().curProgram.programName
            ) {
                // The first match wins. The new row and the old row are redrawn only if the index
                // moved.
                val oldPosition = curProgramPosition
                if (i!=oldPosition) {
                    curProgramPosition = i
                    notifyItemChanged(i)
                    notifyItemChanged(oldPosition)
                }
                break
            } else if (i==data.size - 1) {
                // This runs only when no row matched, so the highlight is cleared.
                val oldPosition = curProgramPosition
                curProgramPosition = -1
                notifyItemChanged(oldPosition)
            }
        }
    }

    /**
     * Delete mode flag. showDelete changes it and redraws all rows only when the value changes.
     */
    private var isShowDelete: Boolean = false

    fun showDelete(isShow: Boolean) {
        if (isShow!=isShowDelete) {
            isShowDelete = isShow
            notifyDataSetChanged()
        }
    }

    interface OnProgramClick {
        fun onDeleteClick(position: Int)
        fun onItemClick(position: Int)
    }

    fun isShowDelete(): Boolean {
        return isShowDelete
    }
}
