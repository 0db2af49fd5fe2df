package com.melrirex.ogawaworld.user

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.melrirex.ogawaworld.basecommon.util.*
import com.melrirex.ogawaworld.user.activity.*
import com.melrirex.ogawaworld.user.fragment.LoginFragment
import com.melrirex.ogawaworld.user.fragment.RegisterFragment
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import standin.backend.BackendStandIn

class AccountTest : UserSession() {
    private fun login() = route("/user/activity_login", LoginRegisterActivity::class.java)

    /**
     * Opens the account-safety screen by route and clicks the row with the given id.
     */
    private fun safety(row: Int) = route("/user/activity/accountSafe", AccountSafeActivity::class.java).root.click(row)

    /**
     * From the login tab, taps "forgot password" and returns the root view of the reset screen.
     */
    private fun forgotten(): View {
        login().tab<LoginFragment>().click(R.id.tv_forget_psw)
        return open(ForgetPswActivity::class.java).root
    }

    /**
     * Fills the old, new and repeated passwords, then taps the title's right button. It returns
     * the activity so the caller can poll `isFinishing` or read the toast.
     */
    private fun changePassword(old: String, new: String, again: String): ModifyPwdActivity {
        safety(R.id.changePwdLL)
        return open(ModifyPwdActivity::class.java).apply {
            root.fill(R.id.et_old_pwd to old, R.id.et_new_pwd to new, R.id.et_new_pwd_again to again)
            root.click(R.id.tv_right)
        }
    }

    @Test // job 1: first-open privacy dialog, terms link, password login
    fun logsInByPasswordAndOpensTheMainScreen() {
        val id = backend.registerUser(email, "secret1")
        val screen = login()
        // The first open shows the privacy dialog, and agreeing sets the stored agreement flag.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(getAgreePrivacyPolicy())
        val form = screen.tab<LoginFragment>()
        val terms = form.findViewById<TextView>(R.id.autoLinkStyleTextView)
        (terms.text as Spanned).getSpans(0, terms.length(), ClickableSpan::class.java)[1].onClick(terms)
        assertEquals("https://docs.vendor.example/privacy/index-en-us.html", started()?.getStringExtra("url"))
        form.fill(R.id.et_phone_login to email, R.id.et_psw to "secret1")
        form.click(R.id.checkbox)
        form.click(R.id.iv_login)
        // The token is stored only after the login response, so the test polls for it.
        until { getUserToken().isNotEmpty() }
        assertEquals(listOf(id.toString(), email), listOf(getUserId(), getUser()?.email))
        assertLeftForMain(screen)
    }

    @Test // jobs 1 and 3: e-mail code login of a new address, then its first password
    fun logsInByCodeThenSetsTheFirstPassword() {
        val screen = login()
        val form = screen.tab<LoginFragment>()
        form.click(R.id.tv_login_mode)
        form.fill(R.id.et_phone_login to email)
        form.click(R.id.tv_send_code)
        // The disabled send button is taken as the sign that the code request went out, before the
        // code is read from the backend.
        until { !form.findViewById<View>(R.id.tv_send_code).isEnabled }
        form.fill(R.id.et_psw to backend.captcha(email, "login"))
        form.click(R.id.checkbox)
        form.click(R.id.iv_login)
        until { getUserToken().isNotEmpty() }
        // A new address that logs in by code closes the login screen and is taken to set a first
        // password.
        assertTrue(screen.isFinishing)
        val set = open(SetPswActivity::class.java)
        set.root.fill(R.id.et_psw to "secret1")
        set.root.click(R.id.iv_next)
        until { set.isFinishing }
        assertEquals("secret1", password())
        assertLeftForMain(set)
    }

    @Test // job 2
    fun registersWithAnEmailCode() {
        val screen = login()
        screen.root.click(R.id.tv_register)
        val form = screen.tab<RegisterFragment>()
        form.fill(R.id.et_phone to email)
        form.click(R.id.tv_send_code)
        // The register code exists only once the request has reached the backend.
        until { backend.captcha(email, "register") != null }
        form.fill(R.id.et_code to backend.captcha(email, "register"), R.id.et_psw to "secret1")
        form.click(R.id.checkbox)
        form.click(R.id.iv_register)
        until { getUserToken().isNotEmpty() }
        assertEquals(listOf("secret1", backend.account(email)!!["userId"].asString), listOf(password(), getUserId()))
        assertLeftForMain(screen)
    }

    @Test // job 4
    fun resetsAForgottenPassword() {
        backend.registerUser(email, "secret1")
        val form = forgotten()
        form.fill(R.id.et_phone to email)
        form.click(R.id.tv_send_code)
        until { backend.captcha(email, "reset") != null }
        form.fill(R.id.et_code to backend.captcha(email, "reset"), R.id.et_psw to "newpass1", R.id.et_psw_again to "newpass1")
        form.click(R.id.iv_confirm)
        // A reset is done when the backend holds the new password and the success toast shows.
        until { password() == "newpass1" && toast() == s(R.string.modify_success) }
    }

    @Test // job 5
    fun changesThePassword() {
        logIn()
        val screen = changePassword("secret1", "newpass1", "newpass1")
        until { screen.isFinishing }
        assertEquals(listOf(s(R.string.modify_success), "newpass1"), listOf(toast(), password()))
    }

    @Test // job 6
    fun unregistersAfterConfirming() {
        logIn()
        safety(R.id.unreigsetLL)
        val screen = open(UnregisterActivity::class.java)
        screen.root.click(R.id.tv_confirm)
        // A second confirm, inside the dialog, is what triggers the unregister.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        until { getUserToken().isEmpty() }
        // The backend account is deleted and the local user is cleared.
        assertNull(backend.account(email))
        assertNull(getUser())
        assertLeftForMain(screen)
    }

    @Test // rules: e-mail format, terms box and password length stop login and register before any request
    fun loginAndRegisterCheckAddressTermsAndPasswordLength() {
        backend.registerUser(email, "secret1")
        val screen = login()
        val form = screen.tab<LoginFragment>()
        // An empty address and one without a dotted domain give the same message. A valid address
        // still fails while the terms box is unticked.
        listOf("" to R.string.input_right_phone_num, "ann@example" to R.string.input_right_phone_num, email to R.string.no_agree_tip)
            .forEach { (address, message) -> form.fill(R.id.et_phone_login to address); form.says(R.id.iv_login, message) }
        form.click(R.id.tv_login_mode)
        form.fill(R.id.et_phone_login to "")
        form.says(R.id.tv_send_code, R.string.input_email)
        screen.root.click(R.id.tv_register)
        val register = screen.tab<RegisterFragment>()
        listOf("ann.example.com" to R.string.input_right_phone_num, email to R.string.no_agree_tip)
            .forEach { (address, message) -> register.fill(R.id.et_phone to address); register.says(R.id.iv_register, message) }
        // Once the terms are ticked, a five-character password is rejected.
        register.click(R.id.checkbox)
        register.fill(R.id.et_psw to "12345")
        register.says(R.id.iv_register, R.string.psw_format_error)
        register.click(R.id.tv_send_code)
        until { toast() == s(R.string.has_register_email) }
        // The only request made across all the checks above is the registration lookup triggered
        // by the send-code tap.
        assertEquals(listOf("GET /api/uac/v1/user/isRegister"), backend.calls())
    }

    @Test // rules: empty fields and password match on the reset and change forms
    fun passwordFormsCheckEmptyFieldsAndMatch() {
        logIn()
        val reset = forgotten()
        // Each round first clicks confirm and expects the message for the next empty field, then
        // fills that field. The list order is therefore the order of the checks.
        listOf(R.id.et_phone to R.string.input_email, R.id.et_code to R.string.input_code, R.id.et_psw to R.string.input_new_psw,
            R.id.et_psw_again to R.string.input_new_pwd_again).forEach { (field, message) ->
            reset.says(R.id.iv_confirm, message)
            // Values are "pass" plus the field id, so the new and repeated passwords differ and
            // the final click reports a mismatch.
            reset.fill(field to if (field == R.id.et_phone) email else "pass$field")
        }
        reset.says(R.id.iv_confirm, R.string.pwd_different)
        // With every field empty, the old password is reported first.
        val change = changePassword("", "", "").root
        assertEquals(s(R.string.input_old_pwd_plz), toast())
        listOf(R.id.et_old_pwd to R.string.input_new_pwd_plz, R.id.et_new_pwd to R.string.input_new_pwd_again,
            R.id.et_new_pwd_again to R.string.pwd_different).forEach { (field, message) ->
            change.fill(field to "pass$field")
            change.says(R.id.tv_right, message)
        }
        // No validation failure may post anything to the backend.
        assertTrue(backend.calls().none { it.startsWith("POST") })
    }

    @Test // rules: refusals of the server and a lost connection are shown and keep the screen open
    fun refusalsAndLostConnectionKeepTheScreen() {
        logIn()
        val screen = login()
        screen.tab<LoginFragment>().apply {
            fill(R.id.et_phone_login to email, R.id.et_psw to "wrong1")
            click(R.id.checkbox)
            click(R.id.iv_login)
        }
        // The server's refusal text is shown as the toast, and the login screen stays open.
        until { toast() == "Wrong e-mail address or password" }
        assertFalse(screen.isFinishing)
        val reset = forgotten()
        reset.fill(R.id.et_phone to "nobody@example.com")
        reset.click(R.id.tv_send_code)
        until { toast() == s(R.string.user_not_exits) }
        val change = changePassword("wrong1", "newpass1", "newpass1")
        until { toast() == "The old password is wrong" }
        val base = backend.baseUrl()
        backend.stop()
        // The backend is stopped but its old base URL is kept as the property value, so later
        // requests reach a closed port.
        System.setProperty(BackendStandIn.BASE_URL_PROPERTY, base)
        idle(1100)
        change.root.fill(R.id.et_old_pwd to "secret1")
        change.root.click(R.id.tv_right)
        // The connection failure is shown as a toast naming the local host. The screen stays open
        // and the stored password is unchanged.
        until { toast()!!.contains("127.0.0.1") }
        assertFalse(change.isFinishing)
        assertEquals("secret1", password())
    }
}
