/*
 * Combines a 0 to 5 seek bar with a fixed horizontal row of six level labels, and turns a finished
 * drag into a command. While the thumb moves, the adapter highlight follows the progress. When the
 * finger lifts, the current type picks a command prefix, the progress digit is appended, and the
 * result goes to BleHelper. setType has to be called first, because the default type of -1 matches
 * no branch and nothing is sent.
 */
package com.melrirex.ogawaworld.massage.widget.strengthSeekBar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.device628y3.R

class StrengthSeekBar(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * These are the keys for setType, and each one picks a different command prefix when a
         * drag ends.
         */
        const val TYPE_4D = 0
        const val TYPE_KNOCK = 1
        const val TYPE_INFLATE = 2
        const val TYPE_KNEAD = 3
    }

    private var type = -1
    private val adapter = StrengthScaleAdapter()
    private val bleHelper: BleHelper

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_strength_seekbar, this)
        bleHelper = BleHelper.getInstance(context)
        // Six items, 0 to 5, give one label per progress value allowed by the max set below.
        for (i in 0..5) {
            adapter.data.add(i.toString())
        }
        val layoutManager = object : LinearLayoutManager(context) {
            // The label row cannot be scrolled, so all six labels stay in place.
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<AppCompatSeekBar>(R.id.appCompatSeekBar).max = 5
        findViewById<AppCompatSeekBar>(R.id.appCompatSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This runs on every progress change, whether from a drag or from setProgress, so
                // the highlight always matches the thumb.
                adapter.setSelected(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            // Sends the chosen strength level with the command prefix of the current type
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                when (type) {
                    TYPE_4D -> {
                        // Progress tops out at 5, so the suffix is always one digit; for example,
                        // progress 3 here yields "1D03".
                        bleHelper.sendCommand("1D0" + findViewById<AppCompatSeekBar>(R.id.appCompatSeekBar).progress.toString())
                    }

                    TYPE_KNOCK -> {
                        bleHelper.sendCommand("320" + findViewById<AppCompatSeekBar>(R.id.appCompatSeekBar).progress.toString())
                    }

                    TYPE_INFLATE -> {
                        bleHelper.sendCommand("460" + findViewById<AppCompatSeekBar>(R.id.appCompatSeekBar).progress.toString())
                    }

                    TYPE_KNEAD -> {
                        bleHelper.sendCommand("1E0" + findViewById<AppCompatSeekBar>(R.id.appCompatSeekBar).progress.toString())
                    }
                }
            }
        })
    }

    fun setTitleText(text: String) {
        findViewById<TextView>(R.id.tv_title).text = text
    }

    fun setType(type: Int) {
        this.type = type
    }

    /**
     * The seek bar clamps values outside 0 to 5. Moving the thumb this way runs onProgressChanged
     * but never onStopTrackingTouch, so no command is sent.
     */
    fun setProgress(progress: Int) {
        findViewById<AppCompatSeekBar>(R.id.appCompatSeekBar).progress = progress
    }
}
