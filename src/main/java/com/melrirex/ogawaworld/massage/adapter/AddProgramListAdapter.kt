/*
 * Shows program types as expandable groups and their programs as rows with a checkbox, and lets
 * the user tick programs to pick them. The adapter reads and writes the two lists it was given:
 * index i of the type list labels the programs at index i of the nested program list. Tapping a
 * row flips that ProgramBean's select flag and reports the new state through ProgramStateCallback.
 * The whole list is then redrawn, so each group header shows its name with a fresh selected/total
 * count.
 */
package com.melrirex.ogawaworld.massage.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.bean.ProgramBean
import com.melrirex.ogawaworld.massage.bean.ProgramTypeBean

class AddProgramListAdapter(
    data: ArrayList<ProgramTypeBean>,
    item: ArrayList<ArrayList<ProgramBean>>,
    context: Context,
    callback: ProgramStateCallback
) :
    BaseExpandableListAdapter() {
    /**
     * Group headers. Index i here pairs with index i of mProgramList, so both lists must have the
     * same length and order.
     */
    private var mProgramTypeList: ArrayList<ProgramTypeBean>
    /**
     * Children for each group. The adapter keeps this list itself, not a copy, so toggling select
     * changes the caller's own ProgramBean objects.
     */
    private var mProgramList: ArrayList<ArrayList<ProgramBean>>
    private val mContext: Context
    private var programStateCallback: ProgramStateCallback
    override fun getGroupCount(): Int {
        return mProgramTypeList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return mProgramList[groupPosition].size
    }

    override fun getGroup(groupPosition: Int): ProgramTypeBean {
        return mProgramTypeList[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): ProgramBean {
        return mProgramList[groupPosition][childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Child ids repeat across groups: the first child of every group gets id 0. That fits only
     * because hasStableIds returns false.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView: View? = convertView
        val holderGroup: ViewHolderGroup
        // On first use the layout is inflated and its three views are cached in a holder on the
        // tag. Recycled headers take the holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_item_add_program_type_list, parent, false)
            holderGroup = ViewHolderGroup()
            holderGroup.tvProgramTypeName =
                convertView.findViewById<TextView>(R.id.tv_program_type_name)
            holderGroup.ivIcon =
                convertView.findViewById<ImageView>(R.id.iv_icon)
            holderGroup.ivArrow =
                convertView.findViewById<ImageView>(R.id.iv_arrow)
            convertView.tag = holderGroup
        } else {
            holderGroup = convertView.getTag() as ViewHolderGroup
        }
        // Rotation is set in both branches on every bind, because a recycled header may still
        // carry the other state.
        if (isExpanded) {
            holderGroup.ivArrow.setRotation(270f)
        } else {
            holderGroup.ivArrow.setRotation(90f)
        }
        // The label is the name followed by selected/total. For example, name "Back" with 2 of 5
        // children selected gives "Back(2/5)". The count is recomputed on every bind.
        holderGroup.tvProgramTypeName.setText(
            mProgramTypeList[groupPosition].name + "(" + getChildSelectedCount(
                groupPosition
            ) + "/" + getChildrenCount(groupPosition) + ")"
        )
        holderGroup.ivIcon.setImageDrawable(
            mProgramTypeList[groupPosition].imgDrawable
        )
        return convertView!!
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var convertView: View? = convertView
        val holderItem: ViewHolderItem
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                R.layout.layout_item_add_program_list,
                parent,
                false
            )
            holderItem = ViewHolderItem()
            holderItem.tvProgramName = convertView.findViewById(R.id.tv_program_name)
            holderItem.ivCheckbox = convertView.findViewById(R.id.iv_checkbox)
            holderItem.vParent = convertView.findViewById(R.id.vParent)
            convertView.tag = holderItem
        } else {
            holderItem = convertView.getTag() as ViewHolderItem
        }
        // A nameResId of 0 means there is no string resource, so the stored name is shown as is.
        if (mProgramList[groupPosition][childPosition].nameResId == 0) {
            holderItem.tvProgramName.setText(mProgramList[groupPosition][childPosition].name)
        } else {
            holderItem.tvProgramName.setText(mContext.getString(mProgramList[groupPosition][childPosition].nameResId))
        }
        holderItem.ivCheckbox.isSelected = mProgramList[groupPosition][childPosition].select
        // The listener is replaced on each bind, so the captured group and child positions always
        // match the row's current binding.
        holderItem.vParent.setOnClickListener {
            // The flag is flipped first and the new value is then reported. True calls
            // onProgramSelected and false calls onProgramCancelSelect.
            mProgramList[groupPosition][childPosition].select =
                !mProgramList[groupPosition][childPosition].select
            if (mProgramList[groupPosition][childPosition].select) {
                programStateCallback.onProgramSelected(mProgramList[groupPosition][childPosition])
            } else {
                programStateCallback.onProgramCancelSelect(mProgramList[groupPosition][childPosition])
            }
            // A full refresh is needed so that both the checkbox and the group header's
            // selected/total count redraw.
            notifyDataSetChanged()
        }
        return convertView!!
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Counts the children that have select set, using a linear scan. An empty group gives 0.
     * groupPosition must be a valid index of mProgramList.
     */
    fun getChildSelectedCount(groupPosition: Int): Int {
        var count = 0
        for (i in 0 until mProgramList[groupPosition].size) {
            if (mProgramList[groupPosition][i].select) {
                count++
            }
        }
        return count
    }

    private class ViewHolderItem {
        lateinit var tvProgramName: TextView
        lateinit var ivCheckbox: ImageView
        lateinit var vParent: View
    }

    private class ViewHolderGroup {
        lateinit var ivIcon: ImageView
        lateinit var tvProgramTypeName: TextView
        lateinit var ivArrow: ImageView
    }

    init {
        mProgramTypeList = data
        mProgramList = item
        mContext = context
        this.programStateCallback = callback
    }

    /**
     * Each call comes from a row tap, after the bean's select flag has already been flipped.
     */
    interface ProgramStateCallback {
        fun onProgramSelected(programBean: ProgramBean)
        fun onProgramCancelSelect(programBean: ProgramBean)
    }
}
