/*
 * Defines the five program categories; ProgramEnum entries store a category's typeId to place
 * themselves under it.
 */
package com.melrirex.ogawaworld.massage.enum_

import com.melrirex.ogawaworld.device628y3.R

/**
 * 预设程序类型
 */
enum class ProgramTypeEnum(val typeId: Int, val nameRes: Int, val imgRes: Int) {

    /**
     * typeIds run 0–4 in declaration order, so the -1 used in ProgramEnum matches none of them.
     */
    FULL(0, R.string.full, R.drawable.selector_program_type_full),
    PARTIAL(1, R.string.partial, R.drawable.selector_program_type_partial),
    GLOBAL(2, R.string.global, R.drawable.selector_program_type_global),
    SPECIAL(3, R.string.special, R.drawable.selector_program_type_special),
    CUSTOM(4, R.string.custom, R.drawable.selector_program_type_custom)
}
