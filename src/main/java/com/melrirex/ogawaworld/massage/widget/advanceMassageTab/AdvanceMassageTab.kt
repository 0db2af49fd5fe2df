/*
 * Builds a three-tab panel of massage controls inside a ConstraintLayout. The tab labels switch
 * which of three LinearLayout panels is visible, and each icon button in those panels sends a
 * fixed command string through BleHelper. Clicks and state move in separate directions: onClick
 * only sends commands and never changes the icons, while refresh repaints every icon, number badge
 * and label from a Device628Y2 snapshot. The buttons therefore show a sent command only once a
 * caller passes newer device state to refresh. The one instance is the click listener for every
 * tab label and button, and onClick dispatches on the view id.
 */
package com.melrirex.ogawaworld.massage.widget.advanceMassageTab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.device628y3.R

/**
 * The three-argument constructor is the primary one. The two secondary constructors pass null
 * attrs and a zero defStyleAttr, so the view can be built from code or inflated from XML, and
 * every path runs the same init block.
 */
class AdvanceMassageTab (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    /**
     * Assigned in init before any click can happen; only the icon branches of onClick use it.
     */
    private var bleHelper: BleHelper
    init {
        // Inflating with this as the root attaches the layout's children directly to this view, so
        // every findViewById below, in refresh and in onClick searches this view's own subtree;
        // looking them up before this line would fail.
        LayoutInflater.from(context).inflate(R.layout.layout_advance_massage_tab, this)
        bleHelper = BleHelper.getInstance(context)
        findViewById<TextView>(R.id.tv_advance_basic).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_advance_special).setOnClickListener(this)
        // The label listeners must be attached before the initial callOnClick just below, because
        // callOnClick only runs a listener that is already set. That call runs onClick's basic-tab
        // branch, so the basic panel starts visible and the other two start invisible.
        findViewById<TextView>(R.id.tv_advance_gas).setOnClickListener(this)

        // Show the basic page initially
        findViewById<TextView>(R.id.tv_advance_basic).callOnClick()
        
        // Each icon id registered here has its own branch in onClick that sends one command. An id
        // registered here without a branch there would do nothing when clicked, and a branch
        // without registration here would never run.
        findViewById<ImageView>(R.id.iv_knead).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_acupressure).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_swedish).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_knock).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clap).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_rolling).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_waist_hot).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_seat_hot).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_leg_hot).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_foot_roll).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_shoulder).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_arm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_waist).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_hips).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_leg).setOnClickListener(this)
    }

    /**
     * Writes every control's background, badge visibility or selected flag on each call, whatever
     * its previous value, so nothing from an earlier snapshot carries over and calling it twice
     * with the same snapshot gives the same screen.
     */
    fun refresh(device628Y2: Device628Y2) {
        // The five stroke types share one pattern, and the One check is tested before the Two
        // check, so a snapshot reporting both shows the one badge. For example, isKneadOneState
        // false and isKneadTwoState true gives the selected knead icon, a visible badge drawn with
        // icon_basic_skill_two and a selected label.
        if (device628Y2.isKneadOneState()) {
            findViewById<ImageView>(R.id.iv_knead).setBackgroundResource(R.drawable.icon_advance_knead_s)
            findViewById<ImageView>(R.id.iv_knead_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_knead_number).setBackgroundResource(R.drawable.icon_basic_skill_one)
            // The label's selected flag follows the icon, so the two switch together.
            findViewById<TextView>(R.id.tv_knead).isSelected = true
        } else if (device628Y2.isKneadTwoState()) {
            findViewById<ImageView>(R.id.iv_knead).setBackgroundResource(R.drawable.icon_advance_knead_s)
            findViewById<ImageView>(R.id.iv_knead_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_knead_number).setBackgroundResource(R.drawable.icon_basic_skill_two)
            findViewById<TextView>(R.id.tv_knead).isSelected = true
        } else {
            // In neither state the icon is unselected and the badge is hidden with INVISIBLE
            // rather than GONE, so it keeps its layout space and nearby views do not shift.
            findViewById<ImageView>(R.id.iv_knead).setBackgroundResource(R.drawable.icon_advance_knead_n)
            findViewById<ImageView>(R.id.iv_knead_number).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_knead).isSelected = false
        }

        if (device628Y2.isAcupressureOneState()) {
            findViewById<ImageView>(R.id.iv_acupressure).setBackgroundResource(R.drawable.icon_advance_acupressure_s)
            findViewById<ImageView>(R.id.iv_acupressure_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_acupressure_number).setBackgroundResource(R.drawable.icon_basic_skill_one)
            findViewById<TextView>(R.id.tv_acupressure).isSelected = true
        } else if (device628Y2.isAcupressureTwoState()) {
            findViewById<ImageView>(R.id.iv_acupressure).setBackgroundResource(R.drawable.icon_advance_acupressure_s)
            findViewById<ImageView>(R.id.iv_acupressure_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_acupressure_number).setBackgroundResource(R.drawable.icon_basic_skill_two)
            findViewById<TextView>(R.id.tv_acupressure).isSelected = true
        } else {
            findViewById<ImageView>(R.id.iv_acupressure).setBackgroundResource(R.drawable.icon_advance_acupressure_n)
            findViewById<ImageView>(R.id.iv_acupressure_number).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_acupressure).isSelected = false
        }

        if (device628Y2.isSwedishOneState()) {
            findViewById<ImageView>(R.id.iv_swedish).setBackgroundResource(R.drawable.icon_advance_swedish_s)
            findViewById<ImageView>(R.id.iv_swedish_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_swedish_number).setBackgroundResource(R.drawable.icon_basic_skill_one)
            findViewById<TextView>(R.id.tv_swedish).isSelected = true
        } else if (device628Y2.isSwedishTwoState()) {
            findViewById<ImageView>(R.id.iv_swedish).setBackgroundResource(R.drawable.icon_advance_swedish_s)
            findViewById<ImageView>(R.id.iv_swedish_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_swedish_number).setBackgroundResource(R.drawable.icon_basic_skill_two)
            findViewById<TextView>(R.id.tv_swedish).isSelected = true
        } else {
            findViewById<ImageView>(R.id.iv_swedish).setBackgroundResource(R.drawable.icon_advance_swedish_n)
            findViewById<ImageView>(R.id.iv_swedish_number).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_swedish).isSelected = false
        }

        if (device628Y2.isKnockOneState()) {
            findViewById<ImageView>(R.id.iv_knock).setBackgroundResource(R.drawable.icon_advance_knock_s)
            findViewById<ImageView>(R.id.iv_knock_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_knock_number).setBackgroundResource(R.drawable.icon_basic_skill_one)
            findViewById<TextView>(R.id.tv_knock).isSelected = true
        } else if (device628Y2.isKnockTwoState()) {
            findViewById<ImageView>(R.id.iv_knock).setBackgroundResource(R.drawable.icon_advance_knock_s)
            findViewById<ImageView>(R.id.iv_knock_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_knock_number).setBackgroundResource(R.drawable.icon_basic_skill_two)
            findViewById<TextView>(R.id.tv_knock).isSelected = true
        } else {
            findViewById<ImageView>(R.id.iv_knock).setBackgroundResource(R.drawable.icon_advance_knock_n)
            findViewById<ImageView>(R.id.iv_knock_number).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_knock).isSelected = false
        }

        if (device628Y2.isClapOneState()) {
            findViewById<ImageView>(R.id.iv_clap).setBackgroundResource(R.drawable.icon_advance_clap_s)
            findViewById<ImageView>(R.id.iv_clap_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_clap_number).setBackgroundResource(R.drawable.icon_basic_skill_one)
            findViewById<TextView>(R.id.tv_clap).isSelected = true
        } else if (device628Y2.isClapTwoState()) {
            findViewById<ImageView>(R.id.iv_clap).setBackgroundResource(R.drawable.icon_advance_clap_s)
            findViewById<ImageView>(R.id.iv_clap_number).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_clap_number).setBackgroundResource(R.drawable.icon_basic_skill_two)
            findViewById<TextView>(R.id.tv_clap).isSelected = true
        } else {
            findViewById<ImageView>(R.id.iv_clap).setBackgroundResource(R.drawable.icon_advance_clap_n)
            findViewById<ImageView>(R.id.iv_clap_number).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_clap).isSelected = false
        }

        // Rolling is only on or off, so unlike the five strokes above it has no number badge.
        if (device628Y2.isRollingState) {
            findViewById<ImageView>(R.id.iv_rolling).setBackgroundResource(R.drawable.icon_advance_rolling_s)
            findViewById<TextView>(R.id.tv_rolling).isSelected = true
        } else {
            findViewById<ImageView>(R.id.iv_rolling).setBackgroundResource(R.drawable.icon_advance_rolling_n)
            findViewById<TextView>(R.id.tv_rolling).isSelected = false
        }

        // The heat, foot roll and inflation buttons use the selected flag instead of swapping
        // backgrounds. Icon and label read the same field, so the pair always agrees.
        findViewById<ImageView>(R.id.iv_waist_hot).isSelected = device628Y2.isBackHot
        findViewById<ImageView>(R.id.iv_seat_hot).isSelected = device628Y2.isSeatHotBtnState
        findViewById<ImageView>(R.id.iv_leg_hot).isSelected = device628Y2.isLegHotBtnState
        findViewById<ImageView>(R.id.iv_foot_roll).isSelected = device628Y2.isFootRoll

        findViewById<TextView>(R.id.tv_waist_hot).isSelected = device628Y2.isBackHot
        findViewById<TextView>(R.id.tv_seat_hot).isSelected = device628Y2.isSeatHotBtnState
        findViewById<TextView>(R.id.tv_leg_hot).isSelected = device628Y2.isLegHotBtnState
        findViewById<TextView>(R.id.tv_foot_roll).isSelected = device628Y2.isFootRoll

        // iv_hips and tv_hips follow isSeatInflate, while iv_seat_hot follows the separate
        // isSeatHotBtnState.
        findViewById<ImageView>(R.id.iv_shoulder).isSelected = device628Y2.isShoulderInflate
        findViewById<ImageView>(R.id.iv_arm).isSelected = device628Y2.isArmInflate
        findViewById<ImageView>(R.id.iv_waist).isSelected = device628Y2.isWaistInflate
        findViewById<ImageView>(R.id.iv_hips).isSelected = device628Y2.isSeatInflate
        findViewById<ImageView>(R.id.iv_leg).isSelected = device628Y2.isLegInflate

        findViewById<TextView>(R.id.tv_shoulder).isSelected = device628Y2.isShoulderInflate
        findViewById<TextView>(R.id.tv_arm).isSelected = device628Y2.isArmInflate
        findViewById<TextView>(R.id.tv_waist).isSelected = device628Y2.isWaistInflate
        findViewById<TextView>(R.id.tv_hips).isSelected = device628Y2.isSeatInflate
        findViewById<TextView>(R.id.tv_leg).isSelected = device628Y2.isLegInflate
    }

    /**
     * Handles both tab switching and command sending. A null view or an id without a branch
     * matches nothing and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            // Each tab branch writes all three labels and all three panels, so after any tab click
            // exactly one label is selected and one panel is visible, whatever the state before.
            // tv_advance_gas is paired with ll_pressure. Hidden panels are INVISIBLE, not GONE, so
            // they still take part in layout.
            R.id.tv_advance_basic -> {
                findViewById<TextView>(R.id.tv_advance_basic).isSelected = true
                findViewById<TextView>(R.id.tv_advance_special).isSelected = false
                findViewById<TextView>(R.id.tv_advance_gas).isSelected = false
                findViewById<LinearLayout>(R.id.ll_basic).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_special).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_pressure).visibility = View.INVISIBLE

            }
            R.id.tv_advance_special -> {
                findViewById<TextView>(R.id.tv_advance_basic).isSelected = false
                findViewById<TextView>(R.id.tv_advance_special).isSelected = true
                findViewById<TextView>(R.id.tv_advance_gas).isSelected = false
                findViewById<LinearLayout>(R.id.ll_basic).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_special).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_pressure).visibility = View.INVISIBLE

            }
            R.id.tv_advance_gas -> {
                findViewById<TextView>(R.id.tv_advance_basic).isSelected = false
                findViewById<TextView>(R.id.tv_advance_special).isSelected = false
                findViewById<TextView>(R.id.tv_advance_gas).isSelected = true
                findViewById<LinearLayout>(R.id.ll_basic).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_special).visibility = View.INVISIBLE
                findViewById<LinearLayout>(R.id.ll_pressure).visibility = View.VISIBLE

            }
            // Icon branches only send the fixed command for their control. The icon's look is left
            // alone here and changes only when refresh next receives device state. The same
            // id-to-command pairs also appear in AdvanceMassageTabAdapter.onClick, so the two
            // classes send matching commands only while both lists are edited together.
            R.id.iv_knead -> {
                bleHelper.sendCommand("2B")
            }
            R.id.iv_acupressure -> {
                bleHelper.sendCommand("2D")
            }
            R.id.iv_swedish -> {
                bleHelper.sendCommand("2F")
            }
            R.id.iv_knock -> {
                bleHelper.sendCommand("2E")
            }
            R.id.iv_clap -> {
                bleHelper.sendCommand("2C")
            }
            // iv_rolling has a command here but no counterpart in AdvanceMassageTabAdapter, whose
            // pages do not register this id.
            R.id.iv_rolling -> {
                bleHelper.sendCommand("93")
            }

            // The heat and foot roll buttons come from the special panel. Their selected look is
            // driven by refresh, not by this click.
            R.id.iv_waist_hot -> {
                bleHelper.sendCommand("5B")
            }
            R.id.iv_seat_hot -> {
                bleHelper.sendCommand("8A")
            }
            R.id.iv_leg_hot -> {
                bleHelper.sendCommand("63")
            }
            R.id.iv_foot_roll -> {
                bleHelper.sendCommand("5C")
            }

            // The inflation buttons sit in the ll_pressure panel shown by the tv_advance_gas tab.
            R.id.iv_shoulder -> {
                bleHelper.sendCommand("48")
            }
            R.id.iv_arm -> {
                bleHelper.sendCommand("4A")
            }
            R.id.iv_waist -> {
                bleHelper.sendCommand("8D")
            }
            R.id.iv_hips -> {
                bleHelper.sendCommand("49")
            }
            R.id.iv_leg -> {
                bleHelper.sendCommand("4B")
            }
        }
    }
}
