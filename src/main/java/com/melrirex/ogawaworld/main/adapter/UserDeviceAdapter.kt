/*
 * Lists the user's devices with name, type and image, and has an edit mode with a check box per
 * row. On each bind, isShowEdit and isAllSelect decide the box: outside edit mode it is unchecked,
 * with select-all on it is checked, and otherwise it follows the item's checked flag. Check
 * changes go to the registered listener. Rows for quoted devices show a share or disabled icon,
 * and the background is highlighted when a Wi-Fi device's connStatus is non-zero or a Bluetooth
 * device's androidUuid matches the BLE device's address held by DataManager.
 */
package com.melrirex.ogawaworld.main.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melrirex.ogawaworld.basecommon.bean.UserDeviceBean
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.main.R

class UserDeviceAdapter :
    BaseQuickAdapter<UserDeviceBean, BaseViewHolder>(R.layout.layout_item_main) {
    private var isShowEdit = false
    private var onCheckChangeListener: OnCbCheckChangeListener? = null

    interface OnCbCheckChangeListener {
        fun onCheckChange(isChecked: Boolean, item: UserDeviceBean)
    }

    private var isAllSelect = false
    override fun convert(holder: BaseViewHolder, item: UserDeviceBean) {
        // A null name falls back to categoryName.
        holder.setText(R.id.tv_name, item.name ?: item.categoryName)
        holder.setText(R.id.tv_type, item.typeName)
        Glide.with(context).load(item.imageSrc).into(holder.getView<ImageView>(R.id.iv_chair))
        holder.setVisible(R.id.cb_item, isShowEdit)
        val box = holder.getView<CheckBox>(R.id.cb_item)
        // The listener is set before isChecked is assigned below. Setting the box here also
        // reports onCheckChange for this item whenever the bound state differs from the recycled
        // view's.
        box.setOnCheckedChangeListener { _, isChecked ->
            onCheckChangeListener?.onCheckChange(isChecked, item)
        }
        if (!isShowEdit) {
            box.isChecked = false
        } else {
            if (isShowEdit && isAllSelect) {
                box.isChecked = true
            } else {
                box.isChecked = item.checked
            }
        }
        val permissionIcon = holder.getView<ImageView>(R.id.iv_permission)
        if (item.quoteUserDeviceId == null) {
            permissionIcon.visibility = View.GONE
        } else {
            permissionIcon.visibility = View.VISIBLE
            // enable 1 shows the share icon; any other value shows the disabled icon.
            if (item.enable == 1) {
                permissionIcon.setImageResource(R.drawable.icon_share)
            } else {
                permissionIcon.setImageResource(R.drawable.icon_disable)
            }
        }

        if (item.netMethod == "wifi") {
            // connStatus 0 leaves the background unselected; any other value selects it.
            holder.getView<ImageView>(R.id.iv_bg).isSelected = item.connStatus != 0
        } else if (item.netMethod == "bluetooth") {
            if (!item.bluetoothName.isNullOrEmpty()) {
                // Highlight the device that is currently connected over BLE
                holder.getView<ImageView>(R.id.iv_bg).isSelected =
                    DataManager.getInstance().bleDevice?.device?.address.equals(item.androidUuid)
            }
        }
    }

    /**
     * Leaving edit mode always resets select-all, even when the adapter is already out of edit
     * mode. The list is redrawn only when the mode actually changes.
     */
    fun setShowEdit(editable: Boolean) {
        if (!editable) {
            isAllSelect = false
        }
        if (isShowEdit != editable) {
            isShowEdit = editable
            notifyDataSetChanged()
        }
    }

    fun isShowEdit(): Boolean {
        return isShowEdit
    }

    fun setSelectAll(selectAll: Boolean) {
        isAllSelect = selectAll
        notifyDataSetChanged()
    }

    fun getSelectAll(): Boolean {
        return isAllSelect
    }

    fun setOnCheckChangeListener(listener: OnCbCheckChangeListener) {
        onCheckChangeListener = listener
    }

    /**
     * Stores the flag that convert uses when select-all is off, and rebinds only that row.
     */
    fun check(position: Int, isCheck: Boolean) {
        getItem(position).checked = isCheck
        notifyItemChanged(position)
    }
}
