/*
 * Login screen where the user enters an account, which must pass AppUtil.emailFormat, plus either
 * a password or a captcha code, and submits it through LoginViewModel.login. When loginBean emits,
 * the token, user and id are saved and the user is routed to SetPswActivity on first login or to
 * the main route otherwise. CaptchaViewModel fetches a code, and each captcha emission starts a
 * 60-second countdown that keeps the send button disabled. The shared loginType field is set by
 * the mode toggle and read on submit to decide which login argument receives the et_psw text. init
 * must run before any click because it creates the view models and the timer, and onDestroyView
 * cancels that timer.
 */
package com.melrirex.ogawaworld.user.fragment

import android.content.Intent
import android.os.CountDownTimer
import android.text.InputFilter
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.base.base.BaseFragment
import com.melrirex.base.utils.AppUtil
import com.melrirex.ogawaworld.basecommon.util.setUser
import com.melrirex.ogawaworld.basecommon.util.setUserId
import com.melrirex.ogawaworld.basecommon.util.setUserToken
import com.melrirex.ogawaworld.basecommon.widget.AutoLinkStyleTextView
import com.melrirex.ogawaworld.basecommon.widget.SpaceFilter
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.activity.ForgetPswActivity
import com.melrirex.ogawaworld.user.activity.SetPswActivity
import com.melrirex.ogawaworld.user.viewmodel.CaptchaViewModel
import com.melrirex.ogawaworld.user.viewmodel.LoginViewModel

import kotlinx.android.synthetic.main.fragment_login.*

/**
 * 用户登录fragment
 */
class LoginFragment : BaseFragment(), View.OnClickListener {

    // These are the two values of loginType, and the chosen string is also passed to login as its
    // mode argument.
    companion object {
        const val MOBILE = "email"
        const val MOBILE_CAPTCHA = "emailCaptcha"
    }

    // Starts in password mode to match the defaults set in initView, and only the tv_login_mode
    // click changes it.
    private var loginType = MOBILE

    private lateinit var loginViewModel: LoginViewModel
    private lateinit var captchaViewModel: CaptchaViewModel
    // Created in init and cancelled in onDestroyView, so init must run before either the captcha
    // observer or onDestroyView uses it.
    private lateinit var timer: CountDownTimer

    override fun getLayoutId(): Int {
        return R.layout.fragment_login
    }

    override fun init() {
        super.init()
        // Passing the fragment to ViewModelProviders.of scopes both view models to this fragment,
        // so they survive configuration changes.
        captchaViewModel = ViewModelProviders.of(this).get(CaptchaViewModel::class.java)
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
        stateObserver(captchaViewModel, true, true)
        stateObserver(loginViewModel, true, true)

        // Seeds the flag with false so that the non-null assertion in the send-code branch does
        // not throw on the first tap.
        captchaViewModel.isGetCode.value = false

        // Counts down 60000 ms with 1000 ms ticks. onTick shows whole seconds left by integer
        // division, so 59500 ms displays 59. onFinish restores the label and re-enables the
        // button.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onFinish() {
                tv_send_code.text = getString(R.string.send_code)
                tv_send_code.isEnabled = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_send_code.text = String.format(
                    resources.getString(R.string.minu_later_send),
                    millisUntilFinished / 1000
                )
            }
        }

        // Each captcha emission disables the send button and restarts the countdown, and the
        // button stays disabled until onFinish runs.
        captchaViewModel.captcha.observe(this, Observer {
            tv_send_code.isEnabled = false
            timer.start()
        })

        // The token, user and id are stored before navigating so the next screen can read them,
        // and both branches finish the host activity so Back does not return to login.
        loginViewModel.loginBean.observe(this, Observer {
            setUserToken(it.token)
            setUser(it.user)
            setUserId(it.user.id)

            if (it.firstLogin) {
                val intent = Intent(activity, SetPswActivity::class.java)
                startActivity(intent)
                activity?.finish()
            } else {
                // This route string must match the path registered with ARouter for the main
                // activity.
                ARouter.getInstance().build("/main/activity_main").navigation()
                activity?.finish()
            }

        })

        stateObserver(captchaViewModel, isShowDialog = false)
        stateObserver(loginViewModel, isShowDialog = false)

    }

    // Routes every tappable view to onClick and applies the password-mode defaults that correspond
    // to loginType starting as MOBILE.
    override fun initView() {
        tv_login_mode.setOnClickListener(this)
        tv_forget_psw.setOnClickListener(this)
        tv_send_code.setOnClickListener(this)
        iv_login.setOnClickListener(this)
        et_phone_login.setOnClickListener(this)
        iv_eyes.setOnClickListener(this)
        et_psw.setHint(R.string.input_psw)
        et_psw.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD

        // Caps the account at 50 characters and the password at 20, and also applies SpaceFilter
        // to both fields.
        et_phone_login.filters = arrayOf(InputFilter.LengthFilter(50), SpaceFilter())
        et_psw.filters = arrayOf(InputFilter.LengthFilter(20), SpaceFilter())

        iv_eyes.visibility = View.VISIBLE

        //密码显隐
        AppUtil.switchPasswordState(false, null, et_psw)

        // position is the index of the tapped link. 0 opens the service agreement and 1 opens the
        // privacy policy, both in the simple web activity with url and title extras; other
        // positions do nothing.
        autoLinkStyleTextView.setOnClickCallBack(object : AutoLinkStyleTextView.OnClickCallBack {
            override fun onEventCallBack(position: Int) {
                when (position) {
                    0 -> {
                        ARouter.getInstance()
                            .build("/common/activity_simple_web")
                            .withString(
                                "url",
                                "https://docs.vendor.example/condition/index-en-us.html"
                            )
                            .withString("title", getString(R.string.service_agreement))
                            .navigation()
                    }
                    1 -> {
                        ARouter.getInstance()
                            .build("/common/activity_simple_web")
                            .withString(
                                "url",
                                "https://docs.vendor.example/privacy/index-en-us.html"
                            )
                            .withString("title", getString(R.string.privacy_policy))
                            .navigation()
                    }
                }
            }
        })

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_login -> {
                val account = et_phone_login.text.toString()
                val psw = et_psw.text.toString()

                // Both modes need a correctly formatted account and a ticked agreement checkbox;
                // each failed check shows a toast and returns before login is called.
                if (account.isEmpty() || !AppUtil.emailFormat(account)) {
                    ToastUtils.showShort(getString(R.string.input_right_phone_num))
                    return
                }

                if (!checkbox.isChecked) {
                    ToastUtils.showShort(getString(R.string.no_agree_tip))
                    return
                }

                // et_psw holds either a password or a code. Password mode sends (account, null,
                // psw) and captcha mode sends (account, psw, null).
                when (loginType) {
                    MOBILE -> {
                        loginViewModel.login(account, null, psw, loginType)
                    }
                    MOBILE_CAPTCHA -> {
                        loginViewModel.login(account, psw, null, loginType)
                    }
                }


            }
            R.id.iv_eyes -> {//点击眼睛
                // isSelected serves as the visibility flag: when selected the text is shown
                // plainly, and when not it is masked.
                iv_eyes.isSelected = !iv_eyes.isSelected
                if (iv_eyes.isSelected) { //选中
                    et_psw.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); //"显示"
                } else {
                    et_psw.setTransformationMethod(PasswordTransformationMethod.getInstance()); //"隐藏"
                }
                //切换后将EditText光标置于末尾
                et_psw.setSelection(et_psw.text.length)

            }
            R.id.tv_send_code -> {//发送验证码
                val phoneLogin = et_phone_login.text.toString()
                if (phoneLogin.isEmpty()) {
                    ToastUtils.showShort(getString(R.string.input_email))
                    return
                }

                if (!AppUtil.emailFormat(phoneLogin)) {
                    ToastUtils.showShort(getString(R.string.input_right_phone_num))
                    return
                }

                // The flag is set to true before requesting, so repeated taps send only one
                // captcha request.
                if (!captchaViewModel.isGetCode.value!!) {//没有发送取验证码
                    captchaViewModel.isGetCode.value = true
                    captchaViewModel.getCaptcha(phoneLogin, "login")
                }
            }

            R.id.tv_login_mode -> {

                // The current mode is inferred from the label. A label reading code_login means
                // password mode is active, so the tap switches to captcha mode and relabels the
                // toggle psw_login.
                if (tv_login_mode.text == getString(R.string.code_login)) {
                    tv_login_mode.text = getString(R.string.psw_login)
                    tv_send_code.visibility = View.VISIBLE

                    loginType = MOBILE_CAPTCHA
                    et_psw.setHint(R.string.input_code)
                    // Codes use numeric input, and the eye toggle is hidden because codes are not
                    // masked.
                    et_psw.inputType = InputType.TYPE_CLASS_NUMBER

                    iv_eyes.visibility = View.GONE
                    //密码显隐
                    AppUtil.switchPasswordState(true, null, et_psw)
                } else {
                    tv_login_mode.text = getString(R.string.code_login)
                    tv_send_code.visibility = View.GONE

                    loginType = MOBILE
                    et_psw.setHint(R.string.input_psw)
                    et_psw.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD

                    // Resets the cap to 20 characters when returning to password mode.
                    et_psw.filters = arrayOf(InputFilter.LengthFilter(20))
                    iv_eyes.visibility = View.VISIBLE
                    //密码显隐
                    AppUtil.switchPasswordState(false, null, et_psw)
                }
                // Clears the field on every switch so text typed in one mode is never submitted as
                // the other.
                et_psw.setText("")
            }
            R.id.tv_forget_psw -> {//忘记密码
                val intent = Intent(activity, ForgetPswActivity::class.java)
                startActivity(intent)
            }
        }
    }

    // Cancelling stops pending onTick and onFinish calls from touching tv_send_code after its view
    // is gone.
    override fun onDestroyView() {
        super.onDestroyView()
        timer.cancel()
    }

}
