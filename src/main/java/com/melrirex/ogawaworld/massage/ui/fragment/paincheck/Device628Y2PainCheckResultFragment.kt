/*
 * Shows the results of a finished pain check: regional pain levels, a fatigue grade, and blood
 * oxygen and heart rate, each with a low, normal or high label. The screen fills in when the
 * sticky pain-data event arrives, which Device628Y2PainCheckFragment posts with the upload
 * response. The fatigue grade comes from that response, while every other value is read from the
 * shared chair model. A recommendation is requested at start, and the generate button sends the
 * latest recommendation command to the chair.
 */
package com.melrirex.ogawaworld.massage.ui.fragment.paincheck

import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.constants.LiveEventBusKeyConstants
import com.melrirex.ogawaworld.basecommon.constant.chair.Device628Y2Command
import com.melrirex.ogawaworld.basecommon.widget.CarDashboardView
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import com.melrirex.ogawaworld.massage.bean.painCheck.response.PostHealthCheckFatigueResponse
import com.melrirex.ogawaworld.massage.viewmodel.PainCheckResultViewModel
import com.melrirex.ogawaworld.massage.widget.BodyPainIndex
import com.melrirex.ogawaworld.massage.widget.dialog.HeartRateInstructionDialog

class Device628Y2PainCheckResultFragment : Device628Y2BaseFragment<PainCheckResultViewModel>() {

    /**
     * Created on the first tap of the instruction icon and reused on later taps.
     */
    private var heartRateInstructionDialog: HeartRateInstructionDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_pain_check_result
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_generate_massage).setOnClickListener {
            // "00" is appended to the recommended command. While no recommendation has arrived,
            // nothing is sent.
            viewModel.mRecommendationCommand.value?.let { bleHelper.sendCommand(Device628Y2Command.SEND_HEAD_RECOMMENDATION, it + "00") }
        }
        requireView().findViewById<ImageView>(R.id.iv_instruction).setOnClickListener {
            if (heartRateInstructionDialog == null) {
                heartRateInstructionDialog = HeartRateInstructionDialog(requireContext())
            }
            heartRateInstructionDialog!!.show()
        }
        // This observer only logs each recommendation; the button above reads the value straight
        // from the LiveData.
        viewModel.mRecommendationCommand.observeForever {
            Log.e("推荐程序指令", it)
        }

        // Builds a debug list of oxygen and heart rate pairs, one line per reading, by reading
        // back the view text and appending to it. heartRateList is indexed with the oxygen list's
        // indices, so it must have at least as many entries.
        for (i in 0 until device628Y2.bloodOxygenList.size) {
            requireView().findViewById<TextView>(R.id.tv_debug).text =
                requireView().findViewById<TextView>(R.id.tv_debug).text.toString() + "\n" +
                device628Y2.bloodOxygenList[i].toString() + "---" +
                        device628Y2.heartRateList[i].toString()
        }
        viewModel.getRecommendation()
        // observeSticky delivers the last posted event even if it was posted before this fragment
        // subscribed, so results appear whether the upload finished before or after this screen
        // opened.
        LiveEventBus.get(LiveEventBusKeyConstants.GET_PAIN_DATA_FROM_NET, PostHealthCheckFatigueResponse::class.java)
            .observeSticky(this) {
                // Pain levels come from the chair model, not from the event payload.
                requireView().findViewById<BodyPainIndex>(R.id.bodyPainIndex).setAche(
                    intArrayOf(
                        device628Y2.painCheckData.neck,
                        device628Y2.painCheckData.shoulderIn,
                        device628Y2.painCheckData.shoulderOut,
                        device628Y2.painCheckData.shoulder,
                        device628Y2.painCheckData.back,
                        device628Y2.painCheckData.waist
                    )
                )
                // The event's result field is the fatigue grade that setFatigue maps to a label.
                setFatigue(it.result)
                requireView().findViewById<TextView>(R.id.tv_blood_oxygen).text =
                    device628Y2.bloodOxygenResult.toString()
                requireView().findViewById<TextView>(R.id.tv_heart_rate).text =
                    device628Y2.heartRateResult.toString()
                requireView().findViewById<CarDashboardView>(R.id.cdv_oxygen)
                    .setValue(device628Y2.bloodOxygenResult.toFloat())
                requireView().findViewById<CarDashboardView>(R.id.cdv_heart)
                    .setValue(device628Y2.heartRateResult.toFloat())


                // Oxygen below 94 is labelled low; for example, 93 reads low and 94 reads normal.
                if (device628Y2.bloodOxygenResult < 94) {
                    requireView().findViewById<TextView>(R.id.tv_blood_result).text =
                        getString(R.string.pain_partial_small)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_blood_result).text =
                        getString(R.string.pain_normal)
                }

                // Heart rate counts as normal from 50 to 100 inclusive; 49 reads low and 101 reads
                // high.
                if (device628Y2.heartRateResult < 50) {
                    requireView().findViewById<TextView>(R.id.tv_heart_result).text =
                        getString(R.string.pain_partial_small)
                } else if (device628Y2.heartRateResult > 100) {
                    requireView().findViewById<TextView>(R.id.tv_heart_result).text =
                        getString(R.string.pain_partial_big)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_heart_result).text =
                        getString(R.string.pain_normal)
                }
            }
    }

    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        if (!isActive) return
    }

    /**
     * Maps grades 0 to 3 to a label and colour: 0 and 1 are green, 2 is yellow and 3 is red. Any
     * other value leaves the text and colour unchanged.
     */
    private fun setFatigue(fatigueIndex: Int) {
        when (fatigueIndex) {
            0 -> {
                requireView().findViewById<TextView>(R.id.tv_fatigue_index).text =
                    getString(R.string.pain_normal2)
                requireView().findViewById<TextView>(R.id.tv_fatigue_index).setTextColor(
                    resources.getColor(R.color.color_data_green)
                )
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.tv_fatigue_index).text =
                    getString(R.string.pain_light)
                requireView().findViewById<TextView>(R.id.tv_fatigue_index).setTextColor(
                    resources.getColor(R.color.color_data_green)
                )
            }
            2 -> {
                requireView().findViewById<TextView>(R.id.tv_fatigue_index).text =
                    getString(R.string.pain_medium)
                requireView().findViewById<TextView>(R.id.tv_fatigue_index).setTextColor(
                    resources.getColor(R.color.color_data_yellow)
                )
            }
            3 -> {
                requireView().findViewById<TextView>(R.id.tv_fatigue_index).text =
                    getString(R.string.pain_heavy)
                requireView().findViewById<TextView>(R.id.tv_fatigue_index).setTextColor(
                    resources.getColor(R.color.color_data_red)
                )
            }
        }
    }

    override fun setVMClass(): Class<PainCheckResultViewModel> {
        return PainCheckResultViewModel::class.java
    }
}
