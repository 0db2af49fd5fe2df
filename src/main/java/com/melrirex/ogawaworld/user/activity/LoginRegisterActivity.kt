/*
 * Hosts login and register fragments behind a two-tab switch with a sliding highlight image.
 * initView builds the fragment list, with login at index 0 and register at index 1, and shows
 * login. Each tab tap calls switchMode to move the highlight and switchFragment to swap the
 * visible fragment. The screen also shows a privacy dialog while agreement is missing, and toasts
 * on a sticky "token_expired" event.
 */
package com.melrirex.ogawaworld.user.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.base.BaseActivity
import com.melrirex.base.constants.PathConstants
import com.melrirex.ogawaworld.basecommon.util.agreePrivacyPolicy
import com.melrirex.ogawaworld.basecommon.util.getAgreePrivacyPolicy
import com.melrirex.ogawaworld.basecommon.widget.PrivacyPolicyDialog
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.fragment.LoginFragment
import com.melrirex.ogawaworld.user.fragment.RegisterFragment
import java.util.ArrayList

@Route(path = PathConstants.USER_LOGIN_ACTIVITY)
class LoginRegisterActivity : BaseActivity(), View.OnClickListener {
    /**
     * Index of the fragment shown now. switchFragment hides fragments[preIndex] when the target
     * has been added before.
     */
    private var preIndex: Int = 0
    private val fragments = ArrayList<Fragment>()
    /**
     * Read only when a fragment is added for the first time, to hide whatever is showing. It is
     * null before the first switch.
     */
    private var currentFragment: Fragment? = null
    private var noBackBtn = false
    override fun getLayoutId(): Int {
        return R.layout.activity_login_register
    }
    override fun initView() {
        super.initView()

        // When the caller passes noBackBtn=true, the back icon turns INVISIBLE, so it keeps its
        // layout space but cannot be seen or tapped.
        noBackBtn = intent.getBooleanExtra("noBackBtn", false)
        if (noBackBtn) {
            findViewById<ImageView>(R.id.iv_back).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.tv_login).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_register).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_switch_bg).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_login).isSelected = true
        findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
        // The order here fixes the indices that onClick passes to switchFragment.
        fragments.add(LoginFragment())
        fragments.add(RegisterFragment())
        // On this first call nothing is added and currentFragment is null, so the login fragment
        // is simply added.
        switchFragment(0)

        findViewById<ImageView>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
        // Agreeing stores the flag, calls initUM and dismisses the dialog. Exit finishes the
        // activity without calling agreePrivacyPolicy, so the dialog returns on the next launch.
        if (!getAgreePrivacyPolicy()) {
            val dialog = PrivacyPolicyDialog(this)
            dialog.setOnAgreeClickListener {
                agreePrivacyPolicy(true)
                initUM()
                dialog.dismiss()
            }
            dialog.setOnExitClickListener {
                finish()
            }
            dialog.show()
        }
        // observeSticky also delivers an event posted before this activity started observing. The
        // observer is bound to this activity's lifecycle.
        LiveEventBus.get("token_expired", String::class.java).observeSticky(this) {
            ToastUtils.showShort(getString(R.string.token_expird))
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_login -> {
                switchMode(v)
                switchFragment(0)
            }

            R.id.tv_register -> {
                switchMode(v)
                switchFragment(1)
            }

        }
    }

    // Moves the highlight background onto the tapped tab and updates the tab selection
    private fun switchMode(v: View?) {
        // Re-anchors the highlight's top and bottom constraints to the tapped tab's id so it lines
        // up vertically with that tab. Assigning layoutParams back applies the change. v!! throws
        // on null, but onClick only reaches here after matching a non-null id.
        val params =
            findViewById<ImageView>(R.id.iv_switch_bg).layoutParams as ConstraintLayout.LayoutParams
        params.topToTop = v!!.id
        params.bottomToBottom = v.id
        findViewById<ImageView>(R.id.iv_switch_bg).layoutParams = params
        // Selection is decided by comparing the tapped view with each tab, so exactly the tapped
        // tab ends up selected.
        findViewById<TextView>(R.id.tv_login).isSelected =
            v == findViewById<TextView>(R.id.tv_login)
        findViewById<TextView>(R.id.tv_register).isSelected =
            v == findViewById<TextView>(R.id.tv_register)
    }

    private fun switchFragment(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Example: login (0) is shown and register is tapped. Register is not added yet, so login
        // is hidden and register is added with its class name as tag, and preIndex becomes 1.
        // Tapping login later takes the else branch, which hides fragments[1] and shows
        // fragments[0].
        if (!fragments[index].isAdded) {
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            transaction.add(R.id.fl_container, fragments[index], fragments[index].javaClass.name)
        } else {
            transaction
                .hide(fragments[preIndex])
                .show(fragments[index])
        }
        currentFragment = fragments[index]
        preIndex = index
        // commitAllowingStateLoss lets the commit go through even after state is saved, at the
        // cost of possibly losing this transaction on restore.
        transaction.commitAllowingStateLoss()
    }
}
