/*
 * Shows the spot-massage screen and keeps it in step with the chair's state. initView must run
 * first: it builds the adjust dialog and the timer popup and wires the clicks. After that, each
 * device628Y2StateChange call reads the device object from the base class and pushes its timing,
 * airbag, heat, roller and movement values into the BodyGas view, the AdvanceMassageTab and the
 * dialog. Tapping the timer opens the popup, and each of its entries sends one BLE command and
 * then closes it. Any reply on the event bus flags the dialog.
 */
package com.melrirex.ogawaworld.massage.ui.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import cn.jzvd.JZUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import com.melrirex.ogawaworld.massage.widget.BodyGas
import com.melrirex.ogawaworld.massage.widget.advanceMassageTab.AdvanceMassageTab
import com.melrirex.ogawaworld.massage.widget.dialog.AdvanceAdjustDialog

class Device628Y2SpotMassageFragment : Device628Y2BaseFragment<BaseViewModel>(), View.OnClickListener {

    /**
     * Created once in initView and reused. State updates write width, button and range values into
     * it whether or not it is showing.
     */
    lateinit var advanceAdjustDialog: AdvanceAdjustDialog
    /**
     * Built by initPopupWindow, so onClick before initView would hit an uninitialized lateinit.
     */
    lateinit var popupWindow: PopupWindow

    override fun getLayoutId(): Int = R.layout.fragment_device_628y2_spot_massage

    override fun initView() {
        advanceAdjustDialog = AdvanceAdjustDialog(requireContext())
        // initPopupWindow reads tv_time's layout params, so it needs the inflated view that
        // requireView returns.
        initPopupWindow()
        requireView().findViewById<ImageView>(R.id.iv_adjust).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_time).setOnClickListener(this)
        // The observer follows this fragment's lifecycle. The String payload is ignored, and any
        // event just marks a reply as received on the dialog.
        LiveEventBus.get("RECEIVER_JIXIN_REPLY", String::class.java)
            .observe(this) {
                advanceAdjustDialog.setReceiverReplay(true)
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_adjust -> {
                advanceAdjustDialog.show()
            }
            R.id.tv_time -> {
                // An x offset of a sixth of tv_time's width centres the popup, which is two thirds
                // of that width. For 300 px, the popup is 200 and the offset is 50, leaving 50 on
                // each side.
                popupWindow.showAsDropDown(
                    requireView().findViewById(R.id.tv_time),
                    (requireView().findViewById<TextView>(R.id.tv_time)).layoutParams.width / 6, 0
                )
            }
        }
    }


    private fun initPopupWindow() {
        val contentView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_adjust_massage_time, null)
        // The width comes from tv_time's layout-param width, so the layout must give that view a
        // fixed pixel size. The integer math multiplies before dividing, so 100 gives 66.
        popupWindow = PopupWindow(
            contentView,
            requireView().findViewById<TextView>(R.id.tv_time).layoutParams.width * 2 / 3,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popupWindow.apply {
            isOutsideTouchable = true
            // The host window is looked up once here and kept by the dismiss listener.
            val window = JZUtils.getWindow(requireContext())


            // Dismissing restores full opacity on that window.
            this.setOnDismissListener {
                val lp = window.attributes
                lp.alpha = 1f
                window.attributes = lp
            }
        }
        // Each entry sends the device command for its timer length
        contentView.findViewById<TextView>(R.id.tv_30_min).setOnClickListener {
            // Each handler sends before dismissing, so one tap sends one command and closes the
            // list.
            getBleHelper().sendCommand("73")
            popupWindow.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_25_min).setOnClickListener {
            getBleHelper().sendCommand("72")
            popupWindow.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_20_min).setOnClickListener {
            getBleHelper().sendCommand("71")
            popupWindow.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_15_min).setOnClickListener {
            getBleHelper().sendCommand("70")
            popupWindow.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_10_min).setOnClickListener {
            getBleHelper().sendCommand("6F")
            popupWindow.dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_05_min).setOnClickListener {
            getBleHelper().sendCommand("6E")
            popupWindow.dismiss()
        }
    }

    override fun setVMClass(): Class<BaseViewModel> = BaseViewModel::class.java
    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        // Returns right after super when isActive is false, so an inactive page keeps its views as
        // they were.
        if (!isActive) return
        // When the running program is not spot massage, the time and body indicators are cleared.
        // The lines after this block still run and redraw from the current device values.
        if(getDevice628Y2().curProgram.programId != Device628Y2Util.PROGRAM_ID_SPOT_MASSAGE){
            requireView().findViewById<TextView>(R.id.tv_time).text = "00:00"
            requireView().findViewById<BodyGas>(R.id.bodyGas).setInflateState(false,false,false,false,false,false)
            requireView().findViewById<BodyGas>(R.id.bodyGas).setHotAndFootRoll(false,false,false,false)
        }

        // Minute and second go straight into the template, so 12 and 30 give 12:30.
        requireView().findViewById<TextView>(R.id.tv_time).text =
            "${getDevice628Y2().timingMinute}:${getDevice628Y2().timingSecond}"
        // The full-body flag overrides the per-zone states and lights all six zones.
        if (getDevice628Y2().isGasFullBodyBtnFlag) {
            requireView().findViewById<BodyGas>(R.id.bodyGas)
                .setInflateState(true, true, true, true, true, true)
        } else {
            // Otherwise each zone follows its own flag, in the order shoulder, arm, seat, waist,
            // leg, foot.
            requireView().findViewById<BodyGas>(R.id.bodyGas).setInflateState(
                getDevice628Y2().isShoulderInflateIOState,
                getDevice628Y2().isArmInflateIOState,
                getDevice628Y2().isSeatInflateIOState,
                getDevice628Y2().isWaistInflateIOState,
                getDevice628Y2().isLegInflateIOState,
                getDevice628Y2().isFootInflateIOState
            )
        }
        requireView().findViewById<BodyGas>(R.id.bodyGas).setHotAndFootRoll(
            getDevice628Y2().isBackHot,
            getDevice628Y2().isSeatHotBtnState,
            getDevice628Y2().isLegHotBtnState,
            getDevice628Y2().isFootRoll
        )
        // The vertical movement position goes to the body figure, and the horizontal one goes to
        // the dialog below.
        requireView().findViewById<BodyGas>(R.id.bodyGas)
            .setMovementPosition(getDevice628Y2().movementY)
        requireView().findViewById<AdvanceMassageTab>(R.id.advanceMassageTab)
            .refresh(getDevice628Y2())
        advanceAdjustDialog.setJXWidth(getDevice628Y2().movementX)
        advanceAdjustDialog.setBtn(
            getDevice628Y2().isMovementUp,
            getDevice628Y2().isMovementDown
        )
        // The first true flag wins, in the order spot, interval, all-back. With none set, the
        // range is an empty string. If spot and interval are both true, the spot label is shown.
        advanceAdjustDialog.setRange(
            when {
                getDevice628Y2().isSpotState -> {
                    getString(R.string.advance_spot)
                }
                getDevice628Y2().isIntervalState -> {
                    getString(R.string.advance_section)
                }
                getDevice628Y2().isMovementAllBack -> {
                    getString(R.string.advance_all)
                }
                else -> {
                    ""
                }
            }
        )
    }
}
