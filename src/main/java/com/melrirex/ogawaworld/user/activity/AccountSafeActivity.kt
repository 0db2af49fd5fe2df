/*
 * Account-and-security screen with three rows: account info, password change and account deletion.
 * Each row opens its page only when userToken is non-empty, and otherwise calls noLogin.
 */
package com.melrirex.ogawaworld.user.activity

import android.content.Intent
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.melrirex.base.base.BaseActivity
import com.melrirex.base.constants.PathConstants
import com.melrirex.ogawaworld.basecommon.util.userToken
import com.melrirex.ogawaworld.user.R

/**
 * Registered with ARouter under this path constant, so other modules can open the screen by path
 * without referencing the class.
 */
@Route(path = PathConstants.USER_ACCOUNT_SAFE_ACTIVITY)
class AccountSafeActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_account_safe
    }

    override fun initView() {
        super.initView()
        setTitle(getString(R.string.account_safe))

        findViewById<LinearLayout>(R.id.accountLL).setOnClickListener {
            // The token is read at click time, so a login or logout that happens after the screen
            // opened is still taken into account.
            if (userToken.isNullOrEmpty()) {
                noLogin()
            } else {
                startActivity(Intent(this,UserInfoActivity::class.java))
            }

        }
        findViewById<LinearLayout>(R.id.changePwdLL).setOnClickListener {
            if (userToken.isNullOrEmpty()) {
                noLogin()
            } else {
                startActivity(Intent(this,ModifyPwdActivity::class.java))
            }
        }
        findViewById<LinearLayout>(R.id.unreigsetLL).setOnClickListener {
            if (userToken.isNullOrEmpty()) {
                noLogin()
            } else {
                startActivity(Intent(this,UnregisterActivity::class.java))
            }
        }
    }
}
