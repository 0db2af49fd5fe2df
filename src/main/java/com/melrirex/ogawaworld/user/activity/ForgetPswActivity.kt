/*
 * Password-reset screen driven by ForgetPwdViewModel. Sending a code first checks the email
 * format, then asks the view model whether the account is registered. The isRegistered observer
 * then requests a captcha, and the captcha observer disables the send button and starts a
 * 60-second countdown that re-enables it. The confirm button checks email, code and both password
 * fields in that order, copies them into findPwdRequest and calls findPwd, whose outcome arrives
 * through msg. Two eye icons switch each password field between masked and plain text.
 */
package com.melrirex.ogawaworld.user.activity

import android.os.CountDownTimer
import android.text.InputFilter
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.base.utils.AppUtil
import com.melrirex.ogawaworld.basecommon.widget.SpaceFilter
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.viewmodel.ForgetPwdViewModel

/**
 * The same value is used as the captcha type and as findPwdRequest.type, so both steps of the
 * reset share it.
 */
const val TYPE = "reset"

class ForgetPswActivity : BaseViewModelActivity<ForgetPwdViewModel>(), View.OnClickListener {
    /**
     * Created in initView; the captcha observer starts it, so initView must run before any captcha
     * arrives.
     */
    private lateinit var timer: CountDownTimer
    override fun getLayoutId(): Int {
        return R.layout.activity_foget_psw
    }

    override fun initView() {
        super.initView()
        // Caps input at 50 characters and applies SpaceFilter as well.
        findViewById<EditText>(R.id.et_phone).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50), SpaceFilter())
        // onClick reads isGetCode with !!, so it is given a value here before any click can
        // arrive.
        viewModel.isGetCode.value = false
        // Runs for 60 s and ticks every 1 s.
        timer = object : CountDownTimer(60000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates to whole seconds; for example, 59500 ms left shows
                // 59.
                findViewById<TextView>(R.id.tv_send_code).text = String.format(resources.getString(R.string.minu_later_send), millisUntilFinished / 1000)
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tv_send_code).text = getString(R.string.send_code)
                findViewById<TextView>(R.id.tv_send_code).isEnabled = true
            }
        }
        // Any captcha emission, whatever its value, locks the send button until the countdown's
        // onFinish unlocks it.
        viewModel.captcha.observe(this) { _: String? ->
            findViewById<TextView>(R.id.tv_send_code).isEnabled = false
            timer.start()
        }
        // Only the exact string "OK" counts as success and closes the screen; any other message is
        // shown to the user as is.
        viewModel.msg.observe(this) { _: String ->
            if (viewModel.msg.value == "OK") {
                ToastUtils.showShort(getString(R.string.modify_success))
                finish()
            } else {
                ToastUtils.showShort(viewModel.msg.value)
            }
        }
        // Second step of sending a code: a captcha is requested only for a registered account.
        viewModel.isRegistered.observe(this) { registered: Boolean ->
             if (registered) {
                 val phone = findViewById<EditText>(R.id.et_phone).text.toString()
                viewModel.getCaptcha(phone, TYPE)
            } else {
                ToastUtils.showShort(getString(R.string.user_not_exits))
                // Clears the in-flight flag so that the send button can start a new attempt.
                viewModel.isGetCode.value = false
            }
        }
        findViewById<TextView>(R.id.tv_app_name).visibility = View.GONE
        findViewById<TextView>(R.id.tv_welcome).text = getString(R.string.find_psw)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_send_code).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_eyes).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_eyes_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_send_code -> {
                val phone = findViewById<EditText>(R.id.et_phone).text.toString()
                // The field is named for a phone number but is validated as an email address.
                if (phone.isBlank() || !AppUtil.emailFormat(phone)) {
                    ToastUtils.showShort(getString(R.string.input_right_phone_num))
                } else {
                    // isGetCode guards against repeated taps firing more checks while one attempt
                    // is running.
                    if (!viewModel.isGetCode.value!!) {
                        Log.e("验证码", "OK")
                        viewModel.isGetCode.value = true
                        viewModel.isRegistered(phone)
                    } else {
                        Log.e("验证码", "NO")
                    }
                }
            }
            R.id.iv_confirm -> {
                val phone = findViewById<EditText>(R.id.et_phone).text.toString()
                if (phone.isBlank()) {
                    ToastUtils.showShort(getString(R.string.input_email))
                    return
                }
                val code = findViewById<EditText>(R.id.et_code).text.toString()
                if (code.isBlank()) {
                    ToastUtils.showShort(getString(R.string.input_code))
                    return
                }
                val psw = findViewById<EditText>(R.id.et_psw).text.toString()
                if (psw.isBlank()) {
                    ToastUtils.showShort(getString(R.string.input_new_psw))
                    return
                }
                val pswAgain = findViewById<EditText>(R.id.et_psw_again).text.toString()
                if (pswAgain.isBlank()) {
                    ToastUtils.showShort(getString(R.string.input_new_pwd_again))
                    return
                }
                if (psw != pswAgain) {
                    ToastUtils.showShort(getString(R.string.pwd_different))
                    return
                }
                // These fields are filled only after every check above has passed, so findPwd
                // never runs with a blank field or mismatched passwords.
                viewModel.findPwdRequest.account = phone
                viewModel.findPwdRequest.type = TYPE
                viewModel.findPwdRequest.newPassword = psw
                viewModel.findPwdRequest.captcha = code
                viewModel.findPwd()
            }

            R.id.iv_eyes -> {
                // The selected state stands for "show plain text"; each tap flips it and picks the
                // matching transformation.
                findViewById<ImageView>(R.id.iv_eyes).isSelected = !findViewById<ImageView>(R.id.iv_eyes).isSelected
                if (findViewById<ImageView>(R.id.iv_eyes).isSelected) {
                    findViewById<EditText>(R.id.et_psw).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(R.id.et_psw).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor after the last character once the display mode has changed.
                findViewById<EditText>(R.id.et_psw).setSelection(findViewById<EditText>(R.id.et_psw).text.length)
            }

            R.id.iv_eyes_confirm -> {
                findViewById<ImageView>(R.id.iv_eyes_confirm).isSelected = !findViewById<ImageView>(R.id.iv_eyes_confirm).isSelected
                if (findViewById<ImageView>(R.id.iv_eyes_confirm).isSelected) {
                    findViewById<EditText>(R.id.et_psw_again).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(R.id.et_psw_again).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(R.id.et_psw_again).setSelection(findViewById<EditText>(R.id.et_psw_again).text.length)
            }
        }
    }

    /**
     * Supplies the class that BaseViewModelActivity uses for viewModel.
     */
    override fun setVMClass(): Class<ForgetPwdViewModel> {
        return ForgetPwdViewModel::class.java
    }
}
