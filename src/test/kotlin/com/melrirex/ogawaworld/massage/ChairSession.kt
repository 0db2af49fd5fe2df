package com.melrirex.ogawaworld.massage

import android.app.Activity
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.standin.StandInChair
import com.luck.picture.lib.tools.DoubleUtils
import com.melrirex.base.AppTest
import com.melrirex.base.utils.CommonUtil
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.ble.BleTransferController
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2MainActivity
import com.melrirex.ogawaworld.massage.ui.fragment.Device628Y2MainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendStandIn
import java.time.Duration

/** A logged-in user whose phone is linked to the stand-in chair as HomeFragment links it, with helpers to drive the chair screens. */
abstract class ChairSession : AppTest() {
    protected val backend = BackendStandIn()
    protected val email = "chair@example.com"
    protected val application get() = RuntimeEnvironment.getApplication()
    /**
     * Read on each access, so it follows the instance replaced by setInstance in setup and
     * teardown.
     */
    protected val chair: Device628Y2 get() = Device628Y2.getInstance()
    /**
     * Controllers in the order they were opened; the last one is the screen on top.
     */
    private val screens = ArrayList<ActivityController<*>>()

    @Before
    fun linkChair() {
        // Clearing the click timestamps before and after each test stops a click in one test from
        // throttling the first click of the next.
        clickGuards()
        backend.start()
        SpUtil["user_id"] = backend.registerUser(email, "secret1").toString()
        SpUtil["user_token"] = backend.login(email)
        Device628Y2.setInstance(Device628Y2())
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // The callback mirrors the app's own linking: on success it stores the device in
        // DataManager and calls openBleIndicate, and on disconnect it clears the BLE data.
        BleManager.getInstance().connect(StandInChair.mac, object : BleGattCallback() {
            override fun onStartConnect() {}
            override fun onConnectFail(device: BleDevice?, e: BleException?) {}
            override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                DataManager.getInstance().bleDevice = device
                BleTransferController.INSTANCE.openBleIndicate()
            }
            override fun onDisConnected(active: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                DataManager.getInstance().clearBle()
            }
        })
        idle()
        BleTransferController.INSTANCE.sendCommand("7BA60021")
        idle()
        assertEquals(StandInChair.serialNumber, DataManager.getInstance().serialNumber)
    }

    @After
    fun unlinkChair() {
        closeScreens()
        BleManager.getInstance().disconnectAllDevice()
        idle()
        StandInChair.obstacle = false
        StandInChair.bodyScan = false
        StandInChair.faults = "00000000"
        backend.stop()
        listOf("user_id", "user_token", "sn").forEach { SpUtil.remove(it) }
        Device628Y2.setInstance(null)
        clickGuards()
    }

    private fun clickGuards() = listOf(DoubleUtils::class.java, CommonUtil::class.java).forEach {
        // Each lastClickTime is a static field, hence the null receiver.
        it.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
    }

    protected fun openChairHome(): Device628Y2MainActivity {
        // Navigation only records a started activity; open then requires that it is the main
        // activity and builds it.
        ARouter.getInstance().build("/massage/massage_main_activity").navigation()
        return open(Device628Y2MainActivity::class.java)
    }

    protected fun poweredHome(): View = openChairHome().fragment<Device628Y2MainFragment>().requireView().also { it.click(R.id.iv_off) }

    protected fun startedOnce(type: Class<out Activity>): Intent {
        val started = shadowOf(application)
        // Fails if no activity was started or if it is of another class. It also requires that no
        // second start is queued.
        val intent = started.nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        assertEquals(null, started.peekNextStartedActivity())
        return intent
    }

    protected fun <T : Activity> open(type: Class<T>): T = show(type, startedOnce(type))

    protected fun <T : Activity> show(type: Class<T>, intent: Intent): T {
        // The current top is paused and stopped before the new screen comes up, as when one
        // activity covers another.
        screens.lastOrNull()?.pause()?.stop()
        return Robolectric.buildActivity(type, intent).setup().also { screens.add(it); idle(1000) }.get()
    }

    protected fun back() {
        // Needs at least two screens: the top one is closed and the one below is restarted and
        // resumed.
        screens.removeAt(screens.lastIndex).close()
        screens.last().restart().resume()
        idle()
    }

    /** Leaves every screen opened, the last first. */
    protected fun closeScreens() {
        // Nothing is paused before closing; the stack is emptied so unlinkChair does not close the
        // screens twice.
        screens.reversed().forEach { it.close() }
        screens.clear()
    }

    protected fun RecyclerView.item(position: Int): View {
        // Waits until the adapter holds the position, then scrolls so a holder is bound for it.
        // The !! fails if none is bound after idling.
        waitFor { (adapter?.itemCount ?: 0) > position }
        scrollToPosition(position)
        idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun later() {
        // 800 ms of real time followed by 1000 ms of looper time.
        Thread.sleep(800)
        idle(1000)
    }

    /**
     * Text of the latest toast's standard message view, or null when no toast was shown.
     */
    protected fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * Advances the main looper's clock by ms, 50 by default, running every task that falls due.
     */
    protected fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
}

/**
 * Searches nested child fragments too and returns the first match of the type.
 */
inline fun <reified F : Fragment> FragmentActivity.fragment(): F = all(supportFragmentManager).filterIsInstance<F>().first()

/**
 * The most recently shown dialog of the type.
 */
inline fun <reified D : Dialog> shown(): D = ShadowDialog.getShownDialogs().filterIsInstance<D>().last()

/**
 * Depth first: each fragment comes before its own child fragments.
 */
fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

fun <V : View> View.v(id: Int): V = findViewById(id)

fun View.selected(id: Int) = findViewById<View>(id).isSelected

fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

fun View.click(id: Int) {
    findViewById<View>(id).performClick()
    // Idles the main looper so handlers posted by the click have run before the caller checks
    // anything.
    ShadowLooper.idleMainLooper()
}

/**
 * A bare event at 0,0 with zero times, dispatched to this view only.
 */
fun View.touch(action: Int) = dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))

val Activity.root: View get() = window.decorView

val Dialog.root: View get() = window!!.decorView
