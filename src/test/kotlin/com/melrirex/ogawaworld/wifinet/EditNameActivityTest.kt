/*
 * Checks the naming step that ends pairing. With the chair's serial and Bluetooth device set in
 * DataManager, the naming screen is opened by its route. The entered name then either binds a new
 * chair for the user or renames the entry the user already owns for that serial.
 */
package com.melrirex.ogawaworld.wifinet

import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.data.BleDevice
import com.clj.fastble.standin.StandInChair
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.bleconnect.PairingSession
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2MainActivity
import com.melrirex.ogawaworld.wifinet.activity.EditNameActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class EditNameActivityTest : PairingSession() {
    @Before
    fun chairFound() {
        // The serial is kept both in preferences and in DataManager; the first test checks that
        // naming clears the preference copy.
        SpUtil["sn"] = StandInChair.serialNumber
        DataManager.getInstance().serialNumber = StandInChair.serialNumber
        DataManager.getInstance().bleDevice = BleDevice(null, StandInChair.mac, StandInChair.name)
    }

    private fun nameChair(name: String): EditNameActivity {
        ARouter.getInstance().build(PathConstants.WIFI_NET_EDIT_NAME_ACTIVITY).withString("h5Path", "").withString("typeName", "OGAWA 628Y2").navigation()
        val screen = open(EditNameActivity::class.java)
        screen.findViewById<EditText>(R.id.et_device_name).setText(name)
        screen.findViewById<View>(R.id.iv_next).performClick()
        return screen
    }

    @Test
    fun namingTheNewChairBindsItAndOpensIt() { // job 21: name and bind the new chair
        var reload: String? = null
        // Records the device-list reload that the screen requests over the event bus.
        LiveEventBus.get("get_user_device", String::class.java).observeForever { reload = it }
        val screen = nameChair("Den chair")
        waitFor { screen.isFinishing }
        val device = backend.devices(email)[0].asJsonObject
        assertEquals(listOf(StandInChair.serialNumber, "Den chair", StandInChair.mac, StandInChair.name),
            listOf("sn", "name", "androidUuid", "bluetoothName").map { device[it].asString })
        assertEquals("1", reload)
        assertEquals(Device628Y2MainActivity::class.java.name, started())
        // The default "x" tells a value stored as an empty string apart from a missing key.
        assertEquals("", SpUtil.get("sn", "x"))
    }

    @Test
    fun anOwnedChairIsRenamedNotBoundAgain() { // rule of job 21: an owned entry for the serial is renamed
        val bound = bindChair("Den")
        // With the owned entry in the device list, naming must update that entry by its id rather
        // than add a second one.
        DataManager.getInstance().userDeviceList = arrayListOf(bound)
        val screen = nameChair("Study")
        waitFor { screen.isFinishing }
        assertEquals(1, backend.devices(email).size())
        assertEquals("Study", backend.devices(email)[0].asJsonObject["name"].asString)
        assertEquals("PUT /api/deviceService/v1/userDevices/${bound.id}", backend.calls().last())
    }
}
