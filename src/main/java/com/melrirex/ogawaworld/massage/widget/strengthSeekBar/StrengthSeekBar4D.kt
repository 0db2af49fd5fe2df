/*
 * Shows a strength scale the user cannot drag. The seek bar is disabled, and level changes are
 * requested through reduce and increase buttons that each send a fixed command. The displayed
 * level changes only when outside code calls setProgress, which moves the thumb and the
 * highlighted label together.
 */
package com.melrirex.ogawaworld.massage.widget.strengthSeekBar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.device628y3.R

class StrengthSeekBar4D(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var type = -1
    private val adapter = StrengthScaleAdapter4D()
    private val bleHelper: BleHelper

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_strength_seekbar_4d, this)
        bleHelper = BleHelper.getInstance(context)
        // There is one label for each progress value from 0 to 5.
        for (i in 0..5) {
            adapter.data.add(i.toString())
        }
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The seek bar is disabled so touch cannot move the thumb. No change listener is set, so
        // the label highlight is driven from setProgress instead.
        findViewById<AppCompatSeekBar>(R.id.appCompatSeekBar).isEnabled = false
        findViewById<AppCompatSeekBar>(R.id.appCompatSeekBar).max = 5
        // These buttons only send the request and do not change the shown level.
        findViewById<ImageView>(R.id.iv_reduce).setOnClickListener {
            bleHelper.sendCommand("29")
        }
        findViewById<ImageView>(R.id.iv_increase).setOnClickListener {
            bleHelper.sendCommand("28")
        }
    }

    fun setTitleText(text: String) {
        findViewById<TextView>(R.id.tv_title).text = text
    }

    fun setType(type: Int) {
        this.type = type
    }

    fun setProgress(progress: Int) {
        findViewById<AppCompatSeekBar>(R.id.appCompatSeekBar).progress = progress
        // Unlike in the draggable variant, no listener copies progress into the adapter, so the
        // selection is set here directly.
        adapter.setSelected(progress)
    }
}
