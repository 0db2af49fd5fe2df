/*
 * A cancelable dialog that shows fault codes as text and offers two exits: open the fault
 * detection screen again, or just close. setErrorCode writes the codes as one comma-separated
 * line, or a fixed message when the list is empty.
 */
package com.melrirex.ogawaworld.massage.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2FaultDetectionActivity

class DetectionResultDialog(context: Context) : Dialog(context) {

    init {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(true)
        setContentView(R.layout.layout_dialog_detection_result)

        // The detection screen is started from this dialog's context before dismissing. Both
        // buttons end by closing the dialog.
        findViewById<TextView>(R.id.tv_start_over).setOnClickListener {
            context.startActivity(Intent(context, Device628Y2FaultDetectionActivity::class.java))
            dismiss()
        }

        findViewById<TextView>(R.id.tv_finish).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Codes below 10 are padded to two digits, so [3, 12, 7] becomes "03,12,07". New codes are
     * appended to whatever the view already shows, so a second call on the same dialog adds to the
     * first list.
     */
    fun setErrorCode(errorCode: ArrayList<Int>){
        if (errorCode.size == 0)
            findViewById<TextView>(R.id.tv_error_code).text = context.getString(R.string.detection_result_null)
        else{
            for (index in errorCode.indices){
                val code =  if (errorCode[index] > 9) errorCode[index].toString() else "0${errorCode[index]}"
                // The first code goes in without a comma, and every later code is preceded by one.
                if (findViewById<TextView>(R.id.tv_error_code).text.toString().isEmpty())
                    findViewById<TextView>(R.id.tv_error_code).text = code
                else
                    findViewById<TextView>(R.id.tv_error_code).text =
                        "${findViewById<TextView>(R.id.tv_error_code).text},$code"
            }
        }
    }
}
