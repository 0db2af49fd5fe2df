/*
 * Screen with two exits: back just closes it, while the rescan button closes it and returns an
 * intent whose rescan extra is true.
 */
package com.melrirex.ogawaworld.bleconnect.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.base.base.BaseActivity
import com.melrirex.ogawaworld.bleconnect.R

class ReasonActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_reason
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_rescan).setOnClickListener{
            val intent = Intent()
            intent.putExtra("rescan", true)
            // Back finishing without setResult also yields RESULT_CANCELED, so only the rescan
            // extra tells the two exits apart.
            setResult(RESULT_CANCELED, intent)
            finish()
        }
    }
}
