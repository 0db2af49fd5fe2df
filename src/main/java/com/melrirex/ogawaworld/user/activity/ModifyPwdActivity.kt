/*
 * Change-password screen. The save action checks three fields, copies the old and new passwords
 * into viewModel.mModifyPwdRequest, and calls modifyPwd. The requestState observer reports the
 * result, and finishes the screen only on SUCCESS with an empty viewModel.msg. Three eye icons
 * each toggle masking on their own password field.
 */
package com.melrirex.ogawaworld.user.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.base.utils.CommonUtil
import com.melrirex.base.utils.statusbar.SystemStatusBarUtil
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.viewmodel.FAILURE
import com.melrirex.ogawaworld.user.viewmodel.ModifyPwdViewModel
import com.melrirex.ogawaworld.user.viewmodel.SUCCESS

class ModifyPwdActivity : BaseViewModelActivity<ModifyPwdViewModel>(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_pwd
    }

    override fun initView() {
        super.initView()
        setTitle(getString(R.string.modify_psw))
        setShowRight()
        setRightTitle(getString(R.string.save))
        setRightClickListener(this)
        findViewById<ImageView>(R.id.iv_eyes_old).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_eyes_new).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_eyes_new_confirm).setOnClickListener(this)

        SystemStatusBarUtil.getStatusBarHeight(this)

        // 2: request finished, 3: request failed
        viewModel.requestState.observe(this, Observer<Int?> {
            // On SUCCESS, an empty msg means the change went through: a success toast shows and
            // the screen closes. A non-empty msg is shown and the screen stays. Any value other
            // than SUCCESS or FAILURE is ignored.
            when (it) {
                SUCCESS -> {
                    if (viewModel.msg == "") {
                        ToastUtils.showShort(getString(R.string.modify_success), 1)
                        finish()
                    } else {
                        ToastUtils.showShort(viewModel.msg, 1)
                    }
                }

                FAILURE -> {
                    ToastUtils.showShort(viewModel.msg, 1)
                }
            }
        })
    }

    override fun setVMClass(): Class<ModifyPwdViewModel> {
        return ModifyPwdViewModel::class.java
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_right -> {
                // Returns early when CommonUtil.isFastClick() reports true, so a quick second tap
                // sends nothing.
                if (CommonUtil.isFastClick()) {
                    return
                }
                // Checks run in order: old empty, new empty, confirm empty, then a mismatch. The
                // first failing check shows its toast and stops. Example: old "a", new "b",
                // confirm "c" passes all three empty checks and stops at pwd_different. Text is
                // not trimmed, so " " counts as filled.
                if (findViewById<EditText>(R.id.et_old_pwd).text.toString().isEmpty()) {
                    ToastUtils.showShort(getString(R.string.input_old_pwd_plz))
                    return
                }
                if (findViewById<EditText>(R.id.et_new_pwd).text.toString().isEmpty()) {
                    ToastUtils.showShort(getString(R.string.input_new_pwd_plz))
                    return
                }
                if (findViewById<EditText>(R.id.et_new_pwd_again).text.toString().isEmpty()) {
                    ToastUtils.showShort( getString(R.string.input_new_pwd_again))
                    return
                }
                if (findViewById<EditText>(R.id.et_new_pwd).text.toString() !=
                    findViewById<EditText>(R.id.et_new_pwd_again).text.toString()) {
                    ToastUtils.showShort(getString(R.string.pwd_different))
                    return
                }
                // Only the old and new passwords go into the request. The confirmation field is
                // used just for the comparison above.
                viewModel.mModifyPwdRequest.oldPassword = findViewById<EditText>(R.id.et_old_pwd).text.toString()
                viewModel.mModifyPwdRequest.password = findViewById<EditText>(R.id.et_new_pwd).text.toString()
                viewModel.modifyPwd()
            }

            R.id.iv_eyes_old -> {
                // Flips the eye's selected state. Selected shows plain text through
                // HideReturnsTransformationMethod; unselected masks it again.
                findViewById<ImageView>(R.id.iv_eyes_old).isSelected =
                    !findViewById<ImageView>(R.id.iv_eyes_old).isSelected
                if (findViewById<ImageView>(R.id.iv_eyes_old).isSelected) {
                    findViewById<EditText>(R.id.et_old_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(R.id.et_old_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                findViewById<EditText>(R.id.et_old_pwd).setSelection(
                    findViewById<EditText>(R.id.et_old_pwd).text.length
                )
            }

            // Same toggle as the old-password eye, applied to et_new_pwd.
            R.id.iv_eyes_new -> {
                findViewById<ImageView>(R.id.iv_eyes_new).isSelected =
                    !findViewById<ImageView>(R.id.iv_eyes_new).isSelected
                if (findViewById<ImageView>(R.id.iv_eyes_new).isSelected) {
                    findViewById<EditText>(R.id.et_new_pwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(R.id.et_new_pwd).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(R.id.et_new_pwd).setSelection(
                    findViewById<EditText>(R.id.et_new_pwd).text.length
                )
            }

            // Same toggle again, for the confirmation field et_new_pwd_again.
            R.id.iv_eyes_new_confirm -> {
                findViewById<ImageView>(R.id.iv_eyes_new_confirm).isSelected =
                    !findViewById<ImageView>(R.id.iv_eyes_new_confirm).isSelected
                if (findViewById<ImageView>(R.id.iv_eyes_new_confirm).isSelected) {
                    findViewById<EditText>(R.id.et_new_pwd_again).transformationMethod = HideReturnsTransformationMethod.getInstance()
                } else {
                    findViewById<EditText>(R.id.et_new_pwd_again).transformationMethod = PasswordTransformationMethod.getInstance()
                }
                findViewById<EditText>(R.id.et_new_pwd_again).setSelection(
                    findViewById<EditText>(R.id.et_new_pwd_again).text.length
                )
            }
        }
    }
}
