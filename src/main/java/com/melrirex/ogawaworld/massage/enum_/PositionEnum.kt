/*
 * Lists massage positions, each with a label string, a selector drawable and a command string.
 */
package com.melrirex.ogawaworld.massage.enum_

import com.melrirex.ogawaworld.device628y3.R

/**
 * 按摩位置
 */
enum class PositionEnum(
    val id: Int,
    val nameRes: Int,
    val imgRes: Int,
    val command: String
) {

    /**
     * ids equal declaration order 0–7, and every entry carries the same command "5", so only the
     * id or the constant itself tells positions apart.
     */
    NECK_AND_SHOULDER(
        0,
        R.string.position_neck_and_shoulder,
        R.drawable.selector_custom_shoulder,
        "5"
    ),
    BACK(1, R.string.position_back, R.drawable.selector_custom_back, "5"),
    LUMBAR(2, R.string.position_lumbar, R.drawable.selector_custom_lumbar, "5"),
    PELVIS(3, R.string.position_pelvis, R.drawable.selector_custom_pelvis, "5"),
    ARM(4, R.string.position_arm, R.drawable.selector_custom_arm, "5"),
    KNEE(5, R.string.position_knee, R.drawable.selector_custom_knee, "5"),
    LEG(6, R.string.position_leg, R.drawable.selector_custom_leg, "5"),
    FOOT(7, R.string.position_foot, R.drawable.selector_custom_foot, "5")
}
