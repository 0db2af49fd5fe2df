/*
 * Exercises the main screen and its home tab against BackendStandIn. It covers the launcher tabs,
 * the device list logged out and logged in, opening Wi-Fi and Bluetooth devices, observer counts
 * after a rebuild, renaming, deleting, sharing, browsing and searching types, the update download,
 * the rules for opening a device and the name filter. Most tests log in and bind devices over HTTP
 * before opening the home tab, so the list loads as the tab opens, and listed waits until the
 * count text shows the expected number. Edit-mode actions start with a long press on the first
 * row. Started screens are read through next, which removes each intent once it is read.
 */
package com.melrirex.ogawaworld.main

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.clj.fastble.BleManager
import com.clj.fastble.standin.StandInChair
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.adapter.FragmentAdapter
import com.melrirex.base.utils.DownloadUtil
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.BuildConfig
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.basecommon.widget.ConfirmDialog
import com.melrirex.ogawaworld.basecommon.widget.ReconnectionBleDialog
import com.melrirex.ogawaworld.basecommon.widget.ReconnectionDialog
import com.melrirex.ogawaworld.basecommon.widget.UpdateDialog
import com.melrirex.ogawaworld.bleconnect.activity.BleConnectActivity
import com.melrirex.ogawaworld.main.activity.DeviceShareActivity
import com.melrirex.ogawaworld.main.activity.DeviceTypeActivity
import com.melrirex.ogawaworld.main.activity.MainActivity
import com.melrirex.ogawaworld.main.activity.SearchDeviceActivity
import com.melrirex.ogawaworld.main.adapter.UserDeviceAdapter
import com.melrirex.ogawaworld.main.fragment.HomeFragment
import com.melrirex.ogawaworld.main.fragment.TypeListDetailFragment
import com.melrirex.ogawaworld.main.widget.DeviceNameDialog
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2MainActivity
import com.melrirex.ogawaworld.net.fragment.DistributeNetFragment
import com.melrirex.ogawaworld.user.activity.LoginRegisterActivity
import com.melrirex.ogawaworld.user.fragment.UserFragment
import com.melrirex.ogawaworld.wifinet.activity.WifiNetActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendStandIn.CHAIR_TYPE
import standin.backend.BackendStandIn.WIFI_TYPE
import java.io.File

class HomeDevicesTest : DevicesTest() {
    private val email = "owner@example.com"

    /**
     * Opens a fresh MainActivity and returns the view of its home tab.
     */
    private fun home(): View = open(MainActivity::class.java).page<HomeFragment>().requireView()

    /**
     * Returns once the count text reads, for example, "(2)" for two listed devices.
     */
    private fun listed(count: Int): View = home().also { h -> waitFor { h.v<TextView>(R.id.tv_device_num).text == "($count)" } }

    private val View.devices: RecyclerView get() = v(R.id.rv_device)

    /**
     * A long press on the first row switches the list to edit mode.
     */
    private fun View.edit(): View = also { devices.item(0).performLongClick(); idle() }

    // MainActivity: opened as the launcher with its three tabs, it survives its update check
    @Test
    fun mainActivityIsTheLauncherWithThreeTabsAndSurvivesTheUpdateCheck() {
        // MainActivity is built from the package's launch intent, the way a launcher would start
        // it.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val main = open(MainActivity::class.java, launch)
        // The update check must have answered before the screen is checked as still running.
        waitFor { main.viewModel.updateBean.value != null }
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        val names = listOf(R.string.main_tab_melrirex_world, R.string.main_tab_peiwang, R.string.main_tab_user).map { main.getString(it) }
        assertEquals(names, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val pages = main.findViewById<ViewPager>(R.id.vp_main).adapter as FragmentAdapter
        // Pages are compared by class, in the same order as the tab titles.
        assertEquals(listOf(HomeFragment::class, DistributeNetFragment::class, UserFragment::class), (0..2).map { pages.getItem(it)::class })
        assertFalse(main.isFinishing)
    }

    // Job 13: logged out the login prompt; logged in my named devices, unnamed ones kept only in DataManager
    @Test
    fun homeShowsTheLoginPromptLoggedOutAndOnlyNamedDevicesLoggedIn() {
        val home = home()
        // The tab is opened before any login, so the logged-out group shows.
        assertEquals(View.VISIBLE, home.v<View>(R.id.group_un_login).visibility)
        home.click(R.id.tv_login)
        // Only the started intent is checked; the login screen is not built.
        assertEquals(LoginRegisterActivity::class.java.name, next().component!!.className)
        val token = login(email)
        bind(token, "SN-NAMED", CHAIR_TYPE, "Living room")
        bind(token, "SN-UNNAMED", CHAIR_TYPE, null)
        // The home tab loaded while logged out, so it is paused and resumed to fetch the list with
        // the new token.
        reopen()
        // Two devices are bound, but only the named one is counted.
        waitFor { home.v<TextView>(R.id.tv_device_num).text == "(1)" }
        assertEquals("Living room", home.devices.item(0).v<TextView>(R.id.tv_name).text)
        // DataManager still holds both devices, in the order they were bound.
        assertEquals(listOf("SN-NAMED", "SN-UNNAMED"), DataManager.getInstance().userDeviceList.map { it.sn })
    }

    // Job 14: an online Wi-Fi device opens the chair screen route
    @Test
    fun anOnlineWifiDeviceOpensTheChairScreen() {
        bind(login(email), "WF-ONLINE", WIFI_TYPE, "Hall chair")
        listed(1).devices.item(0).performClick()
        assertEquals(Device628Y2MainActivity::class.java.name, next().component!!.className)
    }

    // Job 14: a BLE device is connected, polled for its serial and checked before the chair screen opens
    @Test
    fun aBleDeviceIsConnectedPolledAndCheckedThroughTheStandInChair() {
        // The device is bound with StandInChair's serial and MAC, so the app connects to that
        // chair.
        bind(login(email), StandInChair.serialNumber, CHAIR_TYPE, "Study chair", StandInChair.mac)
        listed(1).devices.item(0).performClick()
        // Waits out AndPermission's WaitDialog before time is advanced.
        permitted()
        idle(5000)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(Device628Y2MainActivity::class.java.name, next().component!!.className)
        assertEquals(StandInChair.serialNumber, DataManager.getInstance().serialNumber)
        // The serial read over Bluetooth is looked up on the backend before the chair screen
        // opens.
        assertTrue(backend.calls().contains("GET /api/deviceService/v1/devices/${StandInChair.serialNumber}"))
    }

    // Job 14: a BLE device that never sends its serial ends in the reconnect dialog, which reconnects that same device
    @Test
    fun aSilentChairEndsInItsOwnReconnectDialog() {
        val token = login(email)
        // The far chair's address matches no scanned device, so connecting to it can only fail.
        bind(token, "SN-FAR", CHAIR_TYPE, "Far chair", "00:11:22:33:44:55")
        bind(token, StandInChair.serialNumber, CHAIR_TYPE, "Near chair", StandInChair.mac)
        val home = listed(2)
        // The list order is not assumed; the far chair is found by its name.
        val far = (0..1).first { home.devices.item(it).v<TextView>(R.id.tv_name).text == "Far chair" }
        home.devices.item(far).performClick()
        permitted()
        // 60 s lets the failed attempt end in its reconnect dialog, which is then cancelled.
        idle(60_000)
        dialog<ReconnectionBleDialog>().findViewById<View>(R.id.tv_cancel).performClick()
        // 1 - far is the other row: 0 becomes 1 and 1 becomes 0.
        home.devices.item(1 - far).performClick()
        permitted()
        idle(1000)
        // The link drops after 1 s, so the serial never arrives; 13 s later the reconnect dialog
        // for this chair shows.
        BleManager.getInstance().disconnectAllDevice()
        idle(13_000)
        val reconnect = dialog<ReconnectionBleDialog>()
        assertTrue(reconnect.isShowing)
        // While the dialog is up, no requests follow for 30 s.
        val asked = requests()
        idle(30_000)
        assertEquals(asked, requests())
        // Reconnecting from the dialog reaches the chair screen, which shows that it retried the
        // near chair and not the far one.
        reconnect.findViewById<View>(R.id.tv_reconnection).performClick()
        idle(5000)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(Device628Y2MainActivity::class.java.name, next().component!!.className)
    }

    // MainActivity rebuilt, as on rotation, and its home tab's view built again each listen once
    @Test
    fun aRebuiltMainScreenAndHomeTabListenOnce() {
        login(email)
        open(MainActivity::class.java)
        val keys = listOf("GET_SERIAL_NUMBER_FROM_BLE", "GET_SERIAL_NUMBER_FROM_BLE_HOME")
        // keys.map(::observers) gives one observer count per key, taken after the first open.
        val once = keys.map(::observers)
        // Detaching and attaching with commitNow destroys and rebuilds the fragment's view at
        // once, before the counts are compared.
        val home = (rebuild() as MainActivity).page<HomeFragment>()
        home.parentFragmentManager.beginTransaction().detach(home).commitNow()
        home.parentFragmentManager.beginTransaction().attach(home).commitNow()
        assertEquals(once, keys.map(::observers))
        // The view model's response LiveData has exactly one observer after the view is rebuilt.
        assertEquals(1, observers(home.viewModel.checkDeviceResponse))
    }

    // Job 15: rename a device in edit mode
    @Test
    fun aDeviceIsRenamed() {
        bind(login(email), "SN-R", CHAIR_TYPE, "Old name")
        // Renaming needs edit mode first.
        val home = listed(1).edit()
        home.click(R.id.tv_rename)
        val dialog = dialog<DeviceNameDialog>()
        dialog.findViewById<EditText>(R.id.et_device_name).setText("Bedroom chair")
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // The row must show the new name before the backend record is read.
        waitFor { home.devices.item(0).v<TextView>(R.id.tv_name).text == "Bedroom chair" }
        assertEquals("Bedroom chair", backend.devices(email)[0].asJsonObject["name"].asString)
    }

    // Job 16: select all in edit mode and delete them after confirming
    @Test
    fun severalDevicesAreDeletedAtOnce() {
        val token = login(email)
        bind(token, "SN-D1", CHAIR_TYPE, "One")
        bind(token, "WF-D2", WIFI_TYPE, "Two")
        val home = listed(2).edit()
        home.click(R.id.tv_all_select)
        home.click(R.id.tv_delete)
        // The confirm dialog's tv_update button carries out the deletion.
        dialog<ConfirmDialog>().findViewById<View>(R.id.tv_update).performClick()
        waitFor { home.v<TextView>(R.id.tv_device_num).text == "(0)" }
        // With no devices left, the empty-list group shows and the backend holds none.
        assertEquals(View.VISIBLE, home.v<View>(R.id.group_no_device).visibility)
        assertEquals(0, backend.devices(email).size())
    }

    // Job 17: share the selected device with another user by e-mail
    @Test
    fun aDeviceIsSharedWithAnotherUser() {
        // The friend only needs an account to receive the share, not a login.
        backend.registerUser("friend@example.com", "secret1")
        bind(login(email), "SN-S", CHAIR_TYPE, "Shared chair")
        listed(1).edit().click(R.id.tv_share)
        // The share page is built from the intent that the share button started.
        val share = open(DeviceShareActivity::class.java, next())
        share.findViewById<EditText>(R.id.phoneEt).setText("friend@example.com")
        share.findViewById<View>(R.id.querySarebt).performClick()
        // The page finishes after a successful share; the toast and the friend's message are
        // checked after that.
        waitFor { share.isFinishing }
        assertEquals(share.getString(R.string.share_success), toast())
        assertEquals("SN-S", backend.shareMessages("friend@example.com")[0].asJsonObject["sn"].asString)
    }

    // Job 18: browse categories and types; a BLE type opens the scan page, a Wi-Fi type the Wi-Fi set-up
    @Test
    fun browsingTypesStartsPairingByTheTypesMethod() {
        login(email)
        // Logged in with nothing bound, the count reads "(0)" and the add icon opens the type
        // page.
        listed(0).click(R.id.iv_add)
        val types = open(DeviceTypeActivity::class.java, next())
        // Returns null until the type fragment for that page and its view exist, so waitFor can
        // poll it.
        val grid = { page: Int -> types.supportFragmentManager.fragments.filterIsInstance<TypeListDetailFragment>().getOrNull(page)?.view?.v<RecyclerView>(R.id.rlv_type_list) }
        waitFor { grid(0)?.adapter?.itemCount == 1 }
        val categories = types.findViewById<RecyclerView>(R.id.rlv_type)
        assertEquals(listOf("Massage chair", "Smart massage chair (Wi-Fi)"), (0..1).map { categories.item(it).v<TextView>(R.id.tv_device_category).text.toString() })
        // The first type of the first category pairs over Bluetooth: after the permission check,
        // the scan page starts with connectType 1 and the type code is stored.
        grid(0)!!.item(0).performClick()
        permitted()
        val scan = next()
        assertEquals(BleConnectActivity::class.java.name, scan.component!!.className)
        assertEquals(1, scan.getIntExtra("connectType", 0))
        assertEquals(CHAIR_TYPE, scan.getStringExtra("typeCode"))
        assertEquals(CHAIR_TYPE, SpUtil.get("typeCode", ""))
        // Choosing the second category loads its own grid, whose type starts Wi-Fi set-up instead.
        types.findViewById<RecyclerView>(R.id.rlv_type).item(1).v<View>(R.id.tv_device_category).performClick()
        waitFor { grid(1)?.adapter?.itemCount == 1 }
        grid(1)!!.item(0).performClick()
        val wifi = next()
        assertEquals(WifiNetActivity::class.java.name, wifi.component!!.className)
        assertEquals("OGAWATECH-WIFI", wifi.getStringExtra("wifiRules"))
    }

    // Job 19: search types; without a network the retry group shows
    @Test
    fun searchingTypesFindsThemAndOffersRetryWithoutNetwork() {
        val search = open(SearchDeviceActivity::class.java)
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The current network is kept so it can be restored after the offline part.
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        network.setActiveNetworkInfo(null)
        // The true argument submits the query at once, while there is no network.
        search.findViewById<SearchView>(R.id.sv_device).setQuery("w100", true)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.group_no_net).visibility)
        network.setActiveNetworkInfo(online)
        // Retrying after the network is restored runs the search again, and one result is listed.
        search.findViewById<View>(R.id.tv_retry).performClick()
        val results = search.findViewById<RecyclerView>(R.id.rlv_search_device)
        waitFor { results.adapter!!.itemCount == 1 }
        results.item(0).performClick()
        assertEquals("OGAWA W100", next().getStringExtra("typeName"))
    }

    // Job 37: an offered update is downloaded and handed to the installer
    @Test
    fun anUpdateIsDownloadedAndHandedToTheInstaller() {
        val apk = "OGAWAWORLD-1.0.2".toByteArray()
        // The version code is one above the build's, so the update is offered. With the flag set
        // to true, the dialog hides its cancel button, as asserted below.
        backend.publishUpdate(BuildConfig.VERSION_CODE + 1, "1.0.2", "Faster pairing", true, apk)
        // The app may request installs, so the download can go straight to the installer.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        open(MainActivity::class.java)
        waitFor { ShadowDialog.getShownDialogs().any { it is UpdateDialog } }
        val dialog = dialog<UpdateDialog>()
        assertEquals("Faster pairing", dialog.findViewById<TextView>(R.id.tv_device_bluetooth).text)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.tv_cancel).visibility)
        dialog.findViewById<View>(R.id.tv_update).performClick()
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, next().action)
        // The downloaded file is named from the version name and holds exactly the published
        // bytes.
        assertArrayEquals(apk, File(DownloadUtil.SAVE_PATH, "ogawaworld-1.0.2.apk").readBytes())
    }

    // Rules of opening a device: own offline Wi-Fi offers set-up again, shared offline only a toast, a disabled share is refused
    @Test
    fun openingADeviceFollowsItsOnlineAndOwnerState() {
        // Each login replaces the stored token, so the later login leaves this user as the current
        // one.
        val friend = login("friend@example.com")
        bind(friend, "WF-SHARED", WIFI_TYPE, "Friend chair")
        val token = login(email)
        bind(token, "WF-OWN", WIFI_TYPE, "My chair")
        listOf("WF-SHARED", "WF-OWN").forEach { backend.setOnline(it, false) }
        // The friend shares the offline Wi-Fi device, and this user accepts it by the share
        // message id with status 1.
        call(friend, "POST", "api/deviceService/v1/deviceShare", "sn" to "WF-SHARED", "userName" to email)
        call(token, "PUT", "api/deviceService/v1/deviceShare", "id" to backend.shareMessages(email)[0].asJsonObject["id"].asInt, "status" to 1)
        val home = listed(2)
        // Row 0 is this user's own offline device; reconnecting it offers Wi-Fi set-up again.
        home.devices.item(0).performClick()
        dialog<ReconnectionDialog>().findViewById<View>(R.id.tv_reconnection).performClick()
        assertEquals(WifiNetActivity::class.java.name, next().component!!.className)
        // Row 1 is the shared offline device, which only shows the offline toast.
        home.devices.item(1).performClick()
        assertEquals(app.getString(R.string.device_offline), toast())
        // The friend sets status 0 on the shared entry, which disables it for this user.
        call(friend, "PUT", "api/deviceService/v1/deviceShare/shared", "userDeviceId" to backend.devices(email)[1].asJsonObject["id"].asInt, "status" to 0)
        // Posting on this key makes the home tab reload, and the wait holds until row 1 is
        // disabled.
        LiveEventBus.get("get_user_device", String::class.java).post("1")
        waitFor { (home.devices.adapter as UserDeviceAdapter).data[1].enable == 0 }
        home.devices.item(1).performClick()
        // The device is still offline but now disabled, so it shows the disabled toast instead of
        // the offline one.
        assertEquals(app.getString(R.string.device_disable), toast())
    }

    // Rule: a device name keeps at most 20 characters and no emoji
    @Test
    fun deviceNamesAreCutTo20CharactersAndLoseEmoji() {
        // The dialog is only built, not shown; its field is filtered as text is set.
        val dialog = DeviceNameDialog(open(MainActivity::class.java))
        val name = dialog.findViewById<EditText>(R.id.et_device_name)
        // The emoji characters are dropped but the spaces around them stay, leaving two spaces.
        name.setText("Chair \uD83D\uDE00\u2764\uFE0F room")
        assertEquals("Chair  room", name.text.toString())
        name.setText("A".repeat(25))
        assertEquals("A".repeat(20), name.text.toString())
        // setDeviceName applies the same 20-character cut.
        dialog.setDeviceName("B".repeat(25))
        assertEquals("B".repeat(20), name.text.toString())
    }
}
