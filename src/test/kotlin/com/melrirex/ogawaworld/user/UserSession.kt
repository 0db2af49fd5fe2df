/*
 * Base for the account tests. Before each test it clears the saved session and the click guards
 * and starts the backend. After each test it closes every screen built through launch, stops the
 * backend and clears static state again. Helpers log a user in by writing the session straight
 * into preferences, have a second account share a chair over HTTP, and follow the app from screen
 * to screen. Navigation is checked through Robolectric's queue of started intents, which the
 * helpers consume in order, and main looper time is advanced explicitly after each action.
 */
package com.melrirex.ogawaworld.user

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.tools.DoubleUtils
import com.melrirex.base.AppTest
import com.melrirex.base.utils.CommonUtil
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.main.activity.MainActivity
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendStandIn
import java.time.Duration

/** The backend stand-in, an optional session for [email], and helpers to reach and drive the account screens. */
abstract class UserSession : AppTest() {
    protected val backend = BackendStandIn()
    protected val email = "ann@example.com"
    private val screens = ArrayList<ActivityController<*>>()
    /**
     * Preference keys that hold the session. reset() removes each one so that no test inherits
     * them from an earlier test.
     */
    private val keys = listOf("user_id", "user_token", "com.melrirex.ogawaworld.user.user", "AGREE_PRIVACY_POLICY")

    @Before
    fun startBackend() {
        reset()
        backend.start()
    }

    @After
    fun stopBackend() {
        // Closed newest first, each inside runCatching, so one screen failing to close neither
        // leaves the rest open nor skips stopping the backend.
        screens.reversed().forEach { runCatching { it.close() } }
        backend.stop()
        reset()
        // The cached user and the photo picker's static listener would otherwise outlive the test.
        UserInfoManager.userInfo = null
        PictureSelectionConfig.listener = null
    }

    private fun reset() {
        keys.forEach { SpUtil.remove(it) }
        // Both click guards keep their last click time in a static long. Zeroing it keeps the
        // first click of a test from being dropped as a double click.
        listOf(DoubleUtils::class.java, CommonUtil::class.java).forEach {
            it.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        }
    }

    protected fun logIn() {
        // Logs in without the login screen. The account is registered and its token fetched from
        // the backend, then both are written to the keys reset() clears, along with a user record
        // whose id matches user_id.
        val id = backend.registerUser(email, "secret1").toString()
        SpUtil["user_id"] = id
        SpUtil["user_token"] = backend.login(email)
        SpUtil["com.melrirex.ogawaworld.user.user"] = """{"id":"$id","userName":"$email","email":"$email"}"""
    }

    /**
     * Null when there is no account or when its password field is JSON null.
     */
    protected fun password(): String? = backend.account(email)?.get("password")?.takeUnless { it.isJsonNull }?.asString

    /** Bob binds the chair [sn] and shares it with [email]. */
    protected fun share(sn: String, owner: String = "bob@example.com") {
        // The owner is registered only once, so sharing several chairs reuses the same owner.
        if (backend.account(owner) == null) backend.registerUser(owner, "secret1")
        val token = backend.login(owner)
        backend.registerChair(sn, BackendStandIn.CHAIR_TYPE)
        // Binding must come before sharing, and both calls use the owner's token. The responses
        // are closed without checking their status.
        call("PUT", "userDevices", token, """{"sn":"$sn","name":"Chair $sn"}""")
        call("POST", "deviceShare", token, """{"sn":"$sn","userName":"$email"}""")
    }

    private fun call(method: String, path: String, token: String, json: String) = OkHttpClient().newCall(
        Request.Builder().url(backend.baseUrl() + "api/deviceService/v1/" + path).header("token", token)
            .method(method, RequestBody.create(MediaType.parse("application/json"), json)).build()
    ).execute().close()

    protected fun <T : Activity> route(path: String, type: Class<T>): T {
        // ARouter starts the screen through the application, where Robolectric only records it.
        // open then builds the screen from that recorded intent, so its extras arrive.
        ARouter.getInstance().build(path).navigation()
        return open(type)
    }

    /** Builds the screen the app just started, with the intent it was started with. */
    protected fun <T : Activity> open(type: Class<T>): T {
        val intent = started()
        // Fails if another screen was started next, or none.
        assertEquals(type.name, intent?.component?.className)
        return launch(type, intent)
    }

    protected fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().also { screens.add(it); idle() }.get()

    /** The Me tab as MainActivity gets it: from its route, in a host screen. */
    protected fun meTab(): View {
        val tab = ARouter.getInstance().build("/user/fragment_user").navigation() as Fragment
        // A plain AppCompatActivity hosts the fragment. commitNow attaches it synchronously so
        // that requireView does not throw.
        launch(AppCompatActivity::class.java).supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        idle()
        return tab.requireView()
    }

    /**
     * Pops the next recorded start, so each call sees a different intent; returns null once none
     * are left.
     */
    protected fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    protected fun assertStarted(type: Class<*>) = assertEquals(type.name, started()?.component?.className)

    protected fun assertLeftForMain(screen: Activity) {
        assertStarted(MainActivity::class.java)
        assertTrue(screen.isFinishing)
    }

    /**
     * Moves the main looper clock forward by ms (50 by default) and runs every task due in that
     * time, including delayed ones.
     */
    protected fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    protected fun until(done: () -> Boolean) = try {
        waitFor { idle(); done() }
    } catch (e: AssertionError) {
        // On failure, the message also lists the backend's served calls and the latest toast, to
        // show where the flow stopped.
        throw AssertionError("${e.message}; served: ${backend.calls()}; toast: ${toast()}")
    }

    protected fun s(id: Int): String = RuntimeEnvironment.getApplication().getString(id)

    /** ToastUtils puts the text in the toast's own view. */
    protected fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** Clicks [id] after a pause past the double-click guards; it must show exactly one toast, [message]. */
    protected fun View.says(id: Int, message: Int) {
        // Counting toasts before the click proves this click showed exactly one toast, rather than
        // an older toast happening to match.
        val shown = ShadowToast.shownToastCount()
        idle(1100)
        click(id)
        assertEquals(shown + 1, ShadowToast.shownToastCount())
        assertEquals(s(message), toast())
    }

    protected val Activity.root: View get() = window.decorView

    /**
     * Throws if no attached fragment is an F.
     */
    protected inline fun <reified F : Fragment> FragmentActivity.tab(): View = supportFragmentManager.fragments.first { it is F }.requireView()

    protected fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /**
     * A null text leaves the field empty.
     */
    protected fun View.fill(vararg fields: Pair<Int, String?>) = fields.forEach { (id, text) -> findViewById<EditText>(id).setText(text) }

    protected fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Idles first so the list has laid out. The holder is null for a position that is not laid
     * out, and !! then throws.
     */
    protected fun RecyclerView.item(position: Int): View = idle().let { findViewHolderForAdapterPosition(position)!!.itemView }
}
