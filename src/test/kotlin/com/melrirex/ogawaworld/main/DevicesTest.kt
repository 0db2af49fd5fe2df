/*
 * Base class for main-screen tests. Before each test it starts the backend, enables the Bluetooth
 * adapter, grants the BLE permissions and switches on location with GPS. After each test it
 * disconnects Bluetooth, closes the screens newest first, stops the backend, drops DataManager's
 * instance, clears the chair's Wi-Fi credentials and the stored user keys, and empties
 * LiveEventBus's private bus map by reflection so no observer carries into the next test. Helpers
 * seed accounts and bindings over HTTP, keep a stack of opened screens, and idle the main looper
 * after each click or scroll.
 */
package com.melrirex.ogawaworld.main

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.clj.fastble.BleManager
import com.clj.fastble.standin.StandInChair
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import com.melrirex.base.AppTest
import com.melrirex.base.network.Constant
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.yanzhenjie.permission.task.WaitDialog
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendStandIn
import java.time.Duration

/** A phone with Bluetooth, location and permissions on, the backend stand-in serving, and the static device state reset afterwards. */
abstract class DevicesTest : AppTest() {
    protected val backend = BackendStandIn()
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Controllers are kept in opening order: open pauses and stops the last one, and teardown
     * closes them in reverse.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun phone() {
        backend.start()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(*Constant.BLE_PERMISSION_12)
        shadowOf(app.getSystemService(LocationManager::class.java)).apply { setLocationEnabled(true) }.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @After
    fun resetDevices() {
        BleManager.getInstance().disconnectAllDevice()
        // The disconnect callbacks get 100 ms on the looper while the screens are still open.
        idle(100)
        screens.reversed().forEach { it.close() }
        backend.stop()
        DataManager.setmInstance(null)
        StandInChair.wifiSsid = null
        StandInChair.wifiPassword = null
        listOf("user_token", "user_id", "sn", "typeCode", "imageSrc").forEach { SpUtil.remove(it) }
        (LiveEventBusCore::class.java.getDeclaredField("bus").apply { isAccessible = true }.get(LiveEventBusCore.get()) as MutableMap<*, *>).clear()
    }

    protected fun login(email: String): String {
        SpUtil["user_id"] = backend.registerUser(email, "secret1").toString()
        // The token is returned for use in call and also stored, so the app treats this user as
        // logged in. A later login replaces both keys.
        return backend.login(email).also { SpUtil["user_token"] = it }
    }

    /**
     * The chair is registered with its type before the bind request. Gson leaves out null map
     * values by default, so a null name or mac is missing from the body.
     */
    protected fun bind(token: String, sn: String, type: String, name: String?, mac: String? = null) {
        backend.registerChair(sn, type)
        call(token, "PUT", "api/deviceService/v1/userDevices", "sn" to sn, "name" to name, "androidUuid" to mac)
    }

    protected fun call(token: String, method: String, path: String, vararg body: Pair<String, Any?>) {
        val json = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(mapOf(*body)))
        val request = Request.Builder().url(backend.baseUrl() + path).header("token", token).method(method, json).build()
        // Any response without errCode "0", or with no body, fails the test.
        assertTrue(OkHttpClient().newCall(request).execute().body()!!.string().contains("\"errCode\":\"0\""))
    }

    /** Builds the screen as the app starts it, sending the one before it to the background. */
    protected fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T {
        // The previous screen is sent to the background before the new one is built.
        screens.lastOrNull()?.pause()?.stop()
        return Robolectric.buildActivity(type, intent).setup().also { screens.add(it); idle() }.get()
    }

    /** Builds the screen opened last again, as a rotation does. */
    protected fun rebuild(): Activity = screens.last().recreate().get().also { idle() }

    protected fun reopen() {
        // Pausing and resuming repeats what returning to the screen does; HomeDevicesTest relies
        // on this to reload the list after logging in.
        screens.last().pause().resume()
        idle()
    }

    /** AndPermission answers a granted request from an AsyncTask behind its WaitDialog. */
    protected fun permitted() = waitFor { ShadowDialog.getShownDialogs().none { it is WaitDialog && it.isShowing } }

    /**
     * nextStartedActivity removes the intent it returns, so each started screen is read only once;
     * peekNextStartedActivity leaves it queued.
     */
    protected fun next(): Intent = shadowOf(app).nextStartedActivity

    protected fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    protected fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Shown dialogs are kept in the order they were shown, so last gives the newest of type D; if
     * there is none, it throws.
     */
    protected inline fun <reified D : Dialog> dialog(): D = ShadowDialog.getShownDialogs().filterIsInstance<D>().last()

    /**
     * Only top-level fragments and their direct children are searched; a fragment nested deeper is
     * not found.
     */
    protected inline fun <reified F : Fragment> FragmentActivity.page(): F =
        supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }.filterIsInstance<F>().first()

    protected fun <V : View> View.v(id: Int): V = findViewById(id)

    protected fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    protected fun RecyclerView.item(position: Int): View {
        // Scrolling and then idling lets the RecyclerView bind the holder; if it is still unbound,
        // the !! throws.
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }
}
