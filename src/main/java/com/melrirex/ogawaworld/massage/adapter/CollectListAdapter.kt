/*
 * Shows a list of collected programs, each with an icon and a name, and highlights the one the
 * device is running now. refreshCurProgram compares each entry with Device628Y2's current program
 * command and stores the index of the highlighted row. convert reads that index when binding rows.
 * showDelete switches a delete icon on every row. Its clicks go to DeleteListener together with
 * the item's current position.
 */
package com.melrirex.ogawaworld.massage.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.ogawaworld.basecommon.bean.CollectResponse
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.enum_.ProgramEnum

class CollectListAdapter :
    BaseQuickAdapter<CollectResponse, BaseViewHolder>(R.layout.layout_item_light_list) {
    /**
     * Null until setDeleteListener is called. Until then, delete taps are ignored.
     */
    private var deleteListener: DeleteListener? = null
    private var isShowDelete = false

    /**
     * Finds the first entry whose program equals the current program command, ignoring case. For
     * example, with the highlight at 2 and a match at 4, the index becomes 4 and rows 4 and 2 are
     * redrawn. If nothing matches, the last iteration resets the index to -1. An empty list leaves
     * it unchanged.
     */
    fun refreshCurProgram() {
        for (i in 0 until data.size) {
            if (data[i].program.equals(
                    Device628Y2.getInstance().curProgram.command, ignoreCase = true
                )
            ) {
                val oldPosition = curProgramPosition
                if (i != oldPosition) {
                    curProgramPosition = i
                    notifyItemChanged(i)
                    // `oldPosition` was highlighted, so it is redrawn without the highlight.
                    notifyItemChanged(oldPosition)
                }
                break
            } else if (i == data.size - 1) {
                val oldPosition = curProgramPosition
                curProgramPosition = -1
                notifyItemChanged(oldPosition)
            }
        }
    }

    protected override fun convert(holder: BaseViewHolder, item: CollectResponse) {
        // type 3 is a custom program, types 1, 2 and 4 map to a built-in program
        if (item.type == 3) {
            holder.setImageDrawable(
                R.id.imageView,
                context.getDrawable(R.drawable.selector_custom_program)
            )
                .setText(
                    R.id.textView,
                    Device628Y2Util.getProgramNameLocal(context, item.programName)
                )
        } else if (item.type == 1 || item.type == 2 || item.type == 4) {
            // CHAIR_DOCTOR is checked on its own before the general enum scan.
            if (item.program.equals(ProgramEnum.CHAIR_DOCTOR.command, ignoreCase = true)) {
                holder.setImageDrawable(
                    R.id.imageView,
                    context.getDrawable(ProgramEnum.CHAIR_DOCTOR.programIconRes)
                )
                    .setText(R.id.textView, ProgramEnum.CHAIR_DOCTOR.programNameRes)
            } else {
                // Every enum value whose command matches sets the icon and name, so the last match
                // wins.
                for (value in ProgramEnum.values()) {
                    if (value.command.equals(item.program, ignoreCase = true)) {
                        holder.setImageDrawable(
                            R.id.imageView,
                            context.getDrawable(value.programIconRes)
                        )
                            .setText(R.id.textView, value.programNameRes)
                    }
                }
            }
        }
        // Both views get the selected state so that their selectors can mark the highlighted
        // program.
        holder.getView<ImageView>(R.id.imageView)
            .setSelected(getItemPosition(item) == curProgramPosition)
        holder.getView<TextView>(R.id.textView)
            .setSelected(getItemPosition(item) == curProgramPosition)
        holder.setVisible(R.id.iv_delete_custom, isShowDelete)
        val iv: ImageView = holder.getView<ImageView>(R.id.iv_delete_custom)
        // INVISIBLE rather than GONE keeps the icon's space in the layout while it is hidden.
        iv.setVisibility(if (isShowDelete) View.VISIBLE else View.INVISIBLE)
        // The position is looked up when the icon is clicked, so it is the item's index at that
        // moment.
        iv.setOnClickListener(View.OnClickListener {
            if (deleteListener == null) return@OnClickListener
            deleteListener!!.onDeleteClick(item, getItemPosition(item))
        })
    }

    /**
     * All rows are redrawn only when the mode actually changes.
     */
    fun showDelete(isShow: Boolean) {
        if (isShow != isShowDelete) {
            isShowDelete = isShow
            notifyDataSetChanged()
        }
    }

    fun setDeleteListener(deleteListener: DeleteListener) {
        this.deleteListener = deleteListener
    }

    fun isShowDelete(): Boolean {
        return isShowDelete
    }

    /**
     * Index of the highlighted row, or -1 for none. Only refreshCurProgram changes it.
     */
    private var curProgramPosition: Int = -1

    interface DeleteListener {
        fun onDeleteClick(item: CollectResponse, position: Int)
    }
}
