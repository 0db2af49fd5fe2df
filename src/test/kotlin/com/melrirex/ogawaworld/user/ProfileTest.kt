/*
 * Drives the account screens against a local backend. Each test logs in where needed, reaches a
 * screen by its route or by a click, acts on it, and then checks both what the screen shows and
 * what the backend stored. Screens must be opened in the order the app starts them, because each
 * open takes the next recorded start. Picker dialogs are answered through the latest dialog, and
 * photos through the picker's static result listener. A language choice persists in the
 * application's preferences, so each test restores English afterwards.
 */
package com.melrirex.ogawaworld.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.melrirex.base.utils.AppUtil
import com.melrirex.base.utils.LanguageUtil
import com.melrirex.base.utils.SpUtil
import com.melrirex.base.widget.NumberPickerView
import com.melrirex.ogawaworld.basecommon.SimpleWebActivity
import com.melrirex.ogawaworld.basecommon.util.*
import com.melrirex.ogawaworld.main.activity.MainActivity
import com.melrirex.ogawaworld.user.activity.*
import com.melrirex.ogawaworld.user.adapter.MessageListAdapter
import com.melrirex.ogawaworld.user.bean.response.UserInfoBean
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.util.Base64
import java.util.Locale

class ProfileTest : UserSession() {
    /**
     * Five-byte temporary file used both as the cropped avatar and as the compressed feedback
     * image. Its bytes are compared with what the backend received.
     */
    private val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4, 5)); deleteOnExit() }

    /**
     * The language test stores its choice in the locale preferences and under the "language" key.
     * Both are cleared so that later tests see English text.
     */
    @After
    fun resetLanguage() {
        val app = RuntimeEnvironment.getApplication()
        LanguageUtil.updateLocale(app, Locale.ENGLISH)
        app.getSharedPreferences(LanguageUtil.LOCALE_SP, Context.MODE_PRIVATE).edit().clear().commit()
        SpUtil.remove("language")
    }

    private fun userInfo(): UserInfoActivity {
        logIn()
        // The account safety row leads to the info screen only for a logged-in user, so logIn must
        // come first.
        route("/user/activity/accountSafe", AccountSafeActivity::class.java).root.click(R.id.accountLL)
        return open(UserInfoActivity::class.java)
    }

    private fun suggest() = route("/user/activity/suggest", UserSuggestActivity::class.java)

    /**
     * Reads the value text of a profile row; each row is an include with its own tv_item_value.
     */
    private fun View.value(item: Int) = findViewById<View>(item).text(R.id.tv_item_value)

    private fun pickPhoto(path: LocalMedia.() -> Unit) {
        // Takes the picker screen's start intent off the queue so that later started() calls see
        // the screens that follow. It then answers through the static listener as the picker
        // would, and idle lets the upload run.
        started()
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply(path)))
        idle()
    }

    @Test // job 7: sex, height, weight, tolerance and birthday picked, saved and shown; then log out
    fun profileFieldsAreSavedAndShownThenLogOut() {
        val screen = userInfo()
        val info = screen.root
        // Sets the wheel to index, or keeps the default when index is null (as for the birthday),
        // and confirms. It then waits until the row shows the expected text; when shown is null,
        // it waits only until the row no longer shows the please-choose placeholder.
        fun pick(item: Int, index: Int?, shown: String?) {
            info.click(item)
            ShadowDialog.getLatestDialog().apply {
                index?.let { findViewById<NumberPickerView>(R.id.npv_value).value = it }
                findViewById<View>(R.id.tv_confirm).performClick()
            }
            until { shown?.equals(info.value(item)) ?: (info.value(item) != s(R.string.choose_plz)) }
        }
        pick(R.id.item_gender, 0, s(R.string.male))
        pick(R.id.item_height, 50, "170cm")
        pick(R.id.item_weight, 35, "65kg")
        pick(R.id.item_suffer, 2, s(R.string.heavy))
        pick(R.id.item_age, null, null)
        val saved = backend.account(email)!!
        // Stored codes differ from wheel indexes. Male at index 0 is saved as 1, and the third
        // tolerance option at index 2 as 3. Height index 50 and weight index 35 are saved as 170
        // and 65.
        assertEquals(listOf("1", "170", "65", "3"), listOf("sex", "height", "weight", "tolerance").map { saved[it].asString })
        // The birthday is stored as a long, and the row must match AppUtil.timeToDate applied to
        // that stored value.
        assertEquals(AppUtil.timeToDate(saved["birthDate"].asLong), info.value(R.id.item_age))
        info.click(R.id.tv_logout)
        // Logging out leaves an empty token rather than none, and clears the cached user.
        assertEquals(listOf("", null), listOf(getUserToken(), UserInfoManager.userInfo))
        assertLeftForMain(screen)
    }

    @Test // job 7: a height or weight kept as an empty text opens its picker
    fun emptyHeightAndWeightOpenTheirPickers() {
        val info = userInfo().root
        // The empty texts are set after the screen is built, so only the click handlers see them.
        // A picker dialog must still open for each row.
        UserInfoManager.userInfo = UserInfoBean(height = "", weight = "", email = email)
        info.click(R.id.item_height)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Dismissed so that, if the weight click opened nothing, the latest dialog would be this
        // one, no longer showing, and the check below would fail.
        ShadowDialog.getLatestDialog().dismiss()
        info.click(R.id.item_weight)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test // job 7: nickname through its edit screen, avatar through the photo picker
    fun nicknameAndAvatarAreSaved() {
        val screen = userInfo()
        screen.root.click(R.id.item_nick)
        val nick = open(NickEditActivity::class.java)
        nick.root.fill(R.id.et_nick to "Neo")
        nick.root.click(R.id.tv_right)
        until { nick.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(nick).resultCode)
        // Robolectric does not hand a finished screen's result to its caller. The result is
        // delivered here by hand so the info screen refreshes its nickname row.
        shadowOf(screen).receiveResult(Intent(screen, NickEditActivity::class.java), Activity.RESULT_OK, null)
        assertEquals(listOf("Neo", "Neo"), listOf(screen.root.value(R.id.item_nick), backend.account(email)!!["nickName"].asString))
        screen.root.click(R.id.iv_avatar)
        pickPhoto { cutPath = photo.path }
        // The avatar upload finishes asynchronously. The stored URL is then downloaded and must
        // give back the photo's exact bytes.
        until { backend.account(email)!!.has("avatar") }
        assertArrayEquals(photo.readBytes(), URL(backend.account(email)!!["avatar"].asString).readBytes())
    }

    @Test // job 8: settings rows open the legal pages on the web route and account safety, which asks to log in
    fun settingsOpenLegalPagesAndAccountSafety() {
        val settings = route("/user/activity/setting", UserSettingActivity::class.java).root
        settings.click(R.id.ll_privacy_clause)
        val web = open(SimpleWebActivity::class.java)
        // The English page is loaded because the locale is English at this point.
        assertEquals("https://docs.example/privacy/index-en-us.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
        assertEquals(s(R.string.privacy_clause), web.root.text(R.id.tv_title))
        settings.click(R.id.ll_user_agreement)
        // Only the started intent is checked for this row. started() consumes it, so the next
        // start seen is the account safety screen.
        assertEquals("https://docs.example/condition/index-en-us.html", started()?.getStringExtra("url"))
        settings.click(R.id.accountSafeLL)
        open(AccountSafeActivity::class.java).root.click(R.id.accountLL)
        // While logged out, the account row shows a toast and starts the login screen instead of
        // the info screen.
        assertEquals(s(R.string.no_login), toast())
        assertStarted(LoginRegisterActivity::class.java)
    }

    @Test // job 9
    fun switchesToChineseFromTheMeTabAndReopensMainInChinese() {
        meTab().click(R.id.tv_language)
        val screen = open(LanguageActivity::class.java)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.item_english).findViewById<View>(R.id.iv_select).visibility)
        screen.root.click(R.id.item_chinese)
        screen.root.click(R.id.tv_right)
        assertEquals(Locale.CHINESE, LanguageUtil.getLocale(screen))
        // Both the locale and the stored language code change, and resources now resolve to
        // Chinese text.
        assertEquals("zh_CN", SpUtil.get("language", ""))
        assertEquals("男", s(R.string.male))
        assertTrue(screen.isFinishing)
        // Confirming finishes the language screen and starts MainActivity, whose third tab title
        // must already be in Chinese.
        val main = open(MainActivity::class.java)
        assertEquals("我的", main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.text)
    }

    @Test // job 10
    fun acceptsAndRefusesSharedDevices() {
        logIn()
        share("SN0001")
        share("SN0002")
        val screen = route("/user/activity/message", MessageActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.messageRv)
        val adapter = list.adapter as MessageListAdapter
        until { adapter.data.size == 2 }
        // The first message is accepted and the one left is refused. Only the accepted serial ends
        // up among the user's devices, and no share message remains.
        list.item(0).click(R.id.acceptBt)
        assertEquals(s(R.string.operation_successful), toast())
        until { adapter.data.size == 1 }
        list.item(0).click(R.id.refuseBt)
        until { adapter.data.isEmpty() }
        assertEquals(0, backend.shareMessages(email).size())
        assertEquals(listOf("SN0001"), backend.devices(email).map { it.asJsonObject["sn"].asString })
    }

    @Test // job 11
    fun meTabShowsTheAccountAndLeadsOn() {
        logIn()
        share("SN0001")
        val me = meTab()
        until { me.findViewById<View>(R.id.unreadView).visibility == View.VISIBLE }
        assertEquals(listOf("ann", email, "v1.0.1"), listOf(R.id.tv_name, R.id.tv_phone, R.id.tv_version_name).map { me.text(it) })
        me.click(R.id.tv_yijian)
        assertEquals("https://www.vendor.example/pages/contact", started()?.getStringExtra("url"))
        // started() consumes each intent, so every button is checked against its own screen in
        // turn.
        mapOf(R.id.tv_language to LanguageActivity::class.java, R.id.tv_setting to UserSettingActivity::class.java,
            R.id.messageIv to MessageActivity::class.java, R.id.iv_avatar to UserInfoActivity::class.java)
            .forEach { (button, screen) -> me.click(button); assertStarted(screen) }
    }

    @Test // job 11: logged out, the Me tab offers login instead of the account
    fun meTabLoggedOutOffersLogin() {
        val me = meTab()
        assertEquals(View.VISIBLE, me.findViewById<View>(R.id.group_un_login).visibility)
        assertEquals(View.GONE, me.findViewById<View>(R.id.messageIv).visibility)
        me.click(R.id.tv_login)
        assertStarted(LoginRegisterActivity::class.java)
    }

    @Test // job 12
    fun sendsFeedbackWithAPicture() {
        logIn()
        val screen = suggest()
        // The first grid cell opens the photo picker. The compressed path is what gets uploaded,
        // and one of the four image slots is then shown as used.
        screen.findViewById<RecyclerView>(R.id.imgSelectRv).item(0).click(R.id.fiv)
        pickPhoto { compressPath = photo.path }
        assertEquals("(${s(R.string.optional_filling)}，1 / 4)", screen.root.text(R.id.imgSelectCountTv))
        screen.root.fill(R.id.suggestContentEt to "The chair is great, thanks")
        screen.root.click(R.id.btn_commit)
        until { screen.isFinishing }
        assertEquals(s(R.string.submit_success), toast())
        // The feedback goes out as type 1, with the picture Base64-encoded in image1.
        val sent = backend.held("feedbacks", email)[0].asJsonObject
        assertEquals(listOf("The chair is great, thanks", "1"), listOf(sent["content"].asString, sent["type"].asString))
        assertEquals(Base64.getEncoder().encodeToString(photo.readBytes()), sent["image1"].asString)
    }

    @Test // rules: a nickname keeps letters, digits and CJK up to 10; feedback needs 10 characters
    fun nicknameAndFeedbackInputRules() {
        val nick = launch(NickEditActivity::class.java).findViewById<EditText>(R.id.et_nick)
        "Neo 2!\u597dabcdefghij".forEach { nick.append(it.toString()) }
        assertEquals("Neo2\u597dabcde", nick.text.toString())
        val feedback = suggest().root
        // Nine characters is one short of ten, so submitting only shows a toast and no request
        // reaches the backend.
        feedback.fill(R.id.suggestContentEt to "Too short")
        feedback.says(R.id.btn_commit, R.string.place_input_suggest)
        assertTrue(backend.calls().isEmpty())
    }
}
