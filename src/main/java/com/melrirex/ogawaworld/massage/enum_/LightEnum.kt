/*
 * Lists the light effects, each with a label string, a selector drawable and a command string.
 */
package com.melrirex.ogawaworld.massage.enum_

import com.melrirex.ogawaworld.device628y3.R

/**
 * 光效
 */
enum class LightEnum(val id: Int, val nameRes: Int, val imgRes: Int, val command: String) {

    /**
     * id follows declaration order 0–7, but commands are a separate mapping: FLAME is id 0 with
     * command "5", and TURN_OFF sends "0".
     */
    FLAME(0, R.string.light_flame, R.drawable.selector_flame, "5"),
    JELLY_FISH(1, R.string.light_jelly_fish, R.drawable.selector_jelly_fish, "3"),
    MISTY(2, R.string.light_misty, R.drawable.selector_misty, "4"),
    DISCO(3, R.string.light_disco, R.drawable.selector_disco, "2"),
    RAINBOW(4, R.string.light_rainbow, R.drawable.selector_rainbow, "6"),
    SUNRISE(5, R.string.light_sunrise, R.drawable.selector_sunrise, "7"),
    TIDE(6, R.string.light_tide, R.drawable.selector_tide, "1"),
    TURN_OFF(7, R.string.light_turn_off, R.drawable.selector_turn_off, "0")
}
