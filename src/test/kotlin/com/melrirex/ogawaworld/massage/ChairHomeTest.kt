package com.melrirex.ogawaworld.massage

import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.clj.fastble.standin.StandInChair
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.ui.activity.*
import com.melrirex.ogawaworld.massage.ui.fragment.*
import com.melrirex.ogawaworld.massage.widget.dialog.*
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

class ChairHomeTest : ChairSession() {
    /**
     * Walks up from the view pager to its parent to find the sibling TabLayout, selects the given
     * tab and idles. It returns the hosting activity, so callers go on with fragment() or with
     * activity calls such as onBackPressed.
     */
    private fun View.tab(position: Int) = (context as FragmentActivity).apply {
        (findViewById<View>(R.id.vp_main).parent as ViewGroup).children.filterIsInstance<TabLayout>().first().getTabAt(position)!!.select()
        idle()
    }

    @Test
    fun powerPauseAndAProgramFromTheHomeGrid() { // job 25
        val home = poweredHome()
        // poweredHome has already clicked the power toggle once, so the chair reports power on and
        // the power view is selected.
        assertTrue(chair.isPowerState && home.selected(R.id.iv_off))
        // later spends real time between clicks on the chair controls, so the next click is not
        // taken as a quick repeat of the last one.
        later()
        home.click(R.id.iv_pause)
        assertTrue(chair.isPauseState && home.selected(R.id.iv_pause))
        later()
        home.click(R.id.iv_pause)
        assertFalse(home.selected(R.id.iv_pause))

        home.v<RecyclerView>(R.id.recyclerView).item(0).performClick()
        idle()
        // Tapping the first grid entry starts the demo program, whose name and 15:00 time show in
        // the current-program area.
        assertEquals(application.getString(R.string.main_program_demo) to "15:00", home.text(R.id.tv_skill) to home.text(R.id.tv_time))
        startedOnce(Device628Y2MassageActivity::class.java)
        later()
        // Clicking the power view again turns the chair off: its selection clears and the
        // current-program group is hidden.
        home.click(R.id.iv_off)
        assertFalse(home.selected(R.id.iv_off))
        assertEquals(View.INVISIBLE, home.v<View>(R.id.group_current_program).visibility)
        // Turning off after a program run leads to one usage record on the backend, which arrives
        // asynchronously; its stored Chinese name and command must match the demo program.
        waitFor { backend.held("records", email).size() == 1 }
        val record = backend.held("records", email)[0].asJsonObject
        assertEquals("特色演示" to "31", record["programName"].asString to record["command"].asString)
    }

    @Test
    fun backOnAnotherTabReturnsToTheFirstAndBackThereLeaves() { // job 25: the back key on chair home
        // The home is not powered here. Tab index 2 is selected so that the first back press has a
        // tab to return from.
        val home = openChairHome().fragment<Device628Y2MainFragment>().requireView().tab(2)
        // The first back only switches the pager to tab 0 and keeps the activity open. Only a back
        // press on tab 0 finishes it.
        home.onBackPressed()
        assertEquals(0 to false, home.findViewById<ViewPager>(R.id.vp_main).currentItem to home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun seatingTabMovesTheChairAndAnObstacleStopsItWithAntiPinch() { // job 27, anti-pinch dialog of job 36
        val seat = poweredHome().tab(3).fragment<Device628Y2SeatingFragment>().requireView()
        seat.click(R.id.iv_zero_gravity)
        assertTrue(chair.isAngleZeroGravityOne && seat.selected(R.id.iv_zero_gravity))
        StandInChair.obstacle = true
        seat.v<View>(R.id.iv_leg_down).touch(ACTION_DOWN)
        seat.v<View>(R.id.iv_leg_down).touch(ACTION_UP)
        idle()
        val pinch = shown<AntiPinchDialog>()
        assertTrue(pinch.isShowing && pinch.root.v<View>(R.id.iv_anti_leg_lift).visibility == View.VISIBLE)
        // The obstacle is cleared before OK is tapped, so that after dismissal both the dialog and
        // the chair's leg-lift anti-pinch flag are expected to be off.
        StandInChair.obstacle = false
        pinch.root.click(R.id.tv_ok)
        assertFalse(pinch.isShowing || chair.isLegLiftAntiPinchFlag)

        // Holding leg-up raises the rod and selects the view while the finger is down. Lifting
        // stops it, and the stop shows up on the chair only after the link replies, hence waitFor.
        seat.v<View>(R.id.iv_leg_up).touch(ACTION_DOWN)
        idle()
        assertTrue(chair.isLegRodUp && seat.selected(R.id.iv_leg_up))
        seat.v<View>(R.id.iv_leg_up).touch(ACTION_UP)
        waitFor { !chair.isLegRodUp }
        assertFalse(seat.selected(R.id.iv_leg_up))
        seat.v<View>(R.id.iv_leg_up).touch(ACTION_DOWN)
        idle()
        // A cancelled gesture must stop the rod the same way a lifted finger does.
        seat.v<View>(R.id.iv_leg_up).touch(ACTION_CANCEL)
        waitFor { !chair.isLegRodUp }
    }

    @Test
    fun aCollectedProgramIsListedRunsFromCollectionsAndIsUncollected() { // job 31
        val home = poweredHome()
        home.v<RecyclerView>(R.id.recyclerView).item(0).performClick()
        idle()
        startedOnce(Device628Y2MassageActivity::class.java)
        // Collecting the running program updates chair.collectList once the backend answers; each
        // poll idles 100 ms so the reply can be delivered.
        home.click(R.id.iv_collect)
        waitFor { idle(100); chair.collectList?.size == 1 }
        assertEquals("31", backend.held("collections", email)[0].asJsonObject["program"].asString)
        assertTrue(home.selected(R.id.iv_collect))
        later()
        // Two power clicks, spaced by later, turn the chair off and back on, so the collected
        // program can then be started from the collections tab.
        home.click(R.id.iv_off)
        later()
        home.click(R.id.iv_off)

        val collect = home.tab(2).fragment<Device628Y2CollectFragment>().requireView()
        val list = collect.v<RecyclerView>(R.id.recyclerView)
        list.item(0).performClick()
        idle()
        assertEquals("31", chair.curProgram.command)
        // Starting from collections opens the massage screen asynchronously, so the test waits for
        // the start before requiring exactly one.
        waitFor { shadowOf(application).peekNextStartedActivity() != null }
        startedOnce(Device628Y2MassageActivity::class.java)
        // Edit mode shows each entry's delete button. Deleting the only entry must empty both the
        // backend collections and the list adapter.
        collect.click(R.id.tv_edit)
        list.item(0).v<View>(R.id.iv_delete_custom).performClick()
        waitFor { backend.held("collections", email).size() == 0 }
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun leavingRightAfterStartingACollectedProgramOpensNothingAndTheClosedScreensLetGo() { // jobs 31, 36: leaving chair screens
        val keys = listOf("BLE_STATUS_DISCONNECT", "REFRESH_COLLECT_PROGRAM_LIST", "SWITCH_LIGHT")
        // Baseline observer counts for the three bus keys, taken before any chair screen exists.
        val listening = keys.map(::observers)
        // Seeds one collection straight into the backend, so the collections tab has an entry
        // without collecting first.
        backend.hold("collections", email, JsonObject().apply {
            addProperty("program", "31"); addProperty("programName", "特色演示"); addProperty("type", 1); addProperty("typeCode", BackendStandIn.CHAIR_TYPE)
        })
        val home = poweredHome()
        // Settings is opened and closed first, so its observers must also be released by the end.
        home.click(R.id.iv_setting)
        open(Device628Y2SettingActivity::class.java)
        back()
        home.tab(2).fragment<Device628Y2CollectFragment>().requireView().v<RecyclerView>(R.id.recyclerView).item(0).performClick()
        idle()
        // All screens close right after the collected program is started, before any follow-up
        // screen could open.
        closeScreens()
        // Real sleep plus idle lets any delayed start fire. No activity may start, and each key's
        // observer count must be back at its baseline.
        Thread.sleep(1200)
        idle()
        assertEquals(null, shadowOf(application).peekNextStartedActivity())
        assertEquals(listening, keys.map(::observers))
    }

    @Test
    fun settingsLightChildLockWithItsPinAndFaultDetectionWithItsDialogs() { // job 36 with the child-lock and detection dialogs
        // The fault string is set before powering on, so the later detection reports these faults;
        // unlinkChair restores the default.
        StandInChair.faults = "00050000"
        poweredHome().click(R.id.iv_setting)
        val settings = open(Device628Y2SettingActivity::class.java).root
        settings.click(R.id.switchLight)
        assertTrue(chair.isLedSwitch && settings.v<CompoundButton>(R.id.switchLight).isChecked)

        settings.click(R.id.ll_child_lock)
        val lock = open(Device628Y2ChildrenLockActivity::class.java).root
        lock.click(R.id.tv_open_lock)
        val pin = shown<ChildLockDialog>()
        assertTrue(chair.isChildLockState && pin.isShowing)
        // Four presses of the same digit are a wrong PIN and raise the password-error toast. Four
        // deletes then clear the entry.
        repeat(4) { pin.root.click(R.id.tv_pwd_one) }
        assertEquals(application.getString(R.string.password_error), toast())
        repeat(4) { pin.root.click(R.id.iv_delete_pwd) }
        // The correct four-digit sequence closes the dialog and toasts that the lock is open.
        listOf(R.id.tv_pwd_zero, R.id.tv_pwd_three, R.id.tv_pwd_zero, R.id.tv_pwd_four).forEach { pin.root.click(it) }
        assertFalse(pin.isShowing)
        assertEquals(application.getString(R.string.children_lock_already_unlocked), toast())
        lock.click(R.id.tv_close_lock)
        assertTrue(!chair.isChildLockState && lock.selected(R.id.tv_close_lock))
        // Reopening the lock shows the same dialog instance captured earlier, which is why pin can
        // be checked again.
        lock.click(R.id.tv_open_lock)
        assertTrue(pin.isShowing)
        // A command sent straight through BleHelper, with no touch on the dialog, must dismiss the
        // PIN dialog.
        BleHelper.getInstance().sendCommand("8F")
        idle()
        assertFalse("the chair let go of its lock by itself", pin.isShowing)

        back()
        settings.click(R.id.ll_detection)
        open(Device628Y2FaultDetectionActivity::class.java).root.click(R.id.tv_start_detection)
        assertTrue(shown<DetectingMalfunctionDialog>().isShowing)
        // After 3000 ms of idle time the detecting dialog must be gone. The result dialog lists
        // the codes that follow from the fault string set at the start.
        idle(3000)
        assertFalse(shown<DetectingMalfunctionDialog>().isShowing)
        assertEquals("09,11", shown<DetectionResultDialog>().root.text(R.id.tv_error_code))
    }
}
