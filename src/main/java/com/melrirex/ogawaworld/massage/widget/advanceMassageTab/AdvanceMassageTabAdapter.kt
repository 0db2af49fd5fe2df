/*
 * Supplies the three pages of a ViewPager of spot-massage controls: basic strokes, then heat and
 * foot roll, then inflation. Each page is inflated anew when the pager asks for it, its icons get
 * this adapter as their click listener, and the page is removed when the pager drops it. onClick
 * maps each icon id to a fixed command string sent through BleHelper, using the same pairs as
 * AdvanceMassageTab but with no state repainting.
 */
package com.melrirex.ogawaworld.massage.widget.advanceMassageTab

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.device628y3.R

/**
 * Acts as both the adapter and the shared click listener for every page it creates.
 */
class AdvanceMassageTabAdapter(context: Context) : PagerAdapter(), View.OnClickListener {

    private var bleHelper: BleHelper
    /**
     * Set once in init and used only to inflate pages.
     */
    var mContext: Context? = null

    init {
        bleHelper = BleHelper.getInstance(context)
        mContext = context
    }

    /**
     * instantiateItem returns the page view itself as the key object, so a page matches only its
     * own view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    /**
     * Fixed at three, and positions 0 to 2 each have a layout in instantiateItem.
     */
    override fun getCount(): Int {
        return 3
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Any position other than 0, 1 or 2 leaves view null, and the !! below would then throw
     * NullPointerException; getCount keeps the pager within range. Listeners are attached on every
     * inflation because each call creates new views.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view: View? = null
        when (position) {
            0 -> {
                view = View.inflate(mContext, R.layout.layout_spot_massage_basic, null)
                view.findViewById<ImageView>(R.id.iv_knead).setOnClickListener(this)
                view.findViewById<ImageView>(R.id.iv_acupressure).setOnClickListener(this)
                view.findViewById<ImageView>(R.id.iv_swedish).setOnClickListener(this)
                view.findViewById<ImageView>(R.id.iv_knock).setOnClickListener(this)
                view.findViewById<ImageView>(R.id.iv_clap).setOnClickListener(this)
            }
            1 -> {
                view = View.inflate(mContext, R.layout.layout_spot_massage_special, null)
                view.findViewById<ImageView>(R.id.iv_waist_hot).setOnClickListener(this)
                view.findViewById<ImageView>(R.id.iv_seat_hot).setOnClickListener(this)
                view.findViewById<ImageView>(R.id.iv_leg_hot).setOnClickListener(this)
                view.findViewById<ImageView>(R.id.iv_foot_roll).setOnClickListener(this)
            }
            2 -> {
                view = View.inflate(mContext, R.layout.layout_spot_massage_pressure, null)
                view.findViewById<ImageView>(R.id.iv_shoulder).setOnClickListener(this)
                view.findViewById<ImageView>(R.id.iv_arm).setOnClickListener(this)
                view.findViewById<ImageView>(R.id.iv_waist).setOnClickListener(this)
                view.findViewById<ImageView>(R.id.iv_hips).setOnClickListener(this)
                view.findViewById<ImageView>(R.id.iv_leg).setOnClickListener(this)
            }
        }
        container.addView(view!!)
        return view
    }

    /**
     * Dispatch is by view id only, so the same id on any page sends the same command. Null or
     * unknown ids do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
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
