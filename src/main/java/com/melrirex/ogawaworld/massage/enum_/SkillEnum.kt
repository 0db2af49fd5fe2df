/*
 * Lists massage techniques, each with a label string, a selector drawable and a command string.
 */
package com.melrirex.ogawaworld.massage.enum_

import com.melrirex.ogawaworld.device628y3.R

/**
 * 按摩技巧
 */
enum class SkillEnum(val id: Int, val nameRes: Int, val imgRes: Int, val command: String) {

    /**
     * ids run 0–5 in declaration order, and all six send command "5", so the command alone cannot
     * identify a technique.
     */
    KNEAD(0, R.string.skill_knead, R.drawable.selector_custom_knead, "5"),
    TAP(1, R.string.skill_tap, R.drawable.selector_custom_tap, "5"),
    SWEDISH(2, R.string.skill_swedish, R.drawable.selector_custom_swedish, "5"),
    CLAP(3, R.string.skill_clap, R.drawable.selector_custom_clap, "5"),
    SHIATSU(4, R.string.skill_shiatsu, R.drawable.selector_custom_shiatsu, "5"),
    ROLL(5, R.string.skill_roll, R.drawable.selector_custom_roll, "5")
}
