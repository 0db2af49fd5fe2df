/*
 * Drives a massage chair's automatic-massage screen. Taps on the heater, roller, air-bag, timer,
 * favourite and edit controls become Bluetooth commands through bleHelper, dialogs, view-model
 * calls or a screen launch. Device state flows the other way: each device628Y2StateChange call
 * copies the shared device628Y2 fields into the timer text, the BodyGas figure, the air-bag dialog
 * and the selected or visible state of the buttons. The favourite icon's selection follows the
 * view model's collect and cancel results and is rechecked against the stored favourites list on
 * each resume. initView must run before any click or state update, since it creates the dialog and
 * the timer popup that later code uses.
 */
package com.melrirex.ogawaworld.massage.ui.fragment

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible

import cn.jzvd.JZUtils

import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.tools.DoubleUtils
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel
import com.melrirex.ogawaworld.massage.enum_.ProgramEnum
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2CreateCustomActivity
import com.melrirex.ogawaworld.massage.widget.BodyGas
import com.melrirex.ogawaworld.massage.widget.dialog.GasOptionalDialog

class Device628Y2AutoMassageFragment : Device628Y2BaseFragment<Device628Y2BaseViewModel>(),
    View.OnClickListener {
    companion object {
        const val HANDLER_REFRESH_INFLATE_STATE = 1001
        const val HANDLER_REFRESH_INFLATE_BUTTON_STATE = 1002
    }

    /**
     * Being lateinit, any use before initView assigns it throws. The state-change callback
     * refreshes it, so it must exist before the first device update arrives.
     */
    private lateinit var gasOptionalDialog: GasOptionalDialog

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_auto_massage
    }

    /**
     * Wires every clickable control to onClick and starts the favourite icon unselected. The
     * icon's selection then changes only through the view-model observers and refreshCollect.
     */
    override fun initView() {
        gasOptionalDialog = GasOptionalDialog(requireContext())
        initPopupWindow()
        requireView().findViewById<ImageView>(R.id.iv_back_heater).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_knee_heater).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_foot_roller).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_seat_heater).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_gas).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_collect).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_edit).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = false
        viewModel.mCancelSuccess.observe(this) {
            if (it) {
                requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = false
            }
        }
        viewModel.mCancelSuccess.observe(this) {
            if (it) {
                requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = false
            }
        }
    }

    /**
     * Marks the favourite icon selected when the running program's command matches, ignoring case,
     * the program field of any stored favourite. It does nothing while the icon is hidden or when
     * the list is null or empty, so the previous selection stays.
     */
    private fun refreshCollect() {
        if (requireView().findViewById<ImageView>(R.id.iv_collect).isVisible) {
            val data = device628Y2.collectList
            val collectSize = data?.size
            if (data == null || collectSize == null || collectSize <= 0) {
                return
            }
            for (i in 0 until collectSize) {
                if (data[i].program
                        .equals(device628Y2.curProgram.command, ignoreCase = true)
                ) {
                    requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = true
                    return
                }
                // Reached only when no earlier entry matched, since a match returns. For example,
                // with three favourites and none matching, the icon is cleared on the third pass.
                if (i == data.size - 1) {
                    requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = false
                }
            }
        }

    }

    /**
     * Rechecks the favourite state each time the screen resumes, so the icon follows whatever
     * favourites list device628Y2 holds at that moment.
     */
    override fun onResume() {
        super.onResume()
        refreshCollect()
    }

    lateinit var popupWindow: PopupWindow
    /**
     * Builds the timer popup once. Its width is two thirds of the timer label's layout width, and
     * onClick offsets it by one sixth, which centres it under the label. For example, a 300 px
     * label gives a 200 px popup shifted 50 px, leaving 50 px on each side. This holds only when
     * the layout gives the label a fixed width.
     */
    private fun initPopupWindow() {
        val contentView =
            LayoutInflater.from(requireContext())
                .inflate(R.layout.layout_adjust_massage_time, null)
        popupWindow =
            PopupWindow(contentView, requireView().findViewById<TextView>(R.id.tv_time).layoutParams.width * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Lets a tap outside the popup close it, which also runs the dismiss listener below.
        popupWindow.isOutsideTouchable = true
        val activityWindow: Window = JZUtils.getWindow(requireContext())
        // Sets the host window back to full opacity whenever the popup closes, whichever way it
        // was closed.
        popupWindow.setOnDismissListener {
            //恢复 alpha 值
            val lp: WindowManager.LayoutParams = activityWindow.attributes
            lp.alpha = 1f
            activityWindow.attributes = lp
        }
        //设置tv30MinClick
        contentView.findViewById<TextView>(R.id.tv_30_min).setOnClickListener {
            // Each duration row sends its own command code and closes the popup. The shown time is
            // not changed here but on the next device state update.
            bleHelper.sendCommand("73")
            popupWindow.dismiss()
        }
        //设置tv25MinClick
        contentView.findViewById<TextView>(R.id.tv_25_min).setOnClickListener {
            bleHelper.sendCommand("72")
            popupWindow.dismiss()
        }
        //设置tv20MinClick
        contentView.findViewById<TextView>(R.id.tv_20_min).setOnClickListener {
            bleHelper.sendCommand("71")
            popupWindow.dismiss()
        }
        //设置tv15MinClick
        contentView.findViewById<TextView>(R.id.tv_15_min).setOnClickListener {
            bleHelper.sendCommand("70")
            popupWindow.dismiss()
        }
        //设置tv10MinClick
        contentView.findViewById<TextView>(R.id.tv_10_min).setOnClickListener {
            bleHelper.sendCommand("6F")
            popupWindow.dismiss()
        }
        //设置tv05MinClick
        contentView.findViewById<TextView>(R.id.tv_05_min).setOnClickListener {
            bleHelper.sendCommand("6E")
            popupWindow.dismiss()
        }

        // These observers are tied to the view lifecycle, so they stop with the view. The icon
        // therefore reflects collect or cancel results, not the tap itself.
        viewModel.mCollectSuccess.observe(viewLifecycleOwner) {
            requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = true
        }
        viewModel.mCancelSuccess.observe(viewLifecycleOwner) {
            requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = false
        }
    }

    /**
     * Routes every registered control; a tap on a view with no case here does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_gas -> {
                // The dialog is shown first and then filled with the current air-bag flags, in the
                // order shoulder, waist, arm, seat, leg, full body.
                gasOptionalDialog.show()
                gasOptionalDialog.refreshState(
                    device628Y2.isShoulderInflate,
                    device628Y2.isWaistInflate,
                    device628Y2.isArmInflate,
                    device628Y2.isSeatInflate,
                    device628Y2.isLegInflate,
                    device628Y2.isGasFullBodyBtnFlag
                )
            }
            R.id.iv_back_heater -> {
                // The heater and roller buttons only send a command. Their selected look is set
                // later from device state in device628Y2StateChange.
                bleHelper.sendCommand("5B")
            }
            R.id.iv_knee_heater -> {
                bleHelper.sendCommand("63")
            }
            R.id.iv_foot_roller -> {
                bleHelper.sendCommand("5C")
            }
            R.id.iv_seat_heater -> {
                bleHelper.sendCommand("8A")
            }
            R.id.tv_time -> {
                popupWindow.showAsDropDown(requireView().findViewById<TextView>(R.id.tv_time),
                    requireView().findViewById<TextView>(R.id.tv_time).layoutParams.width / 6 , 0
                )
            }
            R.id.iv_collect -> {
                // Ignores a second tap that comes too soon, so a quick double tap does not send
                // two favourite requests.
                if (DoubleUtils.isFastDoubleClick()) return
                // The icon's selected state decides the action: selected means cancel, unselected
                // means add.
                if (requireView().findViewById<ImageView>(R.id.iv_collect).isSelected) {
                    viewModel.cancelCollect(
                        device628Y2.curProgram.command,
                        device628Y2.curProgram.type
                    )
                } else {
                    // A type 3 program may be added only when its command is non-empty and equals
                    // one of the three stored custom commands. Otherwise a toast is shown and no
                    // request is sent.
                    if (device628Y2.curProgram.type == 3) {
                        val command = device628Y2.curProgram.command
                        if (command.isEmpty() || (command != device628Y2.custom1Command && command != device628Y2.custom2Command && command != device628Y2.custom3Command)) {
                            //显示一个toast
                            ToastUtils.showShort(getString(R.string.custom_program_no_exits))
                            return
                        }
                    }
                    // The name sent is produced by Device628Y2Util.getProgramChineseName from the
                    // program's programName.
                    viewModel.collect(
                        device628Y2.curProgram.command,
                        Device628Y2Util.getProgramChineseName( device628Y2.curProgram.programName),
                        device628Y2.curProgram.type
                    )
                }
            }

            R.id.iv_edit -> {
                val command = device628Y2.curProgram.command
                // An empty command means there is nothing to edit, so a toast is shown and the
                // editor is not opened.
                if (command.isEmpty()) {
                    //显示一个toast
                    ToastUtils.showShort(getString(R.string.custom_program_no_exits))
                    return
                }
                val intent = Intent(requireContext(), Device628Y2CreateCustomActivity::class.java)
                intent.putExtra("type", Device628Y2CreateCustomActivity.PAGE_TYPE_UPDATE)
                intent.putExtra("command", device628Y2.curProgram.command)
                // The sort extra is 1, 2 or 3 for the three custom program ids. Any other id
                // starts the editor with no sort extra.
                when (device628Y2.curProgram.programId) {
                    Device628Y2Util.PROGRAM_ID_CUSTOM1 -> {
                        intent.putExtra("sort", 1)
                    }
                    Device628Y2Util.PROGRAM_ID_CUSTOM2 -> {
                        intent.putExtra("sort", 2)
                    }
                    Device628Y2Util.PROGRAM_ID_CUSTOM3 -> {
                        intent.putExtra("sort", 3)
                    }
                    else -> {
                    }
                }
                startActivity(intent)
            }
        }
    }

    /**
     * Runs on device updates and returns early when isActive is false, so no views are touched
     * then.
     */
    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        if (!isActive) {
            return
        }
        // Minutes and seconds are joined with a colon, with no padding added here.
        requireView().findViewById<TextView>(R.id.tv_time).text = "${device628Y2.timingMinute}:${device628Y2.timingSecond}"
        // BodyGas takes its flags in the order shoulder, arm, seat, waist, leg, foot, which
        // differs from the dialog's order. Keep each argument in its slot when editing.
        requireView().findViewById<BodyGas>(R.id.bodyGas).setInflateState(device628Y2.isShoulderInflateIOState,device628Y2.isArmInflateIOState,device628Y2.isSeatInflateIOState,
            device628Y2.isWaistInflateIOState,device628Y2.isLegInflateIOState, device628Y2.isFootInflateIOState)
        requireView().findViewById<BodyGas>(R.id.bodyGas).setHotAndFootRoll(device628Y2.isBackHot,device628Y2.isSeatHotBtnState,device628Y2.isLegHotBtnState,device628Y2.isFootRoll)
        requireView().findViewById<BodyGas>(R.id.bodyGas).setMovementPosition(device628Y2.movementY)
        // The dialog is refreshed on every update, even while it is not showing, so it holds
        // current flags whenever it is opened.
        gasOptionalDialog.refreshState(
            device628Y2.isShoulderInflate,
            device628Y2.isWaistInflate,
            device628Y2.isArmInflate,
            device628Y2.isSeatInflate,
            device628Y2.isLegInflate,
            device628Y2.isGasFullBodyBtnFlag
        )
        requireView().findViewById<ImageView>(R.id.iv_back_heater).isSelected = device628Y2.isBackHot
        requireView().findViewById<ImageView>(R.id.iv_knee_heater).isSelected = device628Y2.isLegHotBtnState
        requireView().findViewById<ImageView>(R.id.iv_foot_roller).isSelected = device628Y2.isFootRoll
        requireView().findViewById<ImageView>(R.id.iv_seat_heater).isSelected = device628Y2.isSeatHotBtnState


        // The caption labels mirror the selected state of the icons above them, so both switch
        // together.
        requireView().findViewById<TextView>(R.id.tv_back_heater).isSelected = device628Y2.isBackHot
        requireView().findViewById<TextView>(R.id.tv_knee_heater).isSelected = device628Y2.isLegHotBtnState
        requireView().findViewById<TextView>(R.id.tv_foot_roller).isSelected = device628Y2.isFootRoll
        requireView().findViewById<TextView>(R.id.tv_seat_heater).isSelected = device628Y2.isSeatHotBtnState

        // 若运行程序为 ROLLING,显示气囊操作按钮,  若运行程序ID为 3001,3002,3003,则显示编辑按钮,其他的程序均不显示
        if (device628Y2.curProgram.programId == ProgramEnum.ROLLING.programId) {
            // The air-bag button appears only for the ROLLING program. It is selected when any
            // single area or the full-body flag is on. For every other program, it and its caption
            // are removed from the layout.
            requireView().findViewById<ImageView>(R.id.iv_gas).isVisible = true
            requireView().findViewById<TextView>(R.id.tv_gas).isVisible = true
            requireView().findViewById<ImageView>(R.id.iv_gas).isSelected = device628Y2.isShoulderInflate || device628Y2.isWaistInflate || device628Y2.isArmInflate || device628Y2.isSeatInflate || device628Y2.isLegInflate || device628Y2.isGasFullBodyBtnFlag
        } else {
            requireView().findViewById<ImageView>(R.id.iv_gas).isGone = true
            requireView().findViewById<TextView>(R.id.tv_gas).isGone = true
        }

        // The edit button and its caption show only for the three custom program ids, the same ids
        // that set a sort extra in onClick.
        if (device628Y2.curProgram.programId != Device628Y2Util.PROGRAM_ID_CUSTOM1 && device628Y2.curProgram.programId != Device628Y2Util.PROGRAM_ID_CUSTOM2 && device628Y2.curProgram.programId != Device628Y2Util.PROGRAM_ID_CUSTOM3) {
            requireView().findViewById<ImageView>(R.id.iv_edit).isGone = true
            requireView().findViewById<TextView>(R.id.tv_edit).isGone = true
        } else {
            requireView().findViewById<ImageView>(R.id.iv_edit).isVisible = true
            requireView().findViewById<TextView>(R.id.tv_edit).isVisible = true
        }

    }

    override fun setVMClass(): Class<Device628Y2BaseViewModel> {
        return Device628Y2BaseViewModel::class.java
    }

}
