/*
 * Checks single chair rules one at a time: the BLE debug log text, and how
 * Device628Y2Util.setCurProgram maps status fields to a current program. It also covers the round
 * trip of program names between their displayed and stored forms, and the levels sent by the
 * strength bars and the spot-massage timer. Each test either sets fields on the Device628Y2
 * singleton or drives a screen opened through ChairSession, then reads the result back from the
 * chair or the views.
 */
package com.melrirex.ogawaworld.massage

import android.content.Intent
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.enum_.ProgramEnum
import com.melrirex.ogawaworld.massage.ui.activity.*
import com.melrirex.ogawaworld.massage.ui.fragment.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ChairRulesTest : ChairSession() {
    @Test
    fun theBleDebugLogShowsMessagesWithPercentSigns() { // rule: the BLE debug log takes any text
        // The debug screen is built from its own intent with show, since nothing started it and
        // startedOnce would fail.
        val debug = show(Device628Y2DebugActivity::class.java, Intent(application, Device628Y2DebugActivity::class.java))
        LiveEventBus.get("DEBUG_BLE_INFO", String::class.java).post("battery 80%")
        LiveEventBus.get("DEBUG_BLE_ERROR", String::class.java).post("5% of frames lost")
        idle()
        // Each message is appended after a newline exactly as posted, so a percent sign is shown
        // as text and never read as a format pattern.
        assertEquals("\nbattery 80%\n5% of frames lost", debug.root.text(R.id.tv_debug))
    }

    @Test
    fun setCurProgramMapsTheStatusFlags() { // rule: Device628Y2Util.setCurProgram
        // Sets power, a 10-minute timer and both flags, applies set to the chair, runs
        // setCurProgram and returns the resulting program id and type. The chair is not reset
        // between calls, so fields set through set stay as they were until a later call changes
        // them.
        fun map(flag1: Int = 0, flag2: Int = 0, power: Boolean = true, minute: String = "10", set: Device628Y2.() -> Unit = {}): Pair<Int, Int> {
            chair.isPowerState = power
            chair.timingMinute = minute
            chair.timingSecond = "00"
            chair.curProgramFlag1 = flag1
            chair.curProgramFlag2 = flag2
            chair.set()
            Device628Y2Util.setCurProgram(application)
            return chair.curProgram.programId to chair.curProgram.type
        }
        // Either flag can select a program: flag1 3 gives joint care of type 1, and flag2 5 gives
        // relax of type 2. flag2 19 and flag1 30 both lead to rolling.
        assertEquals(ProgramEnum.JOINT_CARE.programId to 1, map(flag1 = 3))
        assertEquals(ProgramEnum.RELAX.programId to 2, map(flag2 = 5))
        assertEquals(ProgramEnum.ROLLING.programId to 1, map(flag2 = 19))
        assertEquals(ProgramEnum.ROLLING.programId to 1, map(flag1 = 30))
        assertEquals(Device628Y2Util.PROGRAM_ID_PAIN_CHECK to 1, map(flag1 = 23))
        assertEquals(Device628Y2Util.PROGRAM_ID_PAIN_MASSAGE_PROGRAM to 1, map(flag1 = 22))
        // With isCustom2 on, the custom2 command becomes curProgram.command and the type is 3.
        assertEquals(Device628Y2Util.PROGRAM_ID_CUSTOM2 to 3, map { custom2Command = "02C08016"; isCustom2 = true })
        assertEquals("02C08016", chair.curProgram.command)
        // isCustom2 must be turned off here because it persisted from the previous call. The
        // knead-one state then gives spot massage with type 0.
        assertEquals(Device628Y2Util.PROGRAM_ID_SPOT_MASSAGE to 0, map { isCustom2 = false; isKneadOneState = true })
        // A 00 timer gives 0 to 0 even though the knead-one state is still on from the call
        // before. Power off does the same even with flag1 set.
        assertEquals(0 to 0, map(minute = "00"))
        assertEquals(0 to 0, map(flag1 = 3, power = false))
    }

    @Test
    fun everyProgramNameIsStoredInChineseAndReadBack() { // rule: program names of records and collections (jobs 31, 35)
        // Every program name except CREATE_NEW and AUTO_MASSAGE, plus the three custom names, must
        // turn into a different stored name and map back to the same displayed text.
        val programs = (ProgramEnum.values().toList() - ProgramEnum.CREATE_NEW - ProgramEnum.AUTO_MASSAGE).map { it.programNameRes }
        (programs + listOf(R.string.custom1, R.string.custom2, R.string.custom3)).map(application::getString).forEach { name ->
            val stored = Device628Y2Util.getProgramChineseName(name)
            assertEquals(name to true, Device628Y2Util.getProgramNameLocal(application, stored) to (stored != name))
        }
    }

    @Test
    fun strengthBarsAndTimerEntriesSendTheirLevels() { // rule: strength and timer commands
        // Grid index 2 starts a program, which opens the massage screen holding the strength
        // fragment.
        poweredHome().v<RecyclerView>(R.id.recyclerView).item(2).performClick()
        val massage = open(Device628Y2MassageActivity::class.java)
        val strength = massage.fragment<Device628Y2StrengthFragment>().requireView()
        mapOf(R.id.ssb_knock to 4, R.id.ssb_inflate to 2, R.id.ssb_knead to 5).forEach { (bar, level) ->
            val seek = strength.v<View>(bar).v<SeekBar>(R.id.appCompatSeekBar)
            // Setting progress does not call onStopTrackingTouch, so the test calls it directly to
            // send the level. Afterwards the chair reports knock 4, gas 2 and knead 5.
            seek.progress = level
            shadowOf(seek).onSeekBarChangeListener.onStopTrackingTouch(seek)
            idle()
        }
        assertEquals(listOf(4, 2, 5), listOf(chair.knockSpeed, chair.gasStrength, chair.kneadSpeed))
        val bar4d = strength.v<View>(R.id.ssb_4d)
        // Two decreases and one increase on the 4D bar leave its seek bar at 2.
        listOf(R.id.iv_reduce, R.id.iv_reduce, R.id.iv_increase).forEach { bar4d.click(it) }
        assertEquals(2, bar4d.v<SeekBar>(R.id.appCompatSeekBar).progress)

        val spot = massage.fragment<Device628Y2SpotMassageFragment>()
        // The popup is reopened from tv_time for each entry. Entry i must show 30 − 5·i minutes,
        // for example 30:00 for i = 0 and 05:00 for i = 5.
        listOf(R.id.tv_30_min, R.id.tv_25_min, R.id.tv_20_min, R.id.tv_15_min, R.id.tv_10_min, R.id.tv_05_min).forEachIndexed { i, entry ->
            spot.requireView().click(R.id.tv_time)
            spot.popupWindow.contentView.click(entry)
            assertEquals("%02d:00".format(30 - 5 * i), spot.requireView().text(R.id.tv_time))
        }
    }
}
