/*
 * Runs the live pain-check screen: a scanning image slides down, a progress bar advances, and six
 * body regions show pain levels as the chair reports them. initView starts the animation and a
 * timer-driven early progress, then requests user basic info, which the view model delivers back
 * so it can be sent to the chair over BLE. Each chair state change refreshes pulse, oxygen and
 * region values through updateUI. Once both the pain and oxygen checks are complete, the scan
 * stops, the check data is posted once, and the response is republished as a sticky event for the
 * result screen.
 */
package com.melrirex.ogawaworld.massage.ui.fragment.paincheck

import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.constants.LiveEventBusKeyConstants
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.constant.chair.Device628Y2Command
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import com.melrirex.ogawaworld.massage.bean.painCheck.response.PostHealthCheckFatigueResponse
import com.melrirex.ogawaworld.massage.viewmodel.PainCheckViewModel
import com.melrirex.ogawaworld.massage.widget.BodyPainIndex
import kotlinx.android.synthetic.main.fragment_device_628y2_pain_check.*

import java.util.Timer
import java.util.TimerTask

class Device628Y2PainCheckFragment : Device628Y2BaseFragment<PainCheckViewModel>() {

    /**
     * Held so stopAnimation can cancel the same animation that startAnimation attached to the scan
     * image.
     */
    private var translateAnimation: Animation? = null
    /**
     * Makes sure the check data is posted only once per fragment instance, because state changes
     * keep arriving after both checks finish.
     */
    private var isPost = false
    /**
     * Shared by startProgress, the neck branch of updateUI and onDestroyView, each of which
     * cancels it and sets it to null.
     */
    private var mTimer: Timer? = null

    override fun setVMClass(): Class<PainCheckViewModel> {
        return PainCheckViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_pain_check
    }

    override fun initView() {
        startAnimation()
        startProgress()
        // Every region starts at level 5 until recovery or updateUI supplies real values.
        bodyPainIndex.setAche(intArrayOf(5, 5, 5, 5, 5, 5))
        viewModel.mUserBasicInfo.observe(this) {
            LogUtils.e("发送基础信息命令:$it")
            bleHelper.sendCommand(Device628Y2Command.SEND_HEAD_BASIC_INFO, it)
        }
        // Marks the upload as successful in the chair model and republishes the response, which
        // the result fragment reads with observeSticky.
        viewModel.mPostHealthCheckFatigueResponse.observeForever {
            device628Y2.setPutPainCheckDataSuccess(true)
            LiveEventBus.get(LiveEventBusKeyConstants.GET_PAIN_DATA_FROM_NET, PostHealthCheckFatigueResponse::class.java).post(it)
        }
        // Requests the info that the mUserBasicInfo observer above forwards to the chair.
        viewModel.getUserBasicInfo()
    }

    override fun onResume() {
        super.onResume()
        recovery()
    }

    /**
     * 恢复进度条与身体疼痛指数显示
     */
    fun recovery() {
        // Saved values are restored only if at least one region is nonzero, so a fresh check keeps
        // the level-5 placeholders.
        if (device628Y2.painCheckData.neck != 0
            || device628Y2.painCheckData.shoulderIn != 0
            || device628Y2.painCheckData.shoulderOut != 0
            || device628Y2.painCheckData.shoulder != 0
            || device628Y2.painCheckData.back != 0
            || device628Y2.painCheckData.waist != 0
        ) {
            bodyPainIndex.setAche(
                intArrayOf(
                    device628Y2.painCheckData.neck,
                    device628Y2.painCheckData.shoulderIn,
                    device628Y2.painCheckData.shoulderOut,
                    device628Y2.painCheckData.shoulder,
                    device628Y2.painCheckData.back,
                    device628Y2.painCheckData.waist
                )
            )
        }
        // Each check position owns a band of 16 progress points, so the bar jumps to the start of
        // the current band; for example, checkPosition 3 gives (3 - 1) * 16 = 32.
        numberProgressBar.progress = (device628Y2.checkPosition - 1) * 16
    }

    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        if (device628Y2.isPainCheckComplete && device628Y2.isOxygenCheckComplete && !isPost) {
            isPost = true
            viewModel.postCheckData(requireContext())
        }

        // 改变界面状态
        try {
            // Any exception from updateUI is caught here, so it does not leave the state-change
            // callback.
            updateUI()
        } catch (e: Exception) {
            e.stackTrace
        }

    }

    fun updateUI() {
        tv_check_pulse_rate.text = device628Y2.heartRate.toString()
        tv_check_oxygen.text = device628Y2.bloodOxygen.toString()
        tv_sheet_state.isSelected = !device628Y2.isPainHandleState
        tv_handle_state.isSelected = !device628Y2.isCheckFingerState
        if (device628Y2.isPainCheckComplete && device628Y2.isOxygenCheckComplete) {
            stopAnimation()
        }
        // The positions map to bands: neck 0-16, inner shoulder 16-32, outer shoulder 32-48,
        // shoulder 48-64, back 64-80 and waist 80-99. Within a band, the bar is raised to the
        // band's floor if it is behind, then gains one point per state change until it reaches the
        // ceiling. For example, at the outer shoulder with progress 20, the bar is set to 32 and
        // then incremented to 33.
        when (device628Y2.checkPosition) {
            Device628Y2.PAIN_CHECK_POSITION_NECK -> {
                if (numberProgressBar.progress < 16) {
                    // If progress is at or below 5, it is raised to 5 and the start-up timer is
                    // cancelled; if the timer has already passed 5, it keeps running.
                    if (numberProgressBar.progress <= 5) {
                        numberProgressBar.progress = 5
                        if (mTimer != null) {
                            mTimer?.cancel()
                            mTimer = null
                        }
                    }
                    numberProgressBar.incrementProgressBy(1)
                }
                bodyPainIndex.setAcheSinglePosition(BodyPainIndex.POSITION_NECK, device628Y2.painCheckData.neck)
            }
            Device628Y2.PAIN_CHECK_POSITION_SHOULDER_IN -> {
                if (numberProgressBar.progress < 32) {
                    if (numberProgressBar.progress < 16) {
                        numberProgressBar.progress = 16
                    }
                    numberProgressBar.incrementProgressBy(1)
                }
                bodyPainIndex.setAcheSinglePosition(BodyPainIndex.POSITION_SHOULDER_IN, device628Y2.painCheckData.shoulderIn)
            }
            Device628Y2.PAIN_CHECK_POSITION_SHOULDER_OUT -> {
                if (numberProgressBar.progress < 48) {
                    if (numberProgressBar.progress < 32) {
                        numberProgressBar.progress = 32
                    }
                    numberProgressBar.incrementProgressBy(1)
                }
                bodyPainIndex.setAcheSinglePosition(BodyPainIndex.POSITION_SHOULDER_OUT, device628Y2.painCheckData.shoulderOut)
            }
            Device628Y2.PAIN_CHECK_POSITION_SHOULDER -> {
                if (numberProgressBar.progress < 64) {
                    if (numberProgressBar.progress < 48) {
                        numberProgressBar.progress = 48
                    }
                    numberProgressBar.incrementProgressBy(1)
                }
                bodyPainIndex.setAcheSinglePosition(BodyPainIndex.POSITION_SHOULDER, device628Y2.painCheckData.shoulder)
            }
            Device628Y2.PAIN_CHECK_POSITION_BACK -> {
                if (numberProgressBar.progress < 80) {
                    if (numberProgressBar.progress < 64) {
                        numberProgressBar.progress = 64
                    }
                    numberProgressBar.incrementProgressBy(1)
                }
                bodyPainIndex.setAcheSinglePosition(BodyPainIndex.POSITION_BACK, device628Y2.painCheckData.back)
            }
            Device628Y2.PAIN_CHECK_POSITION_WAIST -> {
                // The waist band stops at 99, so this path never fills the bar to 100.
                if (numberProgressBar.progress < 99) {
                    if (numberProgressBar.progress < 80) {
                        numberProgressBar.progress = 80
                    }
                    numberProgressBar.incrementProgressBy(1)
                }
                bodyPainIndex.setAcheSinglePosition(BodyPainIndex.POSITION_WAIST, device628Y2.painCheckData.waist)
            }
        }
    }

    private fun startAnimation() {
        // Skips the animation when the fragment is not added, because requireView below would
        // throw.
        if (!isAdded) {
            return
        }
        // Slides the scan image 620 pixels down over 5 seconds; with 40 repeats after the first
        // pass, it runs about 205 seconds unless stopAnimation cancels it first.
        translateAnimation = TranslateAnimation(0F, 0F, 0F, 620F)
        translateAnimation?.duration = 5000L
        translateAnimation?.repeatCount = 40
        translateAnimation?.repeatMode = Animation.RESTART
        translateAnimation?.startNow()
        requireView().findViewById<ImageView>(R.id.iv_check_scan).animation = translateAnimation
    }

    private fun startProgress() {
        // Ticks start at once and repeat every 1.5 s; each one hops to the UI thread and is
        // skipped while isActive is false. A tick adds 1 and, while the bar is still under 10,
        // adds another, so from 0 the bar reads 2, 4, 6, 8, 10, then 11 on the sixth tick, about
        // 7.5 s in, when the timer cancels itself.
        mTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    ThreadUtils.runOnUiThread {
                        if (!isActive) return@runOnUiThread
                        numberProgressBar.incrementProgressBy(1)
                        if (numberProgressBar.progress < 10) {
                            numberProgressBar.incrementProgressBy(1)
                        } else {
                            if (mTimer != null) {
                                mTimer?.cancel()
                                mTimer = null
                            }
                        }
                    }
                }
            }, 0, 1500)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // initView starts the timer again when the view comes back.
        mTimer?.cancel()
        mTimer = null
    }

    /**
     * Called when both checks are complete; it stops the scan image and the wave view animation
     * but leaves the progress bar as it is.
     */
    fun stopAnimation() {
        if (translateAnimation != null) {
            translateAnimation?.cancel()
        }
        double_wave_view.setAnim(false)
    }
}
