/*
 * Shows a setup step whose next button works only while the checkbox is ticked, and loads the
 * step's tip text and image from the fragment arguments "netTips" and "netImg". When next is
 * tapped, it checks location services. If they are off, a dialog offers to open the location
 * settings screen. Otherwise it asks the hosting WifiNetActivity, which this fragment requires as
 * its host, to switch to InputFragment.
 */
package com.melrirex.ogawaworld.wifinet.fragment

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import com.bumptech.glide.Glide
import com.melrirex.base.base.BaseFragment
import com.melrirex.ogawaworld.wifinet.R
import com.melrirex.ogawaworld.wifinet.activity.WifiNetActivity
import kotlinx.android.synthetic.main.fragment_start.*

class StartFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_start

    override fun initView() {
        // The button starts in the same state as the checkbox, and the listener below keeps the
        // two in step after that.
        iv_next.isEnabled = cb_step.isChecked
        cb_step.setOnCheckedChangeListener { _, isChecked ->
            iv_next.isEnabled = isChecked
        }
        iv_next.setOnClickListener {
            if (!isLocationEnabled()) {
                AlertDialog.Builder(requireContext())
                        .setMessage(getString(R.string.open_location))
                        .setNegativeButton(R.string.cancel) { dialog, which -> dialog.dismiss() }
                        .setPositiveButton(R.string.confirm) { dialog, which ->
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            // Opens the system location settings screen with request code 1, so
                            // the user can turn location on and then tap next again.
                            startActivityForResult(intent, 1)
                            dialog.dismiss()
                        }.show()
            } else {
                val activity = activity as WifiNetActivity
                activity.startToFragment(InputFragment())
            }
        }
        // The listener is already attached, so clearing the box here also disables the button, and
        // the user must tick it again each time the view is built.
        cb_step.isChecked = false
        val netTips = arguments?.getString("netTips", "")!!
        val netImg = arguments?.getString("netImg", "")
        (activity as WifiNetActivity).setTitleAndTip(getString(R.string.wifi_connect), netTips)
        // Glide loads the image from the "netImg" argument into iv_hand.
        Glide.with(this).load(netImg).into(iv_hand)
    }

    // On KitKat and later, any location mode other than OFF counts as enabled, and a missing
    // LOCATION_MODE setting counts as disabled. Older versions count location as enabled when the
    // allowed-providers string is non-empty.
    fun isLocationEnabled(): Boolean {
        var locationMode = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(activity!!.contentResolver, Settings.Secure.LOCATION_MODE)
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            val locationProviders: String = Settings.Secure.getString(activity!!.contentResolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED)
            return !TextUtils.isEmpty(locationProviders)
        }
    }

}
