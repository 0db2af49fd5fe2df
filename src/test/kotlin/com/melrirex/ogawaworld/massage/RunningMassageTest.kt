package com.melrirex.ogawaworld.massage

import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_UP
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.standin.StandInChair
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.ui.activity.*
import com.melrirex.ogawaworld.massage.ui.fragment.*
import com.melrirex.ogawaworld.massage.widget.dialog.*
import org.junit.Assert.*
import org.junit.Test

class RunningMassageTest : ChairSession() {
    /**
     * Clicks the home-grid tile at `position`, runs the looper, and returns the massage activity
     * that `open` yields. For tile 3 the auto-program activity comes first, so the image of its
     * sixth row (index 5) is clicked and a second of looper time passes before the massage screen
     * is fetched. Other positions go straight to it.
     */
    private fun startFromHomeGrid(position: Int): Device628Y2MassageActivity {
        poweredHome().v<RecyclerView>(R.id.recyclerView).item(position).performClick()
        idle()
        if (position == 3) {
            open(Device628Y2AutoProgramActivity::class.java).root.v<RecyclerView>(R.id.recyclerView).item(5).v<View>(R.id.imageView).performClick()
            idle(1000)
        }
        return open(Device628Y2MassageActivity::class.java)
    }

    @Test
    fun programDetailTimerHeatAirbagsLightsAndTitleButtons() { // job 26
        val massage = startFromHomeGrid(3)
        // Tile 3 with row 5 starts the program whose name is the `rolling` string.
        assertEquals(application.getString(R.string.rolling), chair.curProgram.programName)
        val detail = massage.fragment<Device628Y2AutoMassageFragment>()
        val auto = detail.requireView()
        auto.click(R.id.tv_time)
        // The duration choices live in the fragment's popup content view, not in the page view, so
        // the click is routed through `popupWindow`.
        detail.popupWindow.contentView.click(R.id.tv_10_min)
        assertEquals("10:00", auto.text(R.id.tv_time))
        auto.click(R.id.iv_back_heater)
        assertTrue(auto.selected(R.id.iv_back_heater))
        auto.click(R.id.iv_gas)
        val gas = shown<GasOptionalDialog>().root
        gas.click(R.id.iv_shoulder)
        // Choosing a zone in the air-bag dialog also marks the page's gas button as selected.
        assertTrue(gas.selected(R.id.iv_shoulder) && auto.selected(R.id.iv_gas))

        val light = massage.fragment<Device628Y2LightFragment>().requireView()
        light.click(R.id.iv_flame)
        assertTrue(light.selected(R.id.iv_flame))
        light.click(R.id.iv_turn_off)
        // Clicking the `iv_turn_off` image is expected to select the `tv_turn_off` view, which has
        // a different id.
        assertTrue(light.selected(R.id.tv_turn_off))
        massage.root.click(R.id.iv_title_pause)
        assertTrue(chair.isPauseState && massage.root.selected(R.id.iv_title_pause))
        massage.root.click(R.id.iv_title_off)
        // One press of the off button both powers the chair down and finishes the activity.
        assertTrue(!chair.isPowerState && massage.isFinishing)
    }

    @Test
    fun spotMassageTechniquesAndTheAdjustDialog() { // job 26
        val spot = startFromHomeGrid(2).fragment<Device628Y2SpotMassageFragment>().requireView()
        spot.click(R.id.iv_knead)
        assertTrue(chair.isKneadOneState && spot.v<View>(R.id.iv_knead_number).visibility == View.VISIBLE)
        spot.click(R.id.iv_adjust)
        val adjust = shown<AdvanceAdjustDialog>().root
        adjust.click(R.id.iv_right)
        assertTrue(adjust.selected(R.id.view_ball_middle))
        adjust.click(R.id.tv_spot)
        assertEquals(application.getString(R.string.advance_spot), adjust.text(R.id.tv_spot))
        // While the up arrow is held, one idle is enough for upward movement to start, with
        // `movementY` still below 6.
        adjust.v<View>(R.id.iv_up).touch(ACTION_DOWN)
        idle()
        assertTrue(chair.isMovementUp && chair.movementY < 6)
        adjust.v<View>(R.id.iv_up).touch(ACTION_UP)
        // Stopping is not instant, so the test polls instead of asserting right away.
        waitFor { !chair.isMovementUp }
        adjust.v<View>(R.id.iv_up).touch(ACTION_DOWN)
        idle()
        // CANCEL must stop the movement just as UP does.
        adjust.v<View>(R.id.iv_up).touch(ACTION_CANCEL)
        waitFor { !chair.isMovementUp }
    }

    @Test
    fun shoulderAdjustAfterTheBodyScan() { // job 26
        StandInChair.bodyScan = true
        val massage = startFromHomeGrid(0)
        idle(1000)
        val shoulder = massage.fragment<Device628Y2ShoulderAdjustFragment>().requireView()
        assertEquals(View.VISIBLE, shoulder.v<View>(R.id.group_seat_adjust).visibility)
        idle(1000)
        // The seat-adjust group shows first, and the shoulder-adjust group shows a second later.
        assertEquals(View.VISIBLE, shoulder.v<View>(R.id.group_shoulder_adjust).visibility)
        shoulder.v<View>(R.id.iv_up).touch(ACTION_DOWN)
        idle()
        assertTrue(chair.movementY < 6)
        shoulder.v<View>(R.id.iv_up).touch(ACTION_UP)
        waitFor { !chair.isMovementUp }
        shoulder.v<View>(R.id.iv_up).touch(ACTION_DOWN)
        idle()
        shoulder.v<View>(R.id.iv_up).touch(ACTION_CANCEL)
        waitFor { !chair.isMovementUp }
        shoulder.click(R.id.iv_ok)
        assertTrue(chair.isBodyDetectionCompleted)
        val auto = massage.fragment<Device628Y2AutoMassageFragment>()
        // `commitNow` removes the auto page's view synchronously before the value is posted. The
        // test has no assertion: it passes as long as delivering the late value raises nothing.
        auto.parentFragmentManager.beginTransaction().detach(auto).commitNow()
        auto.viewModel.mCollectSuccess.value = true // a collect answered after the page's view went
    }
}
