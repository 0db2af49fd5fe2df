package com.melrirex.ogawaworld.net

import android.content.Intent
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.clj.fastble.BleManager
import com.clj.fastble.standin.StandInChair
import com.melrirex.ogawaworld.basecommon.ble.BleTransferController
import com.melrirex.ogawaworld.basecommon.SimpleWebActivity
import com.melrirex.ogawaworld.main.DevicesTest
import com.melrirex.ogawaworld.main.activity.MainActivity
import com.melrirex.ogawaworld.net.dialog.BleConnectDialog
import com.melrirex.ogawaworld.net.dialog.WifiConnectDialog
import com.melrirex.ogawaworld.net.fragment.DistributeNetFragment
import com.melrirex.ogawaworld.net.fragment.InstructionsFragment
import com.melrirex.ogawaworld.net.fragment.VoiceCommandFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

class NetTabTest : DevicesTest() {
    // Job 23: the net tab connects the chair over BLE and binds it, sets up its Wi-Fi over BLE and shows the voice help pages
    @Test
    fun netTabConnectsAndBindsTheChairSetsUpItsWifiAndShowsVoiceHelp() {
        val email = "net@example.com"
        login(email)
        val main = open(MainActivity::class.java)
        // Page 1 of the main pager is the net tab.
        main.findViewById<ViewPager>(R.id.vp_main).currentItem = 1
        idle()
        val steps = main.page<InstructionsFragment>().requireView()
        steps.click(R.id.iv_bg_tip1)
        permitted()
        val ble = dialog<BleConnectDialog>()
        // Picks the first scanned device and confirms the connection.
        ble.findViewById<RecyclerView>(R.id.rv_ble).item(0).performClick()
        ble.findViewById<TextView>(R.id.tv_confirm).performClick()
        idle(5000)
        val sn = main.getString(R.string.serial_number, StandInChair.serialNumber)
        // The screen shows the number, then binds in the background: wait for both.
        waitFor { !ble.isShowing && steps.v<TextView>(R.id.tv_sn).text.toString() == sn && backend.devices(email).size() == 1 }
        // Exactly one device is bound to the account, and its `sn` is the chair's serial.
        assertEquals(StandInChair.serialNumber, backend.devices(email)[0].asJsonObject["sn"].asString)
        assertEquals(main.getString(R.string.finished), steps.v<TextView>(R.id.tv_tip1_result).text.toString())

        // Wi-Fi is enabled with one scan result, and the current connection reports the same SSID.
        // The dialog therefore opens with that name filled in, as asserted below.
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java).apply { isWifiEnabled = true })
        wifi.setScanResults(listOf(ScanResult().apply { SSID = "Den" }))
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Den") })
        steps.click(R.id.iv_bg_tip2)
        permitted()
        // Broadcasting that scan results are available lets the tab read the prepared list.
        app.sendBroadcast(Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        idle()
        val setUp = dialog<WifiConnectDialog>()
        assertEquals("Den", setUp.findViewById<TextView>(R.id.tv_wifi_name).text.toString())
        setUp.findViewById<EditText>(R.id.et_wifi_pwd).setText("pass1234")
        setUp.findViewById<TextView>(R.id.tv_confirm).performClick()
        // Thirteen seconds of looper time covers the Wi-Fi setup exchange. Afterwards the chair
        // holds the SSID and password, and the dialog has closed.
        idle(13000)
        assertEquals("Den", StandInChair.wifiSsid)
        assertEquals("pass1234", StandInChair.wifiPassword)
        assertFalse(setUp.isShowing)
        assertEquals(main.getString(R.string.finished), steps.v<TextView>(R.id.tv_tip2_result).text.toString())

        steps.click(R.id.iv_bg_tip3)
        // `next` returns the next started intent, which must target the web activity with the
        // voice help URL as its extra.
        val help = next()
        assertEquals(SimpleWebActivity::class.java.name, help.component!!.className)
        assertEquals("http://manual.maker.example/help-web/voice/628Y3-index.html", help.getStringExtra("url"))
        main.page<DistributeNetFragment>().requireView().click(R.id.tv_voice_command)
        // The voice page hosts its WebView as the first child of `fl_root`.
        val voice = main.page<VoiceCommandFragment>().requireView().v<FrameLayout>(R.id.fl_root).getChildAt(0) as WebView
        assertEquals("http://manual.maker.example/help-web/voice/voice-628Y3.html", shadowOf(voice).lastLoadedUrl)
    }

    // Job 23: a link lost before the serial ends the requests; the tab's view built again listens once
    @Test
    fun aLostLinkEndsTheSerialRequestsAndTheRebuiltTabListensOnce() {
        login("net2@example.com")
        val main = open(MainActivity::class.java)
        main.findViewById<ViewPager>(R.id.vp_main).currentItem = 1
        idle()
        val tab = main.page<InstructionsFragment>()
        tab.requireView().click(R.id.iv_bg_tip1)
        permitted()
        val ble = dialog<BleConnectDialog>()
        ble.findViewById<RecyclerView>(R.id.rv_ble).item(0).performClick()
        ble.findViewById<TextView>(R.id.tv_confirm).performClick()
        idle()
        // Disconnecting right after confirming, before the serial arrives, must stop the requests.
        // The count taken now must be unchanged after a further minute of looper time.
        BleManager.getInstance().disconnectAllDevice()
        val asked = requests()
        idle(60_000)
        assertEquals(asked, requests())

        val keys = listOf("GET_SERIAL_NUMBER_FROM_BLE_NET", "CHAIR_CONNECT_WIFI_SUCCESS", "BLE_STATUS_DISCONNECT")
        // Observer counts per bus key are taken before the detach and attach, and must be
        // identical afterwards.
        val once = keys.map(::observers)
        tab.parentFragmentManager.beginTransaction().detach(tab).commitNow()
        tab.parentFragmentManager.beginTransaction().attach(tab).commitNow()
        assertEquals(once, keys.map(::observers))
        // Reads the controller's private static `dataListeners` through reflection. The tab must
        // appear in it exactly once, compared by identity.
        val listeners = BleTransferController::class.java.getDeclaredField("dataListeners").apply { isAccessible = true }.get(null) as List<*>
        assertEquals(1, listeners.count { it === tab })
    }
}
