/*
 * Lets the user edit their nickname. It pre-fills the field from UserInfoManager, limits what can
 * be typed, and shows a live "n/10" counter. A nickname is submitted through the view model only
 * if it changed. When the view model publishes updated user info, the activity stores it, returns
 * RESULT_OK and closes.
 */
package com.melrirex.ogawaworld.user.activity

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.UserInfoManager
import com.melrirex.ogawaworld.user.viewmodel.UserInfoEditViewModel
import kotlinx.android.synthetic.main.activity_edit_nick.*
import java.util.regex.Matcher
import java.util.regex.Pattern

class NickEditActivity : BaseViewModelActivity<UserInfoEditViewModel>(), TextWatcher {

    override fun getLayoutId() = R.layout.activity_edit_nick

    override fun setVMClass() = UserInfoEditViewModel::class.java

    override fun initView() {
        super.initView()
        stateObserver(true)

        // This fires once editUserInfo delivers new info. The stored user info is updated before
        // the result is set and the screen closes.
        viewModel.userInfo.observe(this) {
            UserInfoManager.setUserInfo(it)
            setResult(Activity.RESULT_OK)
            finish()
        }

        val userInfo = UserInfoManager.getUserInfo()

        // A null user info or an empty nickname leaves the field blank. The field is filled here,
        // before the filters and the text listener are attached.
        if (!userInfo?.nickName.isNullOrEmpty()) {
            et_nick.text = Editable.Factory.getInstance().newEditable(userInfo?.nickName)
        }

        //限制输入表情/空格/特殊符号
        setEditTextFilter(et_nick)

        et_nick.addTextChangedListener(this)

        // The listener was attached after the pre-fill, so the counter is set once here by hand.
        // For example, a stored nickname "abc" shows "3/10".
        tv_nick_remain.text = et_nick.text.length.toString() + "/10"

        tv_right.setOnClickListener {
            val last = et_nick.text.toString()
            // Unchanged text closes the screen without a request. With no stored info, the
            // nickName is null, so even empty text is sent.
            if (last == userInfo?.nickName) {
                finish()
                return@setOnClickListener
            }
            viewModel.editUserInfo(
                last,
                UserInfoEditViewModel.NICK // 1 修改昵称
            )
        }

        iv_back.setOnClickListener { finish() }

    }

    /**
     * The filters run in order on each insertion, and each can reject the whole inserted chunk by
     * returning "". Returning null keeps the chunk as typed.
     */
    private fun setEditTextFilter(editText: EditText) {
        val filter =
            InputFilter { source, start, end, dest, dstart, dend ->
                if (source == " ") {
                    return@InputFilter ""
                } else return@InputFilter null
            }
        val filter2 =
            InputFilter { source, start, end, dest, dstart, dend ->
                val p = Pattern.compile("[a-zA-Z0-9|\u4e00-\u9fa5]+") // 特殊符号
                val m: Matcher = p.matcher(source.toString())
                if (!m.matches()) {
                    return@InputFilter ""
                } else {
                    return@InputFilter null
                }
            }
        // LengthFilter caps the text at 10 characters, the same limit the counter displays.
        editText.filters = arrayOf(filter, filter2, InputFilter.LengthFilter(10)) // 设置输入长度
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        tv_nick_remain.text = "${et_nick.text.length}/10"
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

}
