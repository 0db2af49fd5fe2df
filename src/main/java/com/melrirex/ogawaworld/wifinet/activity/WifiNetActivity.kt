/*
 * Hosts the Wi-Fi networking flow as a back stack of fragments in fl_content, starting with
 * StartFragment. It copies setup extras from the intent into that fragment's arguments and keeps
 * h5Path and typeName so jumpToEditNameActivity can forward them. It stores a non-empty wifiRules
 * extra in the companion's WIFI_RULES. The activity finishes when a get_user_device event arrives.
 * On MIUI it probes Wi-Fi control at start and asks for the permission when the probe fails.
 */
package com.melrirex.ogawaworld.wifinet.activity

import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Route

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.base.BaseActivity
import com.melrirex.base.base.BaseFragment
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.utils.MiuiUtils
import com.melrirex.base.utils.OSUtils
import com.melrirex.ogawaworld.wifinet.R
import com.melrirex.ogawaworld.wifinet.fragment.StartFragment

@Route(path = PathConstants.WIFI_NET_ACTIVITY)
class WifiNetActivity : BaseActivity() {
    companion object {
        /**
         * Companion fields live for the whole process, so WIFI_RULES keeps the last non-empty
         * wifiRules even on later launches without one.
         */
        var FAIL_TIMES: Int = 0
        var WIFI_RULES = "OGAWATECH-WIFI"
    }

    private var h5Path:String = ""
    private var typeName:String = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_wifi_net_connect
    }
    private val manager = supportFragmentManager
    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            backTo()
        }
        val wifiRules = intent.getStringExtra("wifiRules")
        val bundle = Bundle()
        bundle.putString("imageSrc", intent.getStringExtra("imageSrc"))
        bundle.putString("netTips", intent.getStringExtra("netTips"))
        bundle.putString("netImg", intent.getStringExtra("netImg"))
        bundle.putString("typeCode", intent.getStringExtra("typeCode"))
        bundle.putString("imageSrc", intent.getStringExtra("imageSrc"))

        // The !! makes h5Path and typeName required extras: a launch without either one throws.
        h5Path = intent.getStringExtra("h5Path")!!
        typeName = intent.getStringExtra("typeName")!!

        if (wifiRules != null && wifiRules.isNotEmpty()) {
            WIFI_RULES = wifiRules
        }
        // EditNameActivity posts this event after binding or renaming, which closes this activity
        // too.
        LiveEventBus.get("get_user_device", String::class.java)
            .observe(this){
                finish()
            }
        startToFragment(StartFragment(), bundle)
        getMIUIPermission()
    }

    fun setTitleAndTip(title: String, tip: String) {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_tip).text = tip
    }

    fun startToFragment(fragment: BaseFragment, bundle: Bundle? = null) {
        val transaction = manager.beginTransaction()
        transaction.replace(R.id.fl_content, fragment)
        // Entries are named by fragment class, so popBackStack(name, flag) can return to a given
        // fragment type. Arguments are set before the commit, so they are in place when the
        // fragment attaches.
        transaction.addToBackStack(fragment.javaClass.name)
        if (bundle != null) {
            fragment.arguments = bundle
        }
        transaction.commitAllowingStateLoss()
    }

    /**
     * With a name, flag 0 pops down to that entry and keeps it, and POP_BACK_STACK_INCLUSIVE
     * removes it too. Without a name, only the top entry is popped.
     */
    fun popBackStack(name: String? = null, flag: Int = 0) {
        if (name != null) {
            manager.popBackStack(name, flag)
        } else {
            manager.popBackStack()
        }
    }

    private fun backTo() {
        // A count of 1 means only StartFragment is left, so back finishes the activity instead of
        // leaving fl_content empty.
        if (manager.backStackEntryCount > 1) {
            popBackStack()
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        backTo()
    }

    fun getMIUIPermission() {
        val startTime = System.currentTimeMillis()
        val wm = applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        var result = wm.disconnect()
        // From API 29, disconnect() is deprecated and returns false for ordinary apps, so result
        // is forced true. There only the 200 ms delay can show the dialog.
        if (Build.VERSION.SDK_INT >= 29) result = true
        // On MIUI a slow or refused disconnect means the Wi-Fi permission is blocked
        if (OSUtils.isMiui() && (System.currentTimeMillis() - startTime > 200 || !result)
        ) {
            // Cancel closes the networking screen, while Confirm opens MIUI's permission editor
            // and keeps it open.
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.set_wlan_authority_message))
                .setNegativeButton(R.string.cancel
                ) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .setPositiveButton(R.string.confirm
                ) { dialog, _ ->
                    MiuiUtils.jumpToPermissionsEditorActivity(this)
                    dialog.dismiss()
                }.show()
        }
    }

    fun jumpToEditNameActivity() {
        val editIntent = Intent(this, EditNameActivity::class.java)
        editIntent.putExtra("h5Path", h5Path)
        editIntent.putExtra("typeName", typeName)
        startActivity(editIntent)
    }

    /**
     * The extra is read on each access, and a missing netTips makes the cast throw.
     */
    val netTip: String get() {
        return intent.getStringExtra("netTips") as String
    }
}
