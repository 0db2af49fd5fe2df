/*
 * Draws a pain map: a base image with six body-part overlays, each tinted by a fatigue level for
 * that part. The views are built in code, not inflated: initView runs from init and stacks the
 * base image and the overlays in a FrameLayout, which draws later children over earlier ones.
 * setAche recolours all six parts from one array and also decides whether the overlays show at
 * all. setAcheSinglePosition recolours one part and uses a per-part cache to skip unchanged
 * values. Both turn a level into a colour through getBodyColor and apply it with the shared mode.
 */
package com.melrirex.ogawaworld.massage.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.blankj.utilcode.util.LogUtils
import com.melrirex.ogawaworld.device628y3.R

class BodyPainIndex @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    /**
     * Applied to every ImageView created in initView. Each later setColorFilter call reads mode
     * again, so changing mode affects only filters applied after the change.
     */
    val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER
    val baseColor: Int = 0
    var mode = PorterDuff.Mode.SRC_ATOP

    /**
     * Last level applied by setAcheSinglePosition for each part. setAche does not write these
     * fields, so after a setAche call the cache can differ from what is shown.
     */
    var neckValue = 0
    var shoulderInValue = 0
    var shoulderOutValue = 0
    var shoulderValue = 0
    var backValue = 0
    var waistValue = 0

    lateinit var bg: ImageView
    lateinit var neckIv: ImageView
    lateinit var shoulderInIv: ImageView
    lateinit var shoulderOutIv: ImageView
    lateinit var shoulderIv: ImageView
    lateinit var backIv: ImageView
    lateinit var waistIv: ImageView

    /**
     * Position codes for setAcheSinglePosition. They start at 1, while setAche reads the same
     * parts from array indexes 0 to 5.
     */
    companion object{
        const val POSITION_NECK = 1
        const val POSITION_SHOULDER_IN = 2
        const val POSITION_SHOULDER_OUT = 3
        const val POSITION_SHOULDER = 4
        const val POSITION_BACK = 5
        const val POSITION_WAIST = 6
    }

    /**
     * Rebuilds the child list from scratch: it calls removeAllViews first, then adds the base
     * image and the six overlays, each filtered with baseColor. The overlays end INVISIBLE, so
     * nothing part-specific shows until setAche finds a non-zero level.
     */
    private fun initView() {
        // 清空当前所有的
        removeAllViews()

        //设置背景底图
        bg = ImageView(context)
        bg.setImageResource(R.drawable.icon_body_pain_index)
        bg.setColorFilter(baseColor, mode)
        bg.scaleType = scaleType
        addView(bg)

        // 设置身体部位
        neckIv = ImageView(context)
        neckIv.setImageResource(R.drawable.icon_neck_white)
        neckIv.setColorFilter(baseColor, mode)
        neckIv.scaleType = scaleType
        addView(neckIv)

        shoulderInIv = ImageView(context)
        shoulderInIv.setImageResource(R.drawable.icon_shoulder_in_white)
        shoulderInIv.setColorFilter(baseColor, mode)
        shoulderInIv.scaleType = scaleType
        addView(shoulderInIv)

        shoulderOutIv = ImageView(context)
        shoulderOutIv.setImageResource(R.drawable.icon_shoulder_out_white)
        shoulderOutIv.setColorFilter(baseColor, mode)
        shoulderOutIv.scaleType = scaleType
        addView(shoulderOutIv)

        shoulderIv = ImageView(context)
        shoulderIv.setImageResource(R.drawable.icon_shoulder_white)
        shoulderIv.setColorFilter(baseColor, mode)
        shoulderIv.scaleType = scaleType
        addView(shoulderIv)

        backIv = ImageView(context)
        backIv.setImageResource(R.drawable.icon_back_white)
        backIv.setColorFilter(baseColor, mode)
        backIv.scaleType = scaleType
        addView(backIv)

        waistIv = ImageView(context)
        waistIv.setImageResource(R.drawable.icon_waist_white)
        waistIv.setColorFilter(baseColor, mode)
        waistIv.scaleType = scaleType
        addView(waistIv)

        neckIv.visibility = View.INVISIBLE
        shoulderInIv.visibility = View.INVISIBLE
        shoulderOutIv.visibility = View.INVISIBLE
        shoulderIv.visibility = View.INVISIBLE
        backIv.visibility = View.INVISIBLE
        waistIv.visibility = View.INVISIBLE
    }

    /**
     * Expects one level per part, in the order neck, shoulder in, shoulder out, shoulder, back,
     * waist. An empty array, or one holding only zeros, hides every overlay with GONE and returns.
     * Otherwise all overlays become visible, and the array must then hold at least six entries,
     * because indexes 0 to 5 are read directly. For example, [0, 3, 0, 0, 4, 0] shows all six,
     * tinting shoulder in red, back green and the rest white.
     */
    fun setAche(value: IntArray) {
        if (value.isEmpty()) {
            LogUtils.e("数据错误 $value")
            neckIv.visibility = View.GONE
            shoulderInIv.visibility = View.GONE
            shoulderOutIv.visibility = View.GONE
            shoulderIv.visibility = View.GONE
            backIv.visibility = View.GONE
            waistIv.visibility = View.GONE
            postInvalidate()
            return
        } else {

            // 判断数据是否不正确
            var valueError = true
            // One non-zero entry anywhere is enough to count the data as valid, and the loop runs
            // through every entry without stopping early.
            for (i in value) {
                if (i != 0) {
                    valueError = false
                }
            }

            if (valueError) {
                neckIv.visibility = View.GONE
                shoulderInIv.visibility = View.GONE
                shoulderOutIv.visibility = View.GONE
                shoulderIv.visibility = View.GONE
                backIv.visibility = View.GONE
                waistIv.visibility = View.GONE
                postInvalidate()
                return
            } else {
                neckIv.visibility = View.VISIBLE
                shoulderInIv.visibility = View.VISIBLE
                shoulderOutIv.visibility = View.VISIBLE
                shoulderIv.visibility = View.VISIBLE
                backIv.visibility = View.VISIBLE
                waistIv.visibility = View.VISIBLE
            }
        }

        //设置相应的颜色
        neckIv.setColorFilter(getBodyColor(context, value[0]), mode)

        // 设置肩胛骨
        shoulderInIv.setColorFilter(getBodyColor(context, value[1]), mode)

        // 设置肩头
        shoulderOutIv.setColorFilter(getBodyColor(context, value[2]), mode)

        // 设置肩膀
        shoulderIv.setColorFilter(getBodyColor(context, value[3]), mode)

        // 设置背部
        backIv.setColorFilter(getBodyColor(context, value[4]), mode)

        // 设置腰部
        waistIv.setColorFilter(getBodyColor(context, value[5]), mode)
        postInvalidate()
    }

    /**
     * Recolours one part without changing its visibility, so the tint shows only after setAche has
     * made the overlays visible. The cache starts at 0, so a first call with value 0 returns
     * without doing anything. An unknown position is compared against 0; if the value differs, it
     * matches no branch below and only postInvalidate runs.
     */
    fun setAcheSinglePosition(position:Int,value: Int) {

        val tempV =   when(position){
            POSITION_NECK -> neckValue
            POSITION_SHOULDER_IN -> shoulderInValue
            POSITION_SHOULDER_OUT -> shoulderOutValue
            POSITION_SHOULDER -> shoulderValue
            POSITION_BACK -> backValue
            POSITION_WAIST ->waistValue
            else -> 0
        }

        if (value == tempV){
            return
        }

        when(position){
            POSITION_NECK -> { neckValue = value; neckIv.setColorFilter(getBodyColor(context, value), mode) }
            POSITION_SHOULDER_IN -> { shoulderInValue = value; shoulderInIv.setColorFilter(getBodyColor(context, value), mode) }
            POSITION_SHOULDER_OUT -> { shoulderOutValue = value; shoulderOutIv.setColorFilter(getBodyColor(context, value), mode) }
            POSITION_SHOULDER -> { shoulderValue = value; shoulderIv.setColorFilter(getBodyColor(context, value), mode) }
            POSITION_BACK -> { backValue = value; backIv.setColorFilter(getBodyColor(context, value), mode) }
            POSITION_WAIST -> { waistValue = value; waistIv.setColorFilter(getBodyColor(context, value), mode) }
        }
        postInvalidate()
    }

    /**
     * Maps a level to a colour resource: 4 is green, 3 is red, 2 is yellow, and every other value,
     * including 0 and negatives, is white.
     */
    fun getBodyColor(context: Context, fatigueIndex: Int): Int {
        val resources = context.resources
        val resourceId: Int
        resourceId = when (fatigueIndex) {
            4 -> R.color.color_data_green
            3 -> R.color.color_data_red
            2 -> R.color.color_data_yellow
            else -> R.color.white
        }
        return resources.getColor(resourceId)
    }

    /**
     * This block sits after the property declarations, so scaleType, baseColor and mode already
     * hold their values when initView reads them. Moving it above them would run initView with
     * those fields unset.
     */
    init {
        initView()
    }
}
