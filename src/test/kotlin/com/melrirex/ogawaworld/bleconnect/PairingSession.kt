package com.melrirex.ogawaworld.bleconnect

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import com.clj.fastble.BleManager
import com.clj.fastble.standin.StandInChair
import com.google.gson.Gson
import com.melrirex.base.AppTest
import com.melrirex.base.network.Constant
import com.melrirex.base.network.RetrofitManager
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.basecommon.bean.UserDeviceBean
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.wifinet.WifiApiService
import com.melrirex.ogawaworld.wifinet.bean.request.BindDeviceBean
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendStandIn
import java.time.Duration

/** A logged-in user with Bluetooth, location and permissions on (AndPermission checks them on an AsyncTask, run in place); closes what it opened. */
abstract class PairingSession : AppTest() {
    protected val backend = BackendStandIn()
    protected val email = "pair@example.com"
    protected val app get() = RuntimeEnvironment.getApplication()
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun logIn() {
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        BleManager.getInstance().setReConnectCount(2, 5000).setConnectOverTime(10000) // as MainActivity sets it, whether or not an earlier test opened it
        backend.start()
        SpUtil["user_id"] = backend.registerUser(email, "secret1").toString()
        SpUtil["user_token"] = backend.login(email)
        shadowOf(app).grantPermissions(*Constant.BLE_PERMISSION_12, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).apply {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        }
    }

    @After
    fun logOut() {
        screens.reversed().forEach { it.close() }
        BleManager.getInstance().disconnectAllDevice()
        idle()
        StandInChair.inRange = true
        backend.stop()
        listOf("user_id", "user_token", "sn").forEach { SpUtil.remove(it) }
        DataManager.getInstance().clearBle()
        DataManager.getInstance().userDeviceList = ArrayList()
    }

    /** Binds the stand-in chair to the user over HTTP and returns its entry as the device list gives it. */
    protected fun bindChair(name: String): UserDeviceBean {
        runBlocking {
            RetrofitManager.INSTANCE.createService(WifiApiService::class.java)
                .bindDevice(BindDeviceBean().apply { sn = StandInChair.serialNumber; this.name = name; androidUuid = "00:11:22:33:44:55" })
        }
        return Gson().fromJson(backend.devices(email)[0], UserDeviceBean::class.java)
    }

    /** Builds the screen the app just started and checks that it is of the given type. */
    protected fun <T : Activity> open(type: Class<T>, intent: Intent? = shadowOf(app).nextStartedActivity): T {
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().also { screens.add(it); idle() }.get()
    }

    /** Closes the screen opened last, as leaving it does. */
    protected fun close() = screens.removeAt(screens.lastIndex).close()

    protected fun started(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /** ToastUtils shows its text in its own view, so the text is read from there. */
    protected fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    protected fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}
