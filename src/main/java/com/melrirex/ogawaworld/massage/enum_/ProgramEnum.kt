/*
 * Fixes the catalog of preset programs, each linking a programId to a ProgramTypeEnum category by
 * typeId, plus a name string, a selector icon, a command string, a main-screen flag and a
 * bleType/bleIndex pair. Entries run by category in declaration order: full, special, global,
 * partial, custom, then four with typeId -1. Command length tracks bleType throughout: bleType 2
 * always has a fourteen-character command, 1 and 4 a two-character one, and 0 an empty one.
 */
package com.melrirex.ogawaworld.massage.enum_

import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.enum_.ProgramTypeEnum.CUSTOM
import com.melrirex.ogawaworld.massage.enum_.ProgramTypeEnum.FULL
import com.melrirex.ogawaworld.massage.enum_.ProgramTypeEnum.GLOBAL
import com.melrirex.ogawaworld.massage.enum_.ProgramTypeEnum.PARTIAL
import com.melrirex.ogawaworld.massage.enum_.ProgramTypeEnum.SPECIAL

/**
 * 预设程序，固定项
 */
enum class ProgramEnum(
    val programId: Int,
    val typeId: Int,
    val programNameRes: Int,
    val programIconRes: Int,
    val command: String,
    val isFixOnMain: Boolean,
    val bleType: Int,
    val bleIndex: Int
) {
    /**
     * programId follows declaration order from 1 through 22, so ordinal equals programId minus one
     * up to NECK_AND_SHOULDER.
     */
    JOINT_CARE(
        1,
        FULL.typeId,
        R.string.joint_care,
        R.drawable.selector_joint_care,
        "09",
        true,
        1,
        3
    ),
    /**
     * bleIndex alone repeats, e.g. 4 here under bleType 1 and on POST_WORKOUT under bleType 2;
     * only the bleType and bleIndex pair is distinct among entries with non-zero bleType.
     */
    SPINE_CARE(
        2,
        FULL.typeId,
        R.string.spine_care,
        R.drawable.selector_spine_care,
        "0A",
        true,
        1,
        4
    ),
    RELAX(
        3,
        FULL.typeId,
        R.string.relax,
        R.drawable.selector_relax,
        "050E0A290B0000",
        false,
        2,
        5
    ),
    GENTLE(
        4,
        FULL.typeId,
        R.string.gentle,
        R.drawable.selector_gentle,
        "0E210E2B131E00",
        true,
        2,
        14
    ),
    VIGOROUS(
        5,
        FULL.typeId,
        R.string.vigorous,
        R.drawable.selector_vigorous,
        "0916222A3E0000",
        false,
        2,
        9
    ),

    /**
     * The only entry with bleType 4; its bleIndex 19 also appears on DEMO under bleType 1.
     */
    ROLLING(
        6,
        FULL.typeId,
        R.string.rolling,
        R.drawable.selector_rolling,
        "2A",
        false,
        4,
        19
    ),

    MORNING(
        7,
        SPECIAL.typeId,
        R.string.morning,
        R.drawable.selector_morning,
        "0F0A0E290A0000",
        false,
        2,
        15
    ),
    NIGHT(
        8,
        SPECIAL.typeId,
        R.string.night,
        R.drawable.selector_night,
        "1116111A131C00",
        false,
        2,
        17
    ),
    AI_DESIGN(
        9,
        SPECIAL.typeId,
        R.string.ai_design,
        R.drawable.selector_ai_design,
        "07",
        false,
        1,
        1
    ),
    STRETCH(
        10,
        SPECIAL.typeId,
        R.string.stretch,
        R.drawable.selector_stretch,
        "0D160A170C1600",
        true,
        2,
        13
    ),
    POST_WORKOUT(
        11,
        SPECIAL.typeId,
        R.string.post_workout,
        R.drawable.selector_post_workout,
        "041E0A1C1E0000",
        false,
        2,
        4
    ),
    RECHARGE(
        12,
        SPECIAL.typeId,
        R.string.recharge,
        R.drawable.selector_recharge,
        "100A090E130000",
        false,
        2,
        16
    ),

    /**
     * Global programs, ids 13–17; THAI is the only one with bleType 1.
     */
    JAPANESE(
        13,
        GLOBAL.typeId,
        R.string.japanese,
        R.drawable.selector_japanese,
        "031146141E0000",
        false,
        2,
        3
    ),
    CHINESE(
        14,
        GLOBAL.typeId,
        R.string.chinese,
        R.drawable.selector_chinese,
        "08092E2A2E0000",
        false,
        2,
        8
    ),
    BALINESE(
        15,
        GLOBAL.typeId,
        R.string.balinese,
        R.drawable.selector_balinese,
        "070E211A0E0000",
        false,
        2,
        7
    ),
    SWEDISH(
        16,
        GLOBAL.typeId,
        R.string.swedish,
        R.drawable.selector_swedish,
        "0A29122B0E0000",
        false,
        2,
        10
    ),
    THAI(
        17,
        GLOBAL.typeId,
        R.string.thai,
        R.drawable.selector_thai,
        "13",
        false,
        1,
        13
    ),

    /**
     * Partial programs, ids 18–22; NECK_AND_SHOULDER here is distinct from the PositionEnum
     * constant of the same name.
     */
    LOWER_BACK(
        18,
        PARTIAL.typeId,
        R.string.lower_back,
        R.drawable.selector_lower_back,
        "010C2C0C0E0000",
        false,
        2,
        1
    ),
    UPPER_BACK(
        19,
        PARTIAL.typeId,
        R.string.upper_back,
        R.drawable.selector_upper_back,
        "02092A0B1E0000",
        false,
        2,
        2
    ),
    LOWER_BODY(
        20,
        PARTIAL.typeId,
        R.string.lower_body,
        R.drawable.selector_lower_body,
        "0C150D24150000",
        false,
        2,
        12
    ),
    HIP_AND_WAIST(
        21,
        PARTIAL.typeId,
        R.string.hip_and_waist,
        R.drawable.selector_hip_waist,
        "124E0C460D1600",
        false,
        2,
        18
    ),
    NECK_AND_SHOULDER(
        22,
        PARTIAL.typeId,
        R.string.neck_and_shoulder,
        R.drawable.selector_neck_shoulder,
        "08",
        false,
        1,
        2
    ),

    /**
     * The only CUSTOM entry; its programId 1006 lies outside the 1–27 run of the others.
     */
    CREATE_NEW(1006,
        CUSTOM.typeId,
        R.string.create_new,
        R.drawable.selector_create_new, "", false, 0, 0
    ),
    /**
     * These last four use typeId -1, matching no ProgramTypeEnum typeId, and all have isFixOnMain
     * true.
     */
    DEMO(24, -1, R.string.main_program_demo, R.drawable.selector_demo, "31", true, 1, 19),
    CHAIR_DOCTOR(
        25,
        -1,
        R.string.main_program_chair_doctor,
        R.drawable.selector_chair_doctor,
        "06",
        true, 1, 22
    ),
    /**
     * Like CREATE_NEW and AUTO_MASSAGE, carries an empty command with bleType 0 and bleIndex 0.
     */
    SPOT_MASSAGE(
        26,
        -1,
        R.string.main_program_spot_massage,
        R.drawable.selector_spot_massage,
        "",
        true, 0, 0
    ),
    AUTO_MASSAGE(
        27,
        -1,
        R.string.main_program_auto_programs,
        R.drawable.selector_auto_programs,
        "",
        true, 0, 0
    ),

}
