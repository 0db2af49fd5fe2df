/*
 * Shows a running log of the messages posted on the DEBUG_BLE_INFO and DEBUG_BLE_ERROR
 * LiveEventBus channels, both written into the same text view.
 */
package com.melrirex.ogawaworld.massage.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.ogawaworld.device628y3.R

///蓝牙接收调试activity
class Device628Y2DebugActivity : AppCompatActivity() {
    private var count = 0
    private var errorCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_628y2_debug)
        findViewById<NestedScrollView>(R.id.scrollView).fullScroll(View.FOCUS_DOWN)
        // Each observer is bound to this activity's lifecycle and appends every message on its own
        // line. It clears the whole text once the view passes 300 lines, so the log cannot keep
        // growing. The info and error observers differ only in their channel.
        LiveEventBus.get("DEBUG_BLE_INFO", String::class.java)
            .observe(this) {
                findViewById<TextView>(R.id.tv_debug).text =
                    findViewById<TextView>(R.id.tv_debug).text.toString() + "\n$it"
                if (findViewById<TextView>(R.id.tv_debug).lineCount > 300) {
                    findViewById<TextView>(R.id.tv_debug).text = ""
                }
            }
        LiveEventBus.get("DEBUG_BLE_ERROR", String::class.java)
            .observe(this) {
                findViewById<TextView>(R.id.tv_debug).text =
                    findViewById<TextView>(R.id.tv_debug).text.toString() + "\n$it"
                if (findViewById<TextView>(R.id.tv_debug).lineCount > 300) {
                    findViewById<TextView>(R.id.tv_debug).text = ""
                }
            }
    }
}
