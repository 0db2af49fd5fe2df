/*
 * Shows the massage programs as a list and highlights the one the chair is running now. Each row
 * shows the name and icon of a DbProgramBean, and its views are selected only when its index
 * equals curProgramPosition. refreshCurProgram reads the current program id from the shared
 * Device628Y2 instance and turns it into a list position. It stores that position and calls
 * notifyItemChanged on the old and new rows, and convert then redraws both rows with the new
 * highlight.
 */
package com.melrirex.ogawaworld.massage.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.database.DbProgramBean

class ProgramListAdapter :
    BaseQuickAdapter<DbProgramBean, BaseViewHolder>(R.layout.layout_item_program_list) {
    /**
     * Adapter index of the highlighted row, or -1 when no row matches the running program.
     */
    private var curProgramPosition = -1
    private var noRunning = true

    override fun convert(holder: BaseViewHolder, item: DbProgramBean) {
        holder.setText(R.id.textView, context.getString(item.nameResId))
        holder.setImageDrawable(
            R.id.imageView, context.getDrawable(item.iconResId)
        )
        // getItemPosition looks up this item's index in data, so the image and the text are both
        // selected only on the highlighted row.
        holder.getView<ImageView>(R.id.imageView).isSelected =
            getItemPosition(item) == curProgramPosition
        holder.getView<TextView>(R.id.textView).isSelected =
            getItemPosition(item) == curProgramPosition
    }

    /**
     * 刷新当前运行的模式项
     */
    fun refreshCurProgram() {
        if (Device628Y2.getInstance().curProgram.programId == 0) {
            if (curProgramPosition != -1) {
                // The rebind runs on a later layout pass, after the field below is already -1, so
                // the old row redraws as unselected.
                notifyItemChanged(curProgramPosition)
                curProgramPosition = -1
            }

        } else if (Device628Y2.getInstance().curProgram.programId == Device628Y2Util.PROGRAM_ID_SPOT_MASSAGE) {
            // 2001 对应列表中倒数第三项
            if (curProgramPosition == data.size - 3) {
                return
            } else {
                val tmp = curProgramPosition
                // Spot massage has no matching row by id and uses a fixed offset, e.g. with 10
                // items it highlights index 7.
                curProgramPosition = data.size - 3
                notifyItemChanged(curProgramPosition)
                notifyItemChanged(tmp)
            }
        } else if (Device628Y2.getInstance().curProgram.programId == Device628Y2Util.PROGRAM_ID_PAIN_CHECK) {
            val tmp = curProgramPosition
            if (tmp == 1) {
                return
            }
            // Pain check is always shown at index 1, whatever programId that row holds.
            curProgramPosition = 1
            notifyItemChanged(curProgramPosition)
            notifyItemChanged(tmp)

        } else {
            // Search by programId. On the first match the highlight moves only if the index
            // differs, and then the loop stops. With empty data the loop does not run and the old
            // highlight stays.
            for (i in 0 until this.data.size) {
                if (this.data[i].programId == Device628Y2.getInstance().curProgram.programId) {
                    if (i != curProgramPosition) {
                        val tmp = curProgramPosition
                        curProgramPosition = i
                        notifyItemChanged(curProgramPosition)
                        notifyItemChanged(tmp)
                    }

                    break
                }

                // This is reached only when the last item also failed to match, e.g. at i = 4 of 5
                // items, so no row matches and the highlight is cleared.
                if (i == this.data.size - 1) {
                    val tmp = curProgramPosition
                    curProgramPosition = -1
                    notifyItemChanged(tmp)
                }
            }
        }

    }
}
