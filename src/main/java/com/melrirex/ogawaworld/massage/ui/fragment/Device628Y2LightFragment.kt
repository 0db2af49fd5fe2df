/*
 * Shows the light-effect picker: each of eight icons sends one fixed command through bleHelper
 * when tapped, and a tap by itself highlights nothing. Highlighting comes only from
 * device628Y2StateChange, which reads the device's reported isLedSwitch and ledState and selects
 * the matching icon and label, so the screen reflects what the device confirms rather than what
 * was tapped.
 */
package com.melrirex.ogawaworld.massage.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment

/**
 * 灯光
 */
class Device628Y2LightFragment : Device628Y2BaseFragment<BaseViewModel>(), View.OnClickListener {
    override fun setVMClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_device_628y2_light

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_flame).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_jelly_fish).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_misty).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_disco).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_rainbow).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_sunrise).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_tide).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_turn_off).setOnClickListener(this)
    }

    /**
     * Each ledState value from 1 to 7 selects exactly one effect, and a value outside that range
     * selects none. The off icon follows isLedSwitch alone, so it can be selected together with an
     * effect if ledState still holds one of those values.
     */
    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        requireView().findViewById<ImageView>(R.id.iv_turn_off).isSelected =
            !device628Y2.isLedSwitch
        requireView().findViewById<ImageView>(R.id.iv_flame).isSelected =
            device628Y2.ledState == 5
        requireView().findViewById<ImageView>(R.id.iv_jelly_fish).isSelected =
            device628Y2.ledState == 3
        requireView().findViewById<ImageView>(R.id.iv_misty).isSelected =
            device628Y2.ledState == 4
        requireView().findViewById<ImageView>(R.id.iv_disco).isSelected = device628Y2.ledState == 2
        requireView().findViewById<ImageView>(R.id.iv_rainbow).isSelected =
            device628Y2.ledState == 6
        requireView().findViewById<ImageView>(R.id.iv_sunrise).isSelected =
            device628Y2.ledState == 7
        requireView().findViewById<ImageView>(R.id.iv_tide).isSelected = device628Y2.ledState == 1

        // Labels repeat the icon mapping above so each icon and its text share one selected state;
        // both blocks must change together when a mapping changes.
        requireView().findViewById<TextView>(R.id.tv_turn_off).isSelected =
            !device628Y2.isLedSwitch
        requireView().findViewById<TextView>(R.id.tv_flame).isSelected = device628Y2.ledState == 5
        requireView().findViewById<TextView>(R.id.tv_jelly_fish).isSelected =
            device628Y2.ledState == 3
        requireView().findViewById<TextView>(R.id.tv_misty).isSelected = device628Y2.ledState == 4
        requireView().findViewById<TextView>(R.id.tv_disco).isSelected = device628Y2.ledState == 2
        requireView().findViewById<TextView>(R.id.tv_rainbow).isSelected = device628Y2.ledState == 6
        requireView().findViewById<TextView>(R.id.tv_sunrise).isSelected = device628Y2.ledState == 7
        requireView().findViewById<TextView>(R.id.tv_tide).isSelected = device628Y2.ledState == 1
    }

    /**
     * Each icon id maps to one command; a null view or any other id sends nothing, and the screen
     * changes only when the device's next state update arrives.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_flame -> bleHelper.sendCommand("5F")
            R.id.iv_jelly_fish -> bleHelper.sendCommand("59")
            R.id.iv_misty -> bleHelper.sendCommand("5E")
            R.id.iv_disco -> bleHelper.sendCommand("61")
            R.id.iv_rainbow -> bleHelper.sendCommand("60")
            R.id.iv_sunrise -> bleHelper.sendCommand("5A")
            R.id.iv_tide -> bleHelper.sendCommand("58")
            R.id.iv_turn_off -> bleHelper.sendCommand("5D")
        }
    }
}
