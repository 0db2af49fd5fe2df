package com.melrirex.ogawaworld.massage.data

import android.content.Intent
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.melrirex.ogawaworld.basecommon.ble.BleTransferController
import com.melrirex.ogawaworld.basecommon.widget.CarDashboardView
import com.melrirex.ogawaworld.basecommon.widget.chart_3_0_1v.charts.LineChart
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.ChairSession
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.all
import com.melrirex.ogawaworld.massage.click
import com.melrirex.ogawaworld.massage.enum_.ProgramEnum
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2MassageActivity
import com.melrirex.ogawaworld.massage.ui.fragment.Device628Y2AutoMassageFragment
import com.melrirex.ogawaworld.massage.ui.fragment.data.Device628Y2DataFragment
import com.melrirex.ogawaworld.massage.ui.fragment.data.Device628Y2HealthDataFragment
import com.melrirex.ogawaworld.massage.ui.fragment.data.Device628Y2MassageDataFragment
import com.melrirex.ogawaworld.massage.ui.fragment.data.Device628Y2MonthDataFragment
import com.melrirex.ogawaworld.massage.ui.fragment.data.Device628Y2YearDataFragment
import com.melrirex.ogawaworld.massage.ui.fragment.paincheck.Device628Y2PainCheckFragment
import com.melrirex.ogawaworld.massage.ui.fragment.paincheck.Device628Y2PainCheckPrepareFragment
import com.melrirex.ogawaworld.massage.ui.fragment.paincheck.Device628Y2PainCheckResultFragment
import com.melrirex.ogawaworld.massage.widget.BodyPainIndex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import standin.backend.BackendStandIn
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class ChairDoctorAndDataTest : ChairSession() {
    /**
     * Collects fragments through `all`, keeps those of type F, and returns the last one that is
     * resumed. `last` throws if there is none, so a bare call (as in the pain-check test) also
     * asserts that the page is showing.
     */
    private inline fun <reified F : Fragment> FragmentActivity.current(): F = all(supportFragmentManager).filterIsInstance<F>().last { it.isResumed }
    private fun Fragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()
    private fun <V : View> Fragment.view(id: Int): V = requireView().findViewById(id)

    /**
     * Gives `done` up to seconds×10 rounds. Each round checks it, then runs 100 ms of looper time
     * and sleeps 5 ms of real time, returning as soon as it holds. An exception from `done`, for
     * example from a view not yet created, counts as false. If the rounds run out, it falls back
     * to `waitFor` with the same exception-tolerant check. For example, `until(2)` makes 20
     * attempts.
     */
    private fun until(seconds: Int, done: () -> Boolean) {
        val met = { runCatching(done).getOrDefault(false) }
        repeat(seconds * 10) { if (met()) return; idle(100); Thread.sleep(5) }
        waitFor(done = met)
    }

    /**
     * The TabLayout is the first sibling of `vp_main` inside its parent that is a TabLayout.
     * `getTabAt(index)!!` fails when the index is out of range.
     */
    private fun pick(root: View, index: Int) =
        ((root.findViewById<View>(R.id.vp_main).parent as ViewGroup).children.first { it is TabLayout } as TabLayout).getTabAt(index)!!.select()

    /**
     * Starts a plain AppCompatActivity and adds the fragment to its content frame with
     * `commitNow`, so the fragment's view exists when this returns.
     */
    private fun <F : Fragment> host(fragment: F): F {
        show(AppCompatActivity::class.java, Intent(application, AppCompatActivity::class.java)).supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Stores a JSON row of the given kind for the session's e-mail, always with the chair
     * `typeCode`. Numbers stay numeric, and any other value is stored as its string.
     */
    private fun record(kind: String, vararg kv: Pair<String, Any>) = backend.hold(kind, email, JsonObject().apply {
        addProperty("typeCode", BackendStandIn.CHAIR_TYPE)
        kv.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    })

    /**
     * Converts the date to local midnight in epoch milliseconds, using the system default zone.
     */
    private fun millis(date: String) = LocalDate.parse(date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /**
     * Builds a frame from the fixed prefix plus 18 one-byte values. Only b14, b15, b16, spo2 and
     * pulse vary. Each value is printed as two uppercase hex digits, so values must stay within
     * 0..255. The final byte is the low 8 bits of the sum of all preceding bytes, prefix included:
     * a sum of 0x1A3 appends "A3". The frame goes to `analyseData` as if the chair had sent it.
     */
    private fun status(b14: Int, b15: Int, b16: Int, spo2: Int = 0, pulse: Int = 0) {
        val hex = "7BB212" + intArrayOf(23, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, b14, b15, b16, 14, 30, spo2, pulse).joinToString("") { "%02X".format(it) }
        BleTransferController.INSTANCE.analyseData(hex + "%02X".format(hex.chunked(2).sumOf { it.toInt(16) } and 0xFF))
    }

    @Test
    fun painCheckRunsToItsResultAndSendsTheRecommendedMassage() { // jobs 32-33: pain check, result, recommended massage
        // Home tile 1 opens the massage activity on the pain-check preparation page.
        poweredHome().findViewById<RecyclerView>(R.id.recyclerView).item(1).performClick()
        val massage = open(Device628Y2MassageActivity::class.java)
        massage.current<Device628Y2PainCheckPrepareFragment>().requireView().click(R.id.tv_go_on)
        idle(1000)
        massage.current<Device628Y2PainCheckFragment>()
        // The check runs on its own, so the test allows up to 20 seconds of polling for the result
        // page to resume.
        until(20) { all(massage.supportFragmentManager).any { it is Device628Y2PainCheckResultFragment && it.isResumed } }
        val result = massage.current<Device628Y2PainCheckResultFragment>()
        // The readings fill in asynchronously, so the heart rate is polled first. The other fields
        // are then asserted directly.
        until(2) { result.text(R.id.tv_heart_rate) == "79" }
        assertEquals("97", result.text(R.id.tv_blood_oxygen))
        assertEquals(application.getString(R.string.pain_normal), result.text(R.id.tv_blood_result))
        assertEquals(application.getString(R.string.pain_medium), result.text(R.id.tv_fatigue_index))
        assertEquals(97f, result.view<CarDashboardView>(R.id.cdv_oxygen).value, 0f)
        val body = result.view<BodyPainIndex>(R.id.bodyPainIndex)
        // Shoulder level 3 is drawn as a colour filter built from the widget's own colour for that
        // level and its blend mode.
        assertEquals(PorterDuffColorFilter(body.getBodyColor(application, 3), body.mode), body.shoulderIv.colorFilter)
        val held = backend.held("healthInfos", email)[0].asJsonObject
        // The uploaded health row carries the oxygen, pulse, five body areas and fatigue from the
        // check, in the listed order.
        assertEquals(listOf(97, 79, 0, 1, 2, 1, 0, 2), listOf("bloodOxygen", "pulseRate", "neck", "shoulder", "shoulderBone", "back", "waist", "fatigued").map { held[it].asInt })

        // The logs are cleared only once the recommendation has been logged, so the check after
        // the click sees only frames sent by that click.
        waitFor { ShadowLog.getLogsForTag("推荐程序指令").isNotEmpty() }
        ShadowLog.clear()
        result.requireView().click(R.id.tv_generate_massage)
        idle(2000)
        // Generating the massage must log a sent frame with this prefix under the send tag.
        assertTrue(ShadowLog.getLogsForTag("发送").any { it.msg.startsWith("7BA903060100") })
        assertEquals(Device628Y2Util.PROGRAM_ID_PAIN_MASSAGE_PROGRAM, chair.curProgram.programId)
        // After sending, the pain program is current and the auto-massage page is resumed.
        massage.current<Device628Y2AutoMassageFragment>()
    }

    @Test
    fun healthDataChartsShowTheRecords() { // job 34: health data charts
        // Two health records two days apart. The summary fields show the later one (97, 82), and
        // the charts show both.
        record("healthInfos", "createTime" to millis("2024-05-01"), "bloodOxygen" to 95, "pulseRate" to 70, "fatigued" to 1, "neck" to 1)
        record("healthInfos", "createTime" to millis("2024-05-03"), "bloodOxygen" to 97, "pulseRate" to 82, "fatigued" to 2, "waist" to 2)
        val home = openChairHome()
        pick(home.window.decorView, 1)
        idle(500)
        val health = home.current<Device628Y2HealthDataFragment>()
        until(2) { health.text(R.id.tv_spo2_value) == "97" }
        assertEquals("82", health.text(R.id.tv_pulse_value))
        assertEquals(application.getString(R.string.tiredness_medium), health.text(R.id.tv_tiredness_value))
        assertEquals(View.VISIBLE, health.view<View>(R.id.scrollView).visibility)
        val spo2 = health.view<LineChart>(R.id.chart_spo2).data
        // The charts place the records in date order at x = 0 and x = 1.
        assertEquals(listOf(95f, 97f), (0..1).map { spo2.entryNear(0, it.toFloat()).y })
        // The waist chart's second point comes from the second record's waist value of 2.
        assertEquals(2f, health.view<LineChart>(R.id.chart_waist).data.entryNear(0, 1f).y, 0f)
    }

    @Test
    fun massageTimeBarsByMonthAndByYear() { // job 35: massage-time statistics, changing the year
        val now = LocalDateTime.now()
        val at = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
        // Two records fall in the current month (23 and 5 minutes) and one in March of the
        // previous year (40 minutes). The month total is therefore 28, and the previous year's
        // total is 40.
        record("records", "programName" to "深度放松", "duration" to 23 * 60, "startTime" to now.format(at))
        record("records", "programName" to "颈肩按摩", "duration" to 5 * 60, "startTime" to now.format(at))
        record("records", "programName" to "拉伸", "duration" to 40 * 60, "startTime" to now.minusYears(1).withMonth(3).format(at))
        val home = openChairHome()
        pick(home.window.decorView, 1)
        idle(500)
        pick(home.current<Device628Y2DataFragment>().requireView(), 1)
        val month = { home.current<Device628Y2MonthDataFragment>() }
        // `formatMonth` is zero-padded, for example May becomes "05". The poll also waits for the
        // totals to load.
        until(3) { month().arguments!!.getString("formatMonth") == "%02d".format(now.monthValue) && month().text(R.id.tv_time_total) == "28" }
        val names = listOf(ProgramEnum.RELAX, ProgramEnum.NECK_AND_SHOULDER).map { application.getString(it.programNameRes) }
        assertEquals(names, listOf(R.id.time_name_one, R.id.time_name_two).map { month().text(it) })
        val bar = month().view<ProgressBar>(R.id.time_progress_one)
        // With 23 minutes as the longest program this month, the bar's maximum is expected to be
        // 30. The 40-minute year shown later expects 50.
        assertEquals(listOf(30, 23), listOf(bar.max, bar.progress))
        // Only two programs have records, so the third row is hidden.
        assertEquals(View.INVISIBLE, month().view<View>(R.id.time_name_three).visibility)

        val years = home.current<Device628Y2MassageDataFragment>()
        years.requireView().click(R.id.data_time_iv_year_left)
        assertEquals((now.year - 1).toString(), years.text(R.id.data_time_tv_year))
        until(3) { month().arguments!!.getString("year") == (now.year - 1).toString() && month().text(R.id.tv_time_total) == "40" }
        // After the year changes, the month argument becomes "00".
        assertEquals("00", month().arguments!!.getString("formatMonth"))
        assertEquals(50, month().view<ProgressBar>(R.id.time_progress_one).max)

        // the pages built again, as the pager does: the same years and six axis labels
        years.parentFragmentManager.beginTransaction().detach(years).commitNow()
        // Detach and attach rebuild the page views in place. The totals must reload and the axis
        // must still have exactly six labels.
        years.parentFragmentManager.beginTransaction().attach(years).commitNow()
        until(3) { month().text(R.id.tv_time_total) == "28" }
        assertEquals(6, month().view<ViewGroup>(R.id.time_average_ll).childCount)
        // The left arrow is clicked inside the poll, so a click made before the rebuilt view
        // responds is retried until the label shows the previous year.
        until(3) { years.requireView().click(R.id.data_time_iv_year_left); years.text(R.id.data_time_tv_year) == (now.year - 1).toString() }
    }

    @Test
    fun pagesLeftAtOnceLeaveNoTimerScrollOrCommandBehind() { // jobs 32, 33, 35: leaving the check, the result and a year page right away
        // Snapshots the live threads that carry the default java.util.Timer name prefix.
        // Subtracting the earlier snapshot leaves exactly the thread started by the check page,
        // and `single` fails if there is none or more than one.
        val timers = { Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it.isAlive }.toSet() }
        val before = timers()
        val check = host(Device628Y2PainCheckFragment())
        val timer = (timers() - before).single()
        check.parentFragmentManager.beginTransaction().remove(check).commitNow()
        // Removing the check page must end that timer thread.
        waitFor { !timer.isAlive }

        val year = host(Device628Y2YearDataFragment.newInstance(LocalDate.now().year.toString()))
        year.parentFragmentManager.beginTransaction().remove(year).commitNow()
        // The year page is removed as soon as it is created, and idling lets any pending work run.
        // The test passes as long as nothing throws.
        idle(300)

        val result = host(Device628Y2PainCheckResultFragment())
        ShadowLog.clear()
        result.requireView().findViewById<View>(R.id.tv_generate_massage).performClick()
        // A fresh result page has no recommendation yet, so its button must send no program frame.
        assertTrue("no recommendation yet, nothing to send", ShadowLog.getLogsForTag("发送").none { it.msg.startsWith("7BA903") })
    }

    @Test
    fun checkDataIsUploadedOnceWhenPainAndOxygenChecksAreBothComplete() { // rule: pain and oxygen completion
        host(Device628Y2PainCheckFragment())
        // Eight status frames with the same b14/b15 and varying b16 fill the chair's pain-check
        // data. The test then asserts the resulting levels.
        listOf(0x11, 0x41, 0x31, 0x22, 0x43, 0x34, 0x25, 0x46).forEach { status(0x60, 0xC0, it) }
        val check = chair.painCheckData
        assertEquals(listOf(4, 2, 4, 3, 2, 4, 2), listOf(check.neck, check.shoulderIn, check.shoulderOut, check.shoulder, check.back, check.waist, check.painCheckIndex))
        status(0xA0, 0xA1, 0x46)
        // The completing frame with oxygen 96 and pulse 72 arrives twice. The upload must still
        // happen only once (asserted below), using those values.
        repeat(2) { status(0xA0, 0x02, 0x46, 96, 72) }
        waitFor { chair.isPutPainCheckDataSuccess }
        assertEquals(1, backend.calls().count { it == "POST /api/programService/v1/healthCheck/fatigue" })
        assertEquals(listOf(96, 72), listOf("bloodOxygen", "pulseRate").map { backend.held("healthInfos", email)[0].asJsonObject[it].asInt })
    }

    @Test
    fun checkValuesAreClassifiedForTheReports() { // rule: the request built from the check
        // Worked mappings: net values 0,1 give 0, 2 gives 1, 3 gives 2, 4 gives 0. BLE values 0
        // gives 4, 1 gives 2, 2 gives 3, 5 gives 0.
        assertEquals(listOf(0, 0, 1, 2, 0), listOf(0, 1, 2, 3, 4).map(Device628Y2Util::transferPainCheckResultToNet))
        assertEquals(listOf(4, 2, 3, 0), listOf(0, 1, 2, 5).map(Device628Y2Util::transferPainCheckResultToBle))
        val (small, normal, big) = listOf(R.string.pain_partial_small, R.string.pain_normal, R.string.pain_partial_big).map(application::getString)
        // Oxygen 0 gives an empty string, 93 is low, 94 to 100 are normal and 101 is high. Pulse
        // uses the same bands with 49 low and 50 normal.
        assertEquals(listOf("", small, normal, normal, big), listOf(0, 93, 94, 100, 101).map { Device628Y2Util.getLastOxygenState(application, it) })
        assertEquals(listOf("", small, normal, normal, big), listOf(0, 49, 50, 100, 101).map { Device628Y2Util.getLastPulseRateStat(application, it) })
    }
}
