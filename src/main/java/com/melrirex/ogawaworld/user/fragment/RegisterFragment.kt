/*
 * Runs the email sign-up screen, where the address is typed into the field with id et_phone. A
 * send-code tap checks the address format and sets captchaViewModel.isGetCode to block repeat
 * taps. It then asks registerViewModel whether the address is already registered. The isRegistered
 * observer either warns and clears the flag, or requests a captcha; when a captcha arrives, the
 * send button is disabled and a 60-second countdown starts. A register tap checks the address, the
 * agreement checkbox and the password length before calling doRegister, and success stores the
 * session and opens the main screen.
 */
package com.melrirex.ogawaworld.user.fragment

import android.os.CountDownTimer
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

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
import com.melrirex.ogawaworld.user.viewmodel.CaptchaViewModel
import com.melrirex.ogawaworld.user.viewmodel.RegisterViewModel

class RegisterFragment : BaseFragment(), View.OnClickListener {

    private lateinit var registerViewModel: RegisterViewModel
    private lateinit var captchaViewModel: CaptchaViewModel
    /**
     * Created in init and started only from the captcha observer. Because it is lateinit,
     * onDestroyView throws if init has not assigned it first.
     */
    private lateinit var timer: CountDownTimer

    override fun getLayoutId(): Int {
        return R.layout.fragment_register
    }

    override fun init() {
        super.init()
        registerViewModel = ViewModelProviders.of(this).get(RegisterViewModel::class.java)
        captchaViewModel = ViewModelProviders.of(this).get(CaptchaViewModel::class.java)
        stateObserver(registerViewModel, true, true)
        stateObserver(captchaViewModel, true, true)
        // Start the flag at false, since the send-code click reads it with !! and would throw on
        // null.
        captchaViewModel.isGetCode.value = false


        // Counts 60000 ms in 1000 ms ticks, and the label shows whole seconds by integer division,
        // so 59400 ms remaining shows 59.
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                requireView().findViewById<TextView>(R.id.tv_send_code).text =
                    String.format(
                        resources.getString(R.string.minu_later_send),
                        millisUntilFinished / 1000
                    )
            }

            // Restores the label and re-enables the button that the captcha observer disabled.
            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.tv_send_code).text =
                    getString(R.string.send_code)
                requireView().findViewById<TextView>(R.id.tv_send_code).isEnabled = true
            }
        }

        // Fires on successful registration and saves the token, user and user id before routing.
        // Finishing the host activity keeps back navigation from returning to sign-up.
        registerViewModel.register.observe(this, {
            /*设置Token与用户信息*/
            it.token.setUserToken()
            it.user.setUser()
            it.user.id.setUserId()
            /*跳转首页*/
            ARouter.getInstance().build("/main/activity_main").navigation()
            activity?.finish()
        })
        //验证码
        captchaViewModel.captcha.observe(this, {
            requireView().findViewById<TextView>(R.id.tv_send_code).isEnabled = false
            timer.start()
        })

        //注册
        registerViewModel.isRegistered.observe(this, {
            if (it) {
                ToastUtils.showShort(getString(R.string.has_register_email))
                captchaViewModel.isGetCode.value = false
            } else {
                //发送验证码
                captchaViewModel.getCaptcha(
                    requireView().findViewById<EditText>(R.id.et_phone).text.toString(),
                    "register"
                )
            }
        })

        stateObserver(registerViewModel, isShow = true, isShowToast = false)
        stateObserver(captchaViewModel, isShowToast = false)
    }

    override fun initView() {
        // Limits the address to 50 characters and applies SpaceFilter.
        requireView().findViewById<EditText>(R.id.et_phone).filters = arrayOf(
            InputFilter.LengthFilter(50),
            SpaceFilter()
        )
        requireView().findViewById<ImageView>(R.id.iv_register).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_send_code).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_eyes).setOnClickListener(this)

        // The position says which linked phrase was tapped. Position 0 opens the service agreement
        // and 1 opens the privacy policy, both in the shared web activity with url and title
        // extras; any other position does nothing.
        requireView().findViewById<AutoLinkStyleTextView>(R.id.autoLinkStyleTextView)
            .setOnClickCallBack { position ->
                when (position) {
                    0 -> {
                        ARouter.getInstance().build("/common/activity_simple_web")
                            .withString(
                                "url",
                                "https://docs.app.example/condition/index-en-us.html"
                            )
                            .withString("title", getString(R.string.service_agreement))
                            .navigation()
                    }
                    1 -> {
                        ARouter.getInstance().build("/common/activity_simple_web")
                            .withString(
                                "url",
                                "https://docs.app.example/privacy/index-en-us.html"
                            )
                            .withString("title", getString(R.string.privacy_policy))
                            .navigation()
                    }
                }
            }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Checks run in order: address, agreement checkbox, then password length. The first
            // failure shows a toast and returns, so doRegister runs only when all three pass. The
            // verification code is not checked here.
            R.id.iv_register -> {
                //注册
                val phoneNumber =
                    requireView().findViewById<EditText>(R.id.et_phone).text.toString()
                val verifyCode =
                    requireView().findViewById<EditText>(R.id.et_code).text.toString()
                val password =
                    requireView().findViewById<EditText>(R.id.et_psw).text.toString()
                if (phoneNumber.isEmpty() || !AppUtil.emailFormat(phoneNumber)) {
                    ToastUtils.showShort(getString(R.string.input_right_phone_num))
                    return
                }
                if (!requireView().findViewById<CheckBox>(R.id.checkbox).isChecked) {
                    ToastUtils.showShort(getString(R.string.no_agree_tip))
                    return
                }
                // At least six characters are needed: "abcde" is rejected and "abcdef" passes.
                if (password.length < 6) {
                    ToastUtils.showShort(getString(R.string.psw_format_error))
                    return
                }
                registerViewModel.doRegister(phoneNumber, verifyCode, password)
            }
            R.id.tv_send_code -> {
                val phoneNumber =
                    requireView().findViewById<EditText>(R.id.et_phone).text.toString()
                if (!AppUtil.emailFormat(phoneNumber)) {
                    ToastUtils.showShort(getString(R.string.input_right_phone_num))
                    return
                }
                when {
                    // While the flag is true, taps only log. The flag is set true before the
                    // asynchronous lookup, so a quick double tap starts only one lookup.
                    captchaViewModel.isGetCode.value!! -> {
                        Log.e("验证码", "禁止")
                    }
                    else -> {
                        Log.e("验证码", "OK")
                        captchaViewModel.isGetCode.value = true
                        //判断邮箱是否注册
                        registerViewModel.isRegistered(phoneNumber)
                    }
                }
            }
            R.id.iv_eyes -> {
                // Flipping the selected state picks the transformation: selected shows the
                // password as plain text, unselected masks it.
                requireView().findViewById<ImageView>(R.id.iv_eyes).isSelected =
                    !requireView().findViewById<ImageView>(R.id.iv_eyes).isSelected
                //密码可见
                if (requireView().findViewById<ImageView>(R.id.iv_eyes).isSelected) {
                    requireView().findViewById<EditText>(R.id.et_psw)
                        .transformationMethod =
                        HideReturnsTransformationMethod.getInstance()

                } else {
                    requireView().findViewById<EditText>(R.id.et_psw)
                        .transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor after the last character once the transformation has changed.
                requireView().findViewById<EditText>(R.id.et_psw)
                    .setSelection(requireView().findViewById<EditText>(R.id.et_psw).text.length)
            }
        }
    }

    /**
     * Cancelling stops further ticks, which would otherwise call requireView after the view is
     * gone and throw IllegalStateException.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer.cancel()
    }

}
