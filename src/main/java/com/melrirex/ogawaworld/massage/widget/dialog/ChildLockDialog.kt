/*
 * A non-cancelable keypad dialog that collects up to four digits and shows how many have been
 * entered with four dot images. Each digit key appends to password, redraws the dots and calls
 * judge. Once four digits are in, a matching code sends one command through BleHelper and any
 * other code shows an error toast. The digits are not cleared after a check, so clearPwd or the
 * delete key must shorten the entry before another attempt can be typed.
 */
package com.melrirex.ogawaworld.massage.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.device628y3.R

class ChildLockDialog(context: Context) : Dialog(context), View.OnClickListener{

    /**
     * Holds the digits entered so far, from 0 to 4 characters. Its length decides how many dots
     * are shown.
     */
    private var password = ""
    /**
     * Holds the four dot views in entry order. It must keep four entries, because showPwdPoint
     * indexes it by every position in password.
     */
    private val mIvPassword = ArrayList<ImageView>()

    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setContentView(R.layout.layout_dialog_child_lock)

        findViewById<TextView>(R.id.tv_pwd_one).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pwd_two).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pwd_three).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pwd_four).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pwd_five).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pwd_six).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pwd_seven).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pwd_eight).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pwd_nine).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pwd_zero).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_delete_pwd).setOnClickListener(this)
        mIvPassword.add(findViewById(R.id.iv_pwd_one))
        mIvPassword.add(findViewById(R.id.iv_pwd_two))
        mIvPassword.add(findViewById(R.id.iv_pwd_three))
        mIvPassword.add(findViewById(R.id.iv_pwd_four))
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Every digit key uses the same guard: once four digits are held, further keys are
            // ignored until the entry is shortened or cleared.
            R.id.tv_pwd_one -> if (password.length < 4) {
                password += "1"
                showPwdPoint()
                judge()
            }
            R.id.tv_pwd_two -> if (password.length < 4) {
                password += "2"
                showPwdPoint()
                judge()
            }
            R.id.tv_pwd_three -> if (password.length < 4) {
                password += "3"
                showPwdPoint()
                judge()
            }
            R.id.tv_pwd_four -> if (password.length < 4) {
                password += "4"
                showPwdPoint()
                judge()
            }
            R.id.tv_pwd_five -> if (password.length < 4) {
                password += "5"
                showPwdPoint()
                judge()
            }
            R.id.tv_pwd_six -> if (password.length < 4) {
                password += "6"
                showPwdPoint()
                judge()
            }
            R.id.tv_pwd_seven -> if (password.length < 4) {
                password += "7"
                showPwdPoint()
                judge()
            }
            R.id.tv_pwd_eight -> if (password.length < 4) {
                password += "8"
                showPwdPoint()
                judge()
            }
            R.id.tv_pwd_nine -> if (password.length < 4) {
                password += "9"
                showPwdPoint()
                judge()
            }
            R.id.tv_pwd_zero -> if (password.length < 4) {
                password += "0"
                showPwdPoint()
                judge()
            }
            // Removes the last digit. On an empty entry it only redraws. judge is not called here,
            // so deleting never triggers a check.
            R.id.iv_delete_pwd -> {
                if (password.length > 1) password = password.substring(0, password.length - 1) else if (password.length == 1) password =
                    ""
                showPwdPoint()
            }
        }
    }

    //显示密码点
    private fun showPwdPoint() {
        // All dots are hidden first and then the first password.length are shown, so a delete also
        // hides the trailing dot. For example, "12" shows dots one and two.
        for (i in mIvPassword.indices) {
            mIvPassword[i].visibility = View.INVISIBLE
        }
        for (i in password.indices) {
            mIvPassword[i].visibility = View.VISIBLE
        }
    }

    //判断密码是否正确
    private fun judge() {
        // Only a full four-digit entry is checked, so the first three keys just update the dots.
        if (password.length < 4) return
        if (password == "0304") {
            BleHelper.getInstance(context).sendCommand("90")
        } else ToastUtils.showShort(context.getString(R.string.password_error))
    }

    /**
     * Clears the entry and hides all dots directly, without calling showPwdPoint, so the dialog is
     * ready for a fresh attempt.
     */
    fun clearPwd(){
        for (i in mIvPassword.indices) {
            mIvPassword[i].visibility = View.INVISIBLE
        }
        password = ""
    }
}
