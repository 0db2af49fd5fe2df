package com.melrirex.ogawaworld.basecommon.ble

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.os.Looper
import android.widget.TextView
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.standin.StandInChair
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.AppTest
import com.melrirex.base.utils.HexUtil
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.constant.chair.Device628Y2Command
import com.melrirex.ogawaworld.basecommon.data.DataManager
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.RuntimeEnvironment
import com.melrirex.ogawaworld.basecommon.R
import java.time.Duration

class BleFrameTest : AppTest() {
    private val chair get() = Device628Y2.getInstance()
    private val serial = StandInChair.serialNumber
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun connect() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        BleManager.getInstance().connect(StandInChair.mac, object : BleGattCallback() {
            override fun onStartConnect() {}
            override fun onConnectFail(d: BleDevice?, e: BleException?) {}
            override fun onDisConnected(a: Boolean, d: BleDevice?, g: BluetoothGatt?, s: Int) {}
            override fun onConnectSuccess(d: BleDevice?, g: BluetoothGatt?, s: Int) {
                DataManager.getInstance().bleDevice = d
                BleTransferController.INSTANCE.openBleIndicate()
            }
        })
        ShadowLooper.idleMainLooper()
    }

    @After
    fun disconnect() {
        BleManager.getInstance().disconnectAllDevice()
        ShadowLooper.idleMainLooper()
        DataManager.getInstance().clearBle()
        Device628Y2.setInstance(null)
        StandInChair.serialNumber = serial
        StandInChair.wifiSsid = null
        StandInChair.wifiPassword = null
    }

    // BLE frames: serial request and single commands to the chair; its status notifications fill Device628Y2
    @Test
    fun commandsReachTheChairAndItsNotificationsFillDevice628Y2() {
        var posted: String? = null
        LiveEventBus.get("GET_SERIAL_NUMBER_FROM_BLE", String::class.java).observeForever { posted = it }
        BleTransferController.INSTANCE.sendCommand("7BA60021")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(serial, DataManager.getInstance().serialNumber)
        assertEquals(serial, SpUtil.get("sn", ""))
        assertEquals(serial, posted)

        BleHelper.getInstance().sendCommand("01")
        BleHelper.getInstance().sendCommand("1D05")
        ShadowLooper.idleMainLooper()
        assertTrue(chair.isPowerState)
        assertEquals(5, chair.massageStrength)
        assertEquals("15", chair.timingMinute)
        BleHelper.getInstance().sendCommand("04")
        ShadowLooper.idleMainLooper()
        assertFalse(chair.isPowerState)

        ShadowLog.clear()
        BleTransferController.INSTANCE.writeData(command = "50", addition = "0201", isRepeat = true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue("the chair answered, so nothing is sent again", ShadowLog.getLogsForTag("app重发数据").isEmpty())
    }

    // BLE frames: Wi-Fi credentials split into 7BA1 chunks, each asked for by a 7BB0 reply, then the Wi-Fi bit
    @Test
    fun wifiCredentialsGoInChunksThatTheChairJoinsAndReportsBack() {
        val chunks = BleHelper.getInstance().getWifiCommand("家里的WiFi", "password-123456")
        assertEquals(3, chunks.size)
        assertTrue(chunks[2].startsWith("02f3"))
        val replies = mutableListOf<String>()
        var wifiState = -1
        val listener = object : DevDataListener {
            override fun onDevData() {}
            override fun onDevStateReply(state: Int) { wifiState = state }
            override fun onWifiNetReply(result: String) {
                replies += result
                val next = result.last().digitToInt()
                if (next < chunks.size) BleHelper.getInstance().sendCommand("7BA1", chunks[next])
            }
        }
        BleTransferController.INSTANCE.registerDevDataListener(listener)
        try {
            BleHelper.getInstance().sendCommand("7BA1", chunks[0])
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        } finally {
            BleTransferController.INSTANCE.unRegisterDevDataListener(listener)
        }
        assertEquals(listOf("F1", "F2", "F3"), replies)
        assertEquals("家里的WiFi", StandInChair.wifiSsid)
        assertEquals("password-123456", StandInChair.wifiPassword)
        assertEquals(1, wifiState)
        assertEquals(1, DataManager.getInstance().wifiState)
        assertTrue(chair.isWifiDistributeNetSuccess)
    }

    // rules: checksum and padding of built frames; no serial, no command; bad checksums dropped; short serials (7BB610) padded
    @Test
    fun framesCarryAByteSumChecksumAndBadOrShortOnesAreHandled() {
        assertEquals("7BA0030100001F", Device628Y2Command.toSingleCommand("7BA003", "01"))
        assertEquals("7BA0031D050040", Device628Y2Command.toSingleCommand("7BA003", "1D05"))
        assertEquals("7BA40401020304" + "2D", Device628Y2Command.toSingleCommand("7BA404", "01020304"))
        BleHelper.getInstance().sendCommand("01")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(app.getString(R.string.bluetooth_not_connect), ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(chair.isPowerState)
        val on = "7BB10E01" + "00".repeat(13)
        BleTransferController.INSTANCE.analyseData(on + "00")
        assertFalse(chair.isPowerState)
        BleTransferController.INSTANCE.analyseData(on + "3B")
        assertTrue(chair.isPowerState)
        val flags = "7BB10E01" + "00".repeat(5) + "38" + "00".repeat(7)
        BleTransferController.INSTANCE.analyseData(flags + HexUtil.addHexString(flags))
        assertTrue(chair.isVoiceState && chair.isBackAntiPinchFlag && chair.isChildUnlockStatus)

        StandInChair.serialNumber = "628Y2OGU24010001"
        BleTransferController.INSTANCE.sendCommand("7BA60021")
        ShadowLooper.idleMainLooper()
        assertEquals("628Y2OGU240100001", DataManager.getInstance().serialNumber)
    }
}
