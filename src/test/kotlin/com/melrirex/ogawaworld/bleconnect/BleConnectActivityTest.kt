/*
 * Drives BleConnectActivity through Bluetooth pairing with StandInChair, on top of the logged-in
 * session, backend and screen bookkeeping that PairingSession provides. Every test navigates to
 * the scan page through ARouter and builds it with open, then picks the first scanned device and
 * taps next. Time passes only through idle, which advances the main looper clock. The cases cover
 * a serial number that never arrives, leaving mid-connection, a successful bind, an unknown
 * serial, re-pairing with connectType 2, and the failure dialog's reason page.
 */
package com.melrirex.ogawaworld.bleconnect

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.clj.fastble.standin.StandInChair
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.bleconnect.activity.BleConnectActivity
import com.melrirex.ogawaworld.bleconnect.activity.ReasonActivity
import com.melrirex.ogawaworld.bleconnect.dialog.ConnectFailedDialog
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2MainActivity
import com.melrirex.ogawaworld.wifinet.activity.EditNameActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendStandIn

class BleConnectActivityTest : PairingSession() {
    private fun openScan(connectType: Int, id: Int = 0, deviceId: Int = 0): BleConnectActivity {
        // id and deviceId default to 0; only the re-pairing test passes a bound device's values.
        ARouter.getInstance().build(PathConstants.BLE_SCAN_ACTIVITY).withInt("connectType", connectType)
            .withString("typeCode", BackendStandIn.CHAIR_TYPE).withString("typeName", "OGAWA 628Y2").withString("h5Path", "")
            .withInt("id", id).withInt("deviceId", deviceId).navigation()
        // open reads the intent that ARouter just started and fails unless it targets
        // BleConnectActivity.
        return open(BleConnectActivity::class.java)
    }

    private fun BleConnectActivity.list() = findViewById<RecyclerView>(R.id.bleRv)

    private fun BleConnectActivity.pickChairAndConnect() {
        // 100 ms lets the scan deliver its first result before row 0 is read.
        idle(100)
        assertEquals(StandInChair.name, list().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.nameTv).text)
        list().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The next button appears only once a row is selected, so its visibility is checked before
        // it is tapped.
        assertEquals(View.VISIBLE, findViewById<View>(R.id.tv_next).visibility)
        findViewById<View>(R.id.tv_next).performClick()
        idle()
    }

    /**
     * Dialogs stay in the shown list after they are dismissed, so callers check isShowing on the
     * result.
     */
    private fun failed() = ShadowDialog.getShownDialogs().filterIsInstance<ConnectFailedDialog>()

    private fun loseTheLink() {
        BleManager.getInstance().disconnectAllDevice()
        idle()
    }

    @Test
    fun aSerialThatNeverComesFailsOnceAfterTheLastAttemptAndStopsTheRequests() { // job 20: the serial wait times out
        // Sequence: connect, drop the link, wait 10 s and tap next for a second attempt, then drop
        // it again. No failure shows at 11 s, exactly one failure dialog is showing 10 s later,
        // and no further requests follow in the next 30 s.
        val scan = openScan(1)
        scan.pickChairAndConnect()
        loseTheLink()
        idle(10_000)
        scan.findViewById<View>(R.id.tv_next).performClick()
        idle()
        loseTheLink()
        idle(11_000)
        assertTrue("the first wait ended with the second attempt", failed().isEmpty())
        idle(10_000)
        assertTrue(failed().single().isShowing)
        val asked = requests()
        idle(30_000)
        assertEquals(asked, requests())

        // A separately built ConnectFailedDialog checks that its OK button dismisses it.
        val other = ConnectFailedDialog(scan).apply { setOkClickListener {}; show() }
        other.findViewById<View>(R.id.tv_ok).performClick()
        assertFalse(other.isShowing)
    }

    @Test
    fun leavingWhileWaitingForTheSerialEndsTheWaitAndLetsGoOfTheBus() { // job 20: leaving the scan page mid-connection
        // The observer count on the serial key must be the same before opening and after closing,
        // so the page removes what it registered.
        val listening = observers("GET_SERIAL_NUMBER_FROM_BLE")
        openScan(1).pickChairAndConnect()
        loseTheLink()
        close()
        assertEquals(listening, observers("GET_SERIAL_NUMBER_FROM_BLE"))
        val asked = requests()
        idle(30_000)
        assertEquals(asked, requests())
        assertTrue(failed().isEmpty())
    }

    @Test
    fun aScannedChairIsConnectedAndItsSerialLeadsToNamingIt() { // job 20: add by BLE scan (bind)
        val scan = openScan(1)
        assertEquals("OGAWA 628Y2", scan.findViewById<TextView>(R.id.tv_title).text)
        scan.pickChairAndConnect()
        idle(4000)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(EditNameActivity::class.java.name, next.component!!.className)
        assertEquals("OGAWA 628Y2", next.getStringExtra("typeName"))
        assertEquals(StandInChair.serialNumber, SpUtil.get("sn", ""))
        assertTrue(scan.isFinishing)
    }

    @Test
    fun anUnknownSerialIsNotRegisteredAndTheChairIsLetGo() { // job 20: a chair the backend does not hold
        // StandInChair is shared by all tests, so the replaced serial is restored in finally even
        // when an assertion fails.
        val known = StandInChair.serialNumber
        StandInChair.serialNumber = "628Y2OGU240199999"
        try {
            val scan = openScan(1)
            scan.pickChairAndConnect()
            // The block idles the looper on every check, for up to 10 s, until the not-found toast
            // appears.
            waitFor(10_000) { idle(); toast() == scan.getString(R.string.not_found_device) }
            assertTrue(BleManager.getInstance().allConnectedDevice.isEmpty())
            assertEquals(null, started())
        } finally {
            StandInChair.serialNumber = known
        }
    }

    @Test
    fun reconnectingAKnownChairStoresItsNewAddress() { // job 20: re-pair a known chair (connectType 2)
        // The bound entry's id and deviceId identify the device being re-paired.
        val bound = bindChair("Den")
        var posted: String? = null
        LiveEventBus.get("MODIFY_DEVICE_UUID_SUCCESS", String::class.java).observeForever { posted = it }
        openScan(2, bound.id, bound.deviceId).pickChairAndConnect()
        idle(4000)
        waitFor { posted != null }
        assertEquals(StandInChair.mac, posted)
        // The backend now holds the chair's MAC in place of the address that bindChair sent.
        assertEquals(StandInChair.mac, backend.devices(email)[0].asJsonObject["androidUuid"].asString)
        assertEquals(Device628Y2MainActivity::class.java.name, started())
    }

    @Test
    fun aFailedConnectionOffersTheReasonPageWhichRescans() { // job 20 failure path: connect failed dialog, reason page, rescan
        val scan = openScan(1)
        // Out of range, the connection fails; 40 s outlasts the connect timeout and the retries
        // that PairingSession configures.
        StandInChair.inRange = false
        scan.pickChairAndConnect()
        idle(40_000)
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<ConnectFailedDialog>().single()
        assertTrue(dialog.isShowing)
        val link = dialog.findViewById<TextView>(R.id.tv_device_bluetooth)
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java)[0].onClick(link)
        val forReason = shadowOf(scan).nextStartedActivityForResult

        val reason = open(ReasonActivity::class.java, forReason.intent)
        reason.findViewById<View>(R.id.tv_rescan).performClick()
        assertTrue(reason.isFinishing)
        // The chair comes back into range before the result is delivered, so the rescan can find
        // it.
        StandInChair.inRange = true
        // Hands ReasonActivity's result code and intent back to the scan page, as the system would
        // deliver them.
        shadowOf(scan).receiveResult(forReason.intent, shadowOf(reason).resultCode, shadowOf(reason).resultIntent)
        idle(100)
        assertFalse(dialog.isShowing)
        assertEquals(scan.getString(R.string.scanning2), scan.findViewById<TextView>(R.id.tv_refresh).text)
        assertEquals(1, scan.list().adapter!!.itemCount)
    }
}
