/*
 * Works out which massage program the chair is running from the Device628Y2 singleton and writes
 * it into that singleton's curProgram record. It also turns health readings and tiredness levels
 * into localized labels, translates program titles from English to Chinese to localized strings,
 * and converts pain-check result codes between the device and network numbering. setCurProgram
 * reads power, timer, custom and program-flag fields from the singleton at call time and changes
 * curProgram's properties in place. It therefore shows the latest chair state only when called
 * after that state has been refreshed. The other functions are pure mappings that use Context only
 * to look up resources.
 */
package com.melrirex.ogawaworld.massage

import android.content.Context
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.enum_.ProgramEnum

object Device628Y2Util {

    /**
     * IDs in the 2000s and 3000s are set only by setCurProgram for the manual, pain and custom
     * cases; every other program takes its programId from the matching ProgramEnum entry.
     */
    const val PROGRAM_ID_SPOT_MASSAGE: Int = 2001 //手动
    const val PROGRAM_ID_PAIN_CHECK: Int = 2002 //痛感检测
    const val PROGRAM_ID_PAIN_MASSAGE_PROGRAM: Int = 2003 //痛感按摩程序

    const val PROGRAM_ID_CUSTOM1: Int = 3001 //custom1
    const val PROGRAM_ID_CUSTOM2: Int = 3002 //custom2
    const val PROGRAM_ID_CUSTOM3: Int = 3003 //custom3



    /**
     * 依据蓝牙数据中的程序标志位解析出当前的按摩模式，写入 CurProgram
     */
    fun setCurProgram(context: Context) {
        // curProgram's properties are assigned but the object itself is never replaced, so any
        // code holding a reference to it sees the new values.
        val info = Device628Y2.getInstance()

        val curProgram = info.curProgram
        val isPowerOn = info.isPowerState
        val timingMinute = info.timingMinute
        val timingSecond = info.timingSecond
        val curProgramFlag1 = info.curProgramFlag1
        val curProgramFlag2 = info.curProgramFlag2

        // && binds tighter than ||, so this reads as "off, or timer at 0:00". For example, power
        // on with 0 minutes and 30 seconds left does not clear the program.
        if (!isPowerOn || timingMinute.toInt() == 0 && timingSecond.toInt() == 0) {
            //未开机
            curProgram.programId = 0
            curProgram.programName = ""
            curProgram.icon = null
            curProgram.command = ""
            curProgram.type = 0
        } else {
            // Both flags at zero means no preset program is running. The custom slots are tested
            // in order 1, 2, 3, so if several custom flags are set, the lowest slot wins. Custom
            // programs get type 3 and send the command stored on the device info.
            if (curProgramFlag1 == 0 && curProgramFlag2 == 0) {

                if (info.isCustom1) {
                    curProgram.programId = PROGRAM_ID_CUSTOM1
                    curProgram.programName = context.getString(R.string.custom1)
                    curProgram.icon =
                        context.getDrawable(R.drawable.selector_custom_program)
                    curProgram.command = info.custom1Command
                    curProgram.type = 3
                } else if (info.isCustom2) {
                    curProgram.programId = PROGRAM_ID_CUSTOM2
                    curProgram.programName = context.getString(R.string.custom2)
                    curProgram.icon =
                        context.getDrawable(R.drawable.selector_custom_program)
                    curProgram.command = info.custom2Command
                    curProgram.type = 3
                } else if (info.isCustom3) {
                    curProgram.programId = PROGRAM_ID_CUSTOM3
                    curProgram.programName = context.getString(R.string.custom3)
                    curProgram.icon =
                        context.getDrawable(R.drawable.selector_custom_program)
                    curProgram.command = info.custom3Command
                    curProgram.type = 3
                } else {
                    // Any one active kneading, acupressure, Swedish, knock, clap, rolling, heat,
                    // foot-roll or airbag flag counts as manual (spot) massage. If none is active,
                    // curProgram is cleared just as when the chair is off.
                    if (info.isKneadOneState || info.isKneadTwoState
                        || info.isAcupressureOneState || info.isAcupressureTwoState
                        || info.isSwedishOneState || info.isSwedishTwoState
                        || info.isKnockOneState || info.isKnockTwoState
                        || info.isClapOneState || info.isClapTwoState
                        || info.isRollingState || info.isBackHot
                        || info.isSeatHotBtnState || info.isLegHotBtnState
                        || info.isFootRoll || info.isShoulderInflate
                        || info.isArmInflate || info.isSeatInflate
                        || info.isWaistInflate || info.isLegInflate
                    ) {
                        //手动
                        curProgram.programId = PROGRAM_ID_SPOT_MASSAGE
                        curProgram.programName =
                            context.getString(R.string.main_program_spot_massage)
                        curProgram.icon = context.getDrawable(R.drawable.selector_spot_massage)
                        curProgram.command = ""
                        curProgram.type = 0
                    } else {
                        curProgram.programId = 0
                        curProgram.programName = ""
                        curProgram.icon = null
                        curProgram.command = ""
                        curProgram.type = 0
                    }
                }

            } else if (curProgramFlag1 == Device628Y2.PROGRAM_PAIN_CHECK) {
                //痛感检测
                curProgram.programId = PROGRAM_ID_PAIN_CHECK
                curProgram.programName =
                    context.getString(ProgramEnum.CHAIR_DOCTOR.programNameRes)
                curProgram.icon = context.getDrawable(ProgramEnum.CHAIR_DOCTOR.programIconRes)
                curProgram.command = ProgramEnum.CHAIR_DOCTOR.command
                curProgram.type = 1
                return
            } else if (curProgramFlag1 == Device628Y2.PROGRAM_PAIN_RECOMMEND) {
                //痛感按摩程序
                curProgram.programId = PROGRAM_ID_PAIN_MASSAGE_PROGRAM
                // The pain-recommend program reuses the CHAIR_DOCTOR name, icon and command but
                // keeps its own id 2003, so callers can tell it apart from the pain check (2002).
                curProgram.programName =
                    context.getString(ProgramEnum.CHAIR_DOCTOR.programNameRes)
                curProgram.icon = context.getDrawable(ProgramEnum.CHAIR_DOCTOR.programIconRes)
                curProgram.command = ProgramEnum.CHAIR_DOCTOR.command
                curProgram.type = 1
            } else {
                //按标志位匹配第一个符合的程序
                for (enum in ProgramEnum.values()) {
                    // Enum constants are tried in declaration order and the first match wins.
                    // bleType 1 is compared with flag1, and bleTypes 2 and 4 with flag2. If
                    // nothing matches, curProgram keeps whatever values it held before this call.
                    if (enum.bleType == 1 && enum.bleIndex == curProgramFlag1
                        || enum.bleType == 2 && enum.bleIndex == curProgramFlag2
                        || enum.bleType == 4 && enum.bleIndex == curProgramFlag2
                    ) {
                        curProgram.programId = enum.programId
                        curProgram.programName =
                            context.getString(enum.programNameRes)
                        curProgram.icon =
                            context.getDrawable(enum.programIconRes)
                        curProgram.command = enum.command
                        // ROLLING is forced to type 1 whatever its bleType is; any other match
                        // uses its bleType as the type, so a bleType 4 match yields type 4.
                        curProgram.type = if (enum.programId == ProgramEnum.ROLLING.programId) {
                            1
                        } else {
                            enum.bleType
                        }
                        break
                    }
                }
            }
        }
    }




    /**
     * value范围：
     * 偏小（1~93）
     * 正常（94~100）
     * 偏大（>100）
     */
    @Suppress("unused")
    fun getLastOxygenState(context: Context, lastOxygen: Int): String {
        // Thresholds: 93 gives the small label, 94 and 100 give normal, and 101 gives big. Zero or
        // a negative value gives an empty string.
        val resources = context.resources
        return when (lastOxygen) {
            in 1..93 -> {
                resources.getString(R.string.pain_partial_small)
            }

            in 94..100 -> {
                resources.getString(R.string.pain_normal)
            }

            else -> {
                // This branch receives both values at or below zero and values above 100; only the
                // latter get a label.
                if (lastOxygen > 100) resources.getString(R.string.pain_partial_big) else ""
            }
        }
    }

    /**
     * value范围：
     * 偏小（1~49）
     * 正常（50~100）
     * 偏大（>100）
     */
    @Suppress("unused")
    fun getLastPulseRateStat(context: Context, lastPulseRate: Int): String {
        // Same shape as the oxygen check with a lower boundary of 49/50. For example, 49 gives
        // small, 50 gives normal, 101 gives big, and 0 gives an empty string.
        val resources = context.resources
        return when (lastPulseRate) {
            in 1..49 -> {
                resources.getString(R.string.pain_partial_small)
            }

            in 50..100 -> {
                resources.getString(R.string.pain_normal)
            }

            else -> {
                if (lastPulseRate > 100) resources.getString(R.string.pain_partial_big) else ""
            }
        }
    }

    /**
     * value范围范例：
     * 轻（1）：轻度疲劳
     * 中（2）：中度疲劳
     * 重（3）：重度疲劳
     */
    @Suppress("unused")
    fun getTirednessLevel(context: Context, value: Int): String {
        // Any value outside 1..3, such as 0 or 4, falls back to the light-tiredness label, so this
        // never returns an empty string.
        return when (value) {
            1 -> {
                context.getString(R.string.tiredness_light)
            }

            2 -> {
                context.getString(R.string.tiredness_medium)
            }

            3 -> {
                context.getString(R.string.tiredness_heavy)
            }

            else -> {
                context.getString(R.string.tiredness_light)
            }
        }
    }

    /**
     * The Chinese names returned here are exactly the keys that getProgramNameLocal accepts, so
     * chaining the two turns an English title into the localized string. An unlisted English title
     * passes through unchanged and then becomes an empty string in getProgramNameLocal.
     */
    @Suppress("unused")
    fun getProgramChineseName(programName: String): String {
        // Titles are accepted both with "&" HTML-escaped as "&amp;" and unescaped. The custom keys
        // contain a tab character, not a space. Unknown names are returned unchanged.
        return when (programName) {
            "Chair Doctor"->    "健康检测"
            "Manual"->    "手动"

            "AI Design"->    "人工智能"
            "Demo"->    "特色演示"
            "Stretch"->    "拉伸"
            "Gentle"->    "舒缓解乏"
            "Relax"->    "深度放松"
            "Recharge"->    "恢复能量"
            "Vigorous"->    "强劲按摩"
            "Post Workout"->    "运动恢复"

            "Hip &amp; Waist"->    "腰臀舒缓"
            "Hip & Waist"->    "腰臀舒缓"
            "Neck &amp; Shoulder"->    "颈肩按摩"
            "Neck & Shoulder"->    "颈肩按摩"
            "Joint Care"->    "关节呵护"
            "Spine Care"->    "脊柱支持"
            "Upper Back"->   "上背按摩"
            "Lower Back"->    "下背按摩"
            "Lower Body"->    "下半身按摩"

            "Rolling"->    "推拿"
            "Morning"->    "清晨唤醒"
            "Night"->    "夜晚助眠"
            "Chinese"->    "中式按摩"
            "Swedish"->    "瑞典式按摩"
            "Thai"->    "泰式按摩"
            "Japanese"->    "日式按摩"
            "Balinese"->    "巴里式按摩"
            "Custom\t1"->    "自定义1"
            "Custom\t2"->    "自定义2"
            "Custom\t3"->    "自定义3"

            else->
                programName
        }
    }

    /**
     * Matching is exact on the Chinese name, and unknown input gives an empty string rather than
     * the input itself. Manual and custom names come straight from R.string; the rest use the
     * programNameRes of a fixed ProgramEnum entry.
     */
    @Suppress("unused")
    fun getProgramNameLocal(context: Context, programName: String): String {
        return when (programName) {
            "健康检测"->     context.getString(ProgramEnum.CHAIR_DOCTOR.programNameRes)
            "手动"-> context.getString(R.string.main_program_spot_massage)

            "人工智能"-> context.getString(ProgramEnum.AI_DESIGN.programNameRes)
            "特色演示"-> context.getString(ProgramEnum.DEMO.programNameRes)
            "拉伸"-> context.getString(ProgramEnum.STRETCH.programNameRes)
            "舒缓解乏"-> context.getString(ProgramEnum.GENTLE.programNameRes)
            "深度放松"-> context.getString(ProgramEnum.RELAX.programNameRes)
            "恢复能量"-> context.getString(ProgramEnum.RECHARGE.programNameRes)
            "强劲按摩"-> context.getString(ProgramEnum.VIGOROUS.programNameRes)
            "运动恢复"-> context.getString(ProgramEnum.POST_WORKOUT.programNameRes)

            "腰臀舒缓"-> context.getString(ProgramEnum.HIP_AND_WAIST.programNameRes)
            "颈肩按摩"-> context.getString(ProgramEnum.NECK_AND_SHOULDER.programNameRes)
            "关节呵护"-> context.getString(ProgramEnum.JOINT_CARE.programNameRes)
            "脊柱支持"-> context.getString(ProgramEnum.SPINE_CARE.programNameRes)
            "上背按摩"-> context.getString(ProgramEnum.UPPER_BACK.programNameRes)
            "下背按摩"-> context.getString(ProgramEnum.LOWER_BACK.programNameRes)
            "下半身按摩"-> context.getString(ProgramEnum.LOWER_BODY.programNameRes)

            "推拿"-> context.getString(ProgramEnum.ROLLING.programNameRes)
            "清晨唤醒"-> context.getString(ProgramEnum.MORNING.programNameRes)
            "夜晚助眠"-> context.getString(ProgramEnum.NIGHT.programNameRes)
            "中式按摩"-> context.getString(ProgramEnum.CHINESE.programNameRes)
            "瑞典式按摩"-> context.getString(ProgramEnum.SWEDISH.programNameRes)
            "泰式按摩"-> context.getString(ProgramEnum.THAI.programNameRes)
            "日式按摩"-> context.getString(ProgramEnum.JAPANESE.programNameRes)
            "巴里式按摩"-> context.getString(ProgramEnum.BALINESE.programNameRes)
            "自定义1"-> context.getString(R.string.custom1)
            "自定义2"-> context.getString(R.string.custom2)
            "自定义3"-> context.getString(R.string.custom3)

            else->
                ""
        }
    }

    /**
     * Only device codes 2 (neck) and 3 (shoulder) map to non-zero network codes. Device 4 (normal)
     * and any other code, including 0, become network 0 (normal).
     */
    fun transferPainCheckResultToNet(bleResult: Int): Int {
        //ble: 2 -> net 1, 3 -> net 2, 其余 -> net 0
        return when (bleResult) {
            2 -> {
                1
            }
            3 -> {
                2
            }
            else -> {
               0
            }
        }
    }

    /**
     * The round trip through both functions preserves known values: net 1 → ble 2 → net 1, net 2 →
     * ble 3 → net 2, and net 0 → ble 4 → net 0. An unknown network code becomes ble 0, which
     * transferPainCheckResultToNet maps back to net 0.
     */
    fun transferPainCheckResultToBle(netResult: Int): Int {
        //net : 0 正常
        //    1 脖子有疼痛
        //    2 肩膀疼痛
        // ble: 2脖子
        //     3肩膀
        //     4正常
        return when (netResult) {
            1 -> {
                2
            }
            2 -> {
                3
            }
            0 -> {
                4
            }
            else -> 0
        }
    }
}
