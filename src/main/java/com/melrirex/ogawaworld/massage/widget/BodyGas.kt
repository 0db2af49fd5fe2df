/*
 * Shows a body diagram whose per-zone images (heat, foot roll, airbag inflation) are switched
 * between visible and invisible, plus one movement image chosen by index. The constructor inflates
 * layout_body_gas into this ConstraintLayout, so every findViewById below finds a child of that
 * layout. Each toggle is backed by a private Boolean flag. The setters compare the incoming value
 * with the flag and touch the view only when they differ, so repeated updates with unchanged
 * values do no view work.
 */
package com.melrirex.ogawaworld.massage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melrirex.ogawaworld.device628y3.R

class BodyGas @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context,attrs,defStyleAttr){

    /**
     * Last visibility written for each image, where true means VISIBLE. Every flag starts false,
     * so a first call that passes false skips the view and leaves it at whatever visibility the
     * inflated layout declares.
     */
    private var hotWaistState = false
    private var hotSeatState = false
    private var hotLegState = false
    private var footRollState = false
    private var shoulderState = false
    private var armState = false
    private var bigLegState = false
    private var waistState = false
    private var smallLegState = false
    private var footState = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_body_gas,this)
    }

    /**
     * Updates the three heat images and the foot-roll image from one status snapshot. For example,
     * with hotSeatState false, passing hotSeat = true sets iv_hot_seat to VISIBLE and the flag to
     * true, and a second identical call changes nothing. Hidden images use INVISIBLE rather than
     * GONE, so they keep their space in the constraint layout.
     */
    fun setHotAndFootRoll(hotWaist:Boolean,hotSeat:Boolean,hotLeg:Boolean,footRoll:Boolean){
        if(hotWaistState != hotWaist){
            findViewById<ImageView>(R.id.iv_hot_waist).visibility = if(hotWaist) View.VISIBLE else View.INVISIBLE
            hotWaistState = hotWaist
        }
        if(hotSeatState != hotSeat){
            findViewById<ImageView>(R.id.iv_hot_seat).visibility = if(hotSeat) View.VISIBLE else View.INVISIBLE
            hotSeatState = hotSeat
        }
        if(hotLegState != hotLeg){
            findViewById<ImageView>(R.id.iv_hot_leg).visibility = if(hotLeg) View.VISIBLE else View.INVISIBLE
            hotLegState = hotLeg
        }
        if(footRollState != footRoll){
            findViewById<ImageView>(R.id.iv_foot_roll).visibility = if(footRoll) View.VISIBLE else View.INVISIBLE
            footRollState = footRoll
        }
    }

    /**
     * Uses the same compare-and-toggle pattern for the six airbag images, with each parameter
     * paired with its own flag and image id.
     */
    fun setInflateState(shoulder:Boolean,arm:Boolean,bigLeg:Boolean,waist:Boolean,smallLeg:Boolean,foot:Boolean){
        if(shoulderState != shoulder){
            findViewById<ImageView>(R.id.iv_gas_shoulder).visibility = if(shoulder) View.VISIBLE else View.INVISIBLE
            shoulderState = shoulder
        }
        if(armState != arm){
            findViewById<ImageView>(R.id.iv_gas_arm).visibility = if(arm) View.VISIBLE else View.INVISIBLE
            armState = arm
        }
        if(bigLegState != bigLeg){
            findViewById<ImageView>(R.id.iv_gas_big_leg).visibility = if(bigLeg) View.VISIBLE else View.INVISIBLE
            bigLegState = bigLeg
        }
        if(waistState != waist){
            findViewById<ImageView>(R.id.iv_gas_waist).visibility = if(waist) View.VISIBLE else View.INVISIBLE
            waistState = waist
        }
        if(smallLegState != smallLeg){
            findViewById<ImageView>(R.id.iv_gas_small_leg).visibility = if(smallLeg) View.VISIBLE else View.INVISIBLE
            smallLegState = smallLeg
        }
        if(footState != foot){
            findViewById<ImageView>(R.id.iv_gas_foot).visibility = if(foot) View.VISIBLE else View.INVISIBLE
            footState = foot
        }
    }

    /**
     * Sets the movement image's background to icon_movement_<position> for positions 0 to 13. Any
     * other value matches no branch, so the previous background stays. This setter keeps no cached
     * value, so each call sets the drawable again even when the position is unchanged.
     */
    fun setMovementPosition(position: Int){
        when(position){
            0 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_0)
            1 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_1)
            2 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_2)
            3 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_3)
            4 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_4)
            5 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_5)
            6 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_6)
            7 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_7)
            8 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_8)
            9 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_9)
            10 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_10)
            11 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_11)
            12 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_12)
            13 -> findViewById<ImageView>(R.id.iv_movement).setBackgroundResource(R.drawable.icon_movement_13)
        }
    }
}
