/*
 * Drives the Wi-Fi pairing flow for a chair that has its own access point. The phone's Wi-Fi state
 * is set through Robolectric's WifiManager shadow and network-change broadcasts. The flow screen
 * is opened by route with the access point name and tips, and a local chair service answers the
 * chair commands. Tests walk the fragment pages from the start page to password input and on
 * through the connect steps, using idle to move time past the flow's delays and timeouts. The
 * failure count is a static field, reset after each test.
 */
package com.melrirex.ogawaworld.wifinet

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.utils.SpUtil
import com.brinevan.softaplib.wifi.WiFiManager
import com.melrirex.ogawaworld.bleconnect.PairingSession
import com.melrirex.ogawaworld.wifinet.activity.EditNameActivity
import com.melrirex.ogawaworld.wifinet.activity.WifiNetActivity
import com.melrirex.ogawaworld.wifinet.fragment.HandConnectFragment
import com.melrirex.ogawaworld.wifinet.fragment.InputFragment
import com.melrirex.ogawaworld.wifinet.fragment.NetConnectFragment
import com.melrirex.ogawaworld.wifinet.fragment.ReasonFragment
import com.melrirex.ogawaworld.wifinet.fragment.StartFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import standin.softap.SoftApChairStandIn

class WifiNetActivityTest : PairingSession() {
    /**
     * The comma makes the chair command escape the SSID.
     */
    private val home = "Home,Net"
    private val tips = "Hold the chair's Wi-Fi key for 5 seconds."
    private val wifi get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private lateinit var flow: WifiNetActivity

    @Before
    fun phoneOnHomeWifi() {
        wifi.isWifiEnabled = true
        shadowOf(wifi).setScanResults(listOf(home, "Other").map { ScanResult().apply { SSID = it; capabilities = "[WPA2-PSK-CCMP][ESS]" } })
        onWifi(home)
        // wifiRules carries the same name that the tests later join as the chair's access point.
        // netTips must appear on the start page and the manual page.
        ARouter.getInstance().build(PathConstants.WIFI_NET_ACTIVITY).withString("wifiRules", "OGAWATECH-WIFI").withString("netTips", tips)
            .withString("netImg", backend.baseUrl() + "files/device.png").withString("h5Path", "/h5/w100").withString("typeName", "OGAWA W100").navigation()
        flow = open(WifiNetActivity::class.java)
    }

    @After
    fun forgetFailures() {
        // Static, so it would otherwise carry into the next test.
        WifiNetActivity.FAIL_TIMES = 0
    }

    private fun onWifi(ssid: String) {
        // The connection info is set before the broadcast, so the SSID the flow reads on the
        // broadcast is the new one.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) })
        app.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)))
        idle()
    }

    private fun page(): Fragment = flow.supportFragmentManager.findFragmentById(R.id.fl_content)!!
    private fun <V : View> v(id: Int): V = page().requireView().findViewById(id)
    private fun click(id: Int) = v<View>(id).performClick().also { idle() }
    private fun title() = flow.findViewById<TextView>(R.id.tv_title).text.toString()

    private fun toInput() {
        assertTrue(page() is StartFragment)
        assertEquals(tips, flow.findViewById<TextView>(R.id.tv_tip).text)
        v<CheckBox>(R.id.cb_step).isChecked = true
        click(R.id.iv_next)
        // The input page fills in the network name on a scan-results broadcast, showing the
        // current network, the home one.
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        idle()
        assertEquals(home, v<TextView>(R.id.tv_wifi_name).text)
    }

    private fun next(psw: String) {
        v<EditText>(R.id.et_wifi_psw).setText(psw)
        click(R.id.iv_next)
    }

    /** Runs [steps] from the Wi-Fi input with the chair's access point up and the chair known to the backend. */
    private fun withChair(steps: (SoftApChairStandIn) -> Unit) {
        val chair = SoftApChairStandIn()
        // Stopped in finally so that a failing step does not leave the chair service running into
        // the next test.
        chair.start()
        try {
            // The backend must know this MAC and serial for step 3 to find the chair.
            backend.registerWifiChair("A4:C1:38:62:8A:02", "W100OGU240100002")
            toInput()
            steps(chair)
        } finally {
            chair.stop()
        }
    }

    /** The phone is back on the home Wi-Fi, where step 3 finds the chair's serial. */
    private fun homeWifiFindsTheSerial() {
        onWifi(home)
        // Waits one second, then until the result button is enabled, which happens once step 3 has
        // succeeded.
        idle(1000)
        waitFor { v<View>(R.id.iv_result).isEnabled }
        assertEquals(app.getString(R.string.progress_3_success), v<TextView>(R.id.tv_progress_3).text)
    }

    @Test
    fun softApPairingGivesTheChairTheHomeWifiAndFindsItsSerial() = withChair { chair -> // job 22: add by Wi-Fi SoftAP; rules: AT escaping, MAC from 6 bytes
        next("pa\$\$w\\rd1")
        assertEquals(app.getString(R.string.net_connecting), title())
        onWifi("OGAWATECH-WIFI")
        // Six seconds after the access point is joined, step 1 reports success. Five more seconds
        // bring the home network's saved configuration, whose SSID Android stores in quotes.
        idle(6000)
        assertEquals(app.getString(R.string.progress_1_success), v<TextView>(R.id.tv_progress_1).text)
        idle(5000)
        waitFor { wifi.configuredNetworks.any { it.SSID == "\"$home\"" } }
        idle()
        assertEquals(app.getString(R.string.progress_2_success), v<TextView>(R.id.tv_progress_2).text)
        // Each comma, $ and backslash in the SSID and password gains a backslash, and the command
        // ends with $, so Home,Net is sent as Home\,Net. The chair side reads back the original
        // pair, then gets the MAC query.
        assertEquals(listOf("AT+SETWLAN=Home\\,Net,pa\\\$\\\$w\\\\rd1\$", "AT+GETMAC"), chair.commands)
        assertEquals(home to "pa\$\$w\\rd1", chair.ssid to chair.password)

        homeWifiFindsTheSerial()
        assertEquals("W100OGU240100002", SpUtil.get("sn", ""))
        // The serial found in step 3 is saved under sn. The result button passes typeName on to
        // the naming screen.
        click(R.id.iv_result)
        val naming = shadowOf(flow).nextStartedActivity
        assertEquals(EditNameActivity::class.java.name, naming.component!!.className)
        assertEquals("OGAWA W100", naming.getStringExtra("typeName"))
    }

    @Test
    fun pairingStartedOnTheChairsAccessPointStillFindsTheSerial() = withChair { // job 22: the phone already on the chair's access point
        // The phone joins the access point before next is pressed, with an empty password. Pairing
        // must still reach the home network and step 3.
        onWifi("OGAWATECH-WIFI")
        next("")
        idle(5000)
        waitFor { wifi.configuredNetworks.any { it.SSID == "\"$home\"" } }
        homeWifiFindsTheSerial()
    }

    @Test
    fun noStepRunsAfterTheTimeoutOrAfterLeaving() { // job 22 failure paths: back from the input; the access point joined in the last seconds; back from the steps
        toInput()
        flow.supportFragmentManager.popBackStack()
        idle()
        // Leaving the input page must unregister every receiver of the Wi-Fi helper, including its
        // inner classes, whose names start with the helper's name.
        assertTrue(shadowOf(app).registeredReceivers.none { it.broadcastReceiver.javaClass.name.startsWith(WiFiManager::class.java.name) })
        toInput()
        next("")
        // The access point is joined 35 seconds in. After 12 more seconds step 1 has failed and
        // step 2 was never shown, so a join this late does not resume the steps.
        idle(35_000)
        onWifi("OGAWATECH-WIFI")
        idle(12_000)
        assertEquals(app.getString(R.string.progress_1_fail), v<TextView>(R.id.tv_progress_1).text)
        assertNotEquals(View.VISIBLE, v<View>(R.id.group_progress_2).visibility)
        click(R.id.iv_result)
        onWifi(home)
        toInput()
        next("")
        // Backing out of the steps and then waiting past their timeout must leave the input page
        // in place.
        flow.supportFragmentManager.popBackStack()
        idle(41_000)
        assertTrue(page() is InputFragment)
    }

    @Test
    fun failedStepsLeadToTheReasonPageAndTheFourthFailureToTheManualPage() { // job 22 failure paths; rule: retry counts
        toInput()
        next("")
        // Fifty changes to a network other than the chair's leave the reason link hidden. One more
        // ends the attempt, and both the title and the reason link show the failure.
        repeat(50) { onWifi("Other") }
        assertEquals(View.GONE, v<View>(R.id.tv_watch_reason_1).visibility)
        onWifi("Other")
        assertEquals(app.getString(R.string.net_fail), title())
        assertEquals(View.VISIBLE, v<View>(R.id.tv_watch_reason_1).visibility)
        click(R.id.tv_watch_reason_1)
        assertTrue(page() is ReasonFragment)
        assertEquals(app.getString(R.string.watch_reason_t), title())
        click(R.id.iv_next)

        // Three more failures follow. The manual connect link is hidden after the second and third
        // failures overall and appears after the fourth.
        repeat(3) {
            onWifi(home)
            toInput()
            next("")
            // 40 seconds on the home network runs past step 1's timeout.
            idle(40_000)
            assertEquals(app.getString(R.string.progress_1_fail), v<TextView>(R.id.tv_progress_1).text)
            if (it < 2) {
                assertEquals(View.GONE, v<View>(R.id.tv_hand_connect).visibility)
                click(R.id.iv_result)
            }
        }
        assertEquals(View.VISIBLE, v<View>(R.id.tv_hand_connect).visibility)
        click(R.id.tv_hand_connect)
        assertTrue(page() is HandConnectFragment)
        assertTrue(v<TextView>(R.id.tv_net_tip).text.startsWith(tips))
    }

    @Test
    fun aWifiPasswordIsEmptyOrEightToThirtyTwoCharacters() { // rule: password length check
        toInput()
        // A seven-character password and a 33-character one are each refused with the same toast,
        // and the page stays. An eight-character password opens the connect page.
        next("1234567")
        next("x".repeat(33))
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(app.getString(R.string.wifi_psw_error), toast())
        assertTrue(page() is InputFragment)
        next("12345678")
        assertTrue(page() is NetConnectFragment)
    }
}
