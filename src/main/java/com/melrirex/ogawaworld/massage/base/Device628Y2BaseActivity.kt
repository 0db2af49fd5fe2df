/*
 * Base activity for the chair screens. It turns chair state updates into dialogs that the user
 * sees. In onCreate it creates the dialogs and registers itself as a BLE data callback, which
 * onDestroy removes again. It closes itself when a disconnect event arrives. Each
 * armchairStateChange first runs the overridable device628Y2StateChange hook. Only while the
 * activity is resumed does it then sync the child lock, anti-pinch and malfunction detection
 * dialogs with the shared Device628Y2 flags, show any detection result, and finally call
 * Device628Y2Util.setCurProgram.
 */
package com.melrirex.ogawaworld.massage.base

import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.ble.BleArmchairCallback
import com.melrirex.ogawaworld.basecommon.ble.BleHelper
import com.melrirex.ogawaworld.basecommon.ble.BleTransferController
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.widget.dialog.AntiPinchDialog
import com.melrirex.ogawaworld.massage.widget.dialog.ChildLockDialog
import com.melrirex.ogawaworld.massage.widget.dialog.DetectingMalfunctionDialog
import com.melrirex.ogawaworld.massage.widget.dialog.DetectionResultDialog

abstract class Device628Y2BaseActivity<VM : BaseViewModel> : BaseViewModelActivity<VM>(),
    BleArmchairCallback {
    /**
     * Assigned in onCreate, so subclasses must not touch it before super.onCreate has run.
     */
    protected lateinit var bleHelper: BleHelper

    /**
     * 儿童锁弹框
     */
    private var childLockDialog: ChildLockDialog? = null

    /**
     * 防夹弹框
     */
    private var antiPinchDialog: AntiPinchDialog? = null

    /**
     * 检测故障弹框
     */
    private var detectingMalfunctionDialog: DetectingMalfunctionDialog? = null

    /**
     * activity 处于 onResume - onPause 状态, 值为 true , 其他时刻为 false
     */
    private var isActive = false


    /**
     * 用于activity 判断状态改变
     */
    protected val device628Y2 = Device628Y2.getInstance()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bleHelper = BleHelper.getInstance(this)
        childLockDialog = ChildLockDialog(this)
        antiPinchDialog = AntiPinchDialog(this)
        detectingMalfunctionDialog = DetectingMalfunctionDialog(this)

        BleTransferController.INSTANCE.registerBleDataCallback(this)

        // The observer is tied to this activity's lifecycle and ignores the posted value, so any
        // event on this key closes the screen.
        LiveEventBus.get(
            "BLE_STATUS_DISCONNECT", Boolean::class.java
        ).observe(this) {
            finish()
        }

    }

    override fun initView() {
        super.initView()
    }

    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onPause() {
        super.onPause()
        isActive = false
    }

    override fun onDestroy() {
        super.onDestroy()
        BleTransferController.INSTANCE.unRegisterBleDataCallback(this)
    }

    /**
     * The hook always runs, even while paused. The dialogs are updated only when isActive is true.
     */
    override fun armchairStateChange(data: String) {
        this.device628Y2StateChange()
        if (isActive) {
            // The dialog needs power on, the lock engaged and the unlock flag off. clearPwd runs
            // before show so that earlier input is not shown again.
            if (device628Y2.isPowerState && device628Y2.isChildLockState && !device628Y2.isChildUnlockStatus) {
                if (childLockDialog == null) {
                    childLockDialog = ChildLockDialog(this)
                }
                if (!childLockDialog!!.isShowing) {
                    childLockDialog!!.clearPwd()
                    childLockDialog!!.show()
                }
            } else {
                // The toast appears only when a showing dialog is closed here. When power is off,
                // device628Y2StateChange has already closed it, so no unlock toast is shown.
                if (childLockDialog != null && childLockDialog!!.isShowing) {
                    childLockDialog!!.dismiss()
                    ToastUtils.showShort(getString(R.string.children_lock_already_unlocked))
                }
            }

            //非按摩模式下才弹窗
            if (localClassName != "massage.ui.activity.Device628Y2MassageActivity") {
                if (device628Y2.isLegStretchAntiPinchFlag || device628Y2.isLegLiftAntiPinchFlag || device628Y2.isBackAntiPinchFlag) {
                    if (antiPinchDialog == null) {
                        antiPinchDialog = AntiPinchDialog(this)
                    }
                    if (!antiPinchDialog!!.isShowing) {
                        // If several flags are set, leg stretch wins over leg lift, and leg lift
                        // wins over back. The position is set only before showing, so a dialog
                        // that is already open keeps its first position.
                        if (device628Y2.isLegStretchAntiPinchFlag) {
                            antiPinchDialog!!.setPosition(AntiPinchDialog.POSITION_LEG_STRETCH)
                        } else if (device628Y2.isLegLiftAntiPinchFlag) {
                            antiPinchDialog!!.setPosition(AntiPinchDialog.POSITION_LEG_LIFT)
                        } else if (device628Y2.isBackAntiPinchFlag) {
                            antiPinchDialog!!.setPosition(AntiPinchDialog.POSITION_BACK)
                        }
                        antiPinchDialog!!.show()
                    }
                } else {
                    if (antiPinchDialog != null) {
                        if (antiPinchDialog!!.isShowing) {
                            antiPinchDialog!!.dismiss()
                        }
                    }
                }
            }

            // The dialog stays open while either detection flag is set and the chair is powered.
            if ((device628Y2.isProjectAutoDetection || device628Y2.isProjectManualDetection) && device628Y2.isPowerState) {
                //打开检测故障弹框
                if (detectingMalfunctionDialog == null) {
                    detectingMalfunctionDialog = DetectingMalfunctionDialog(this)
                }
                if (!detectingMalfunctionDialog!!.isShowing) {
                    detectingMalfunctionDialog!!.show()

                }
            } else if ((!device628Y2.isProjectAutoDetection && !device628Y2.isProjectManualDetection) ||
                !device628Y2.isPowerState) {
                //关闭检测故障弹框
                if (detectingMalfunctionDialog != null && detectingMalfunctionDialog!!.isShowing) {
                    detectingMalfunctionDialog!!.dismiss()
                    if(device628Y2.isNeedShowErrorCode){
                        val detectionResultDialog =
                            DetectionResultDialog(this)
                        detectionResultDialog.setErrorCode(device628Y2.errorCode)
                        detectionResultDialog.show()
                        device628Y2.isNeedShowErrorCode = false
                    }
                }
            }

            // This runs last, and only while the activity is resumed.
            Device628Y2Util.setCurProgram(this)

        }
    }

    /**
     * 当 628Y2数据改变时的操作, 供子类重写
     */
    open fun device628Y2StateChange() {
        // The default closes the child lock dialog on power off, even while paused. Overrides
        // should call super to keep this, and the unlock toast logic above depends on it.
        if (!device628Y2.isPowerState) {
            if (childLockDialog != null && childLockDialog!!.isShowing) {
                childLockDialog!!.dismiss()
            }
        }
    }

    companion object {
        private const val TAG = "Device628Y3BaseActivity"
    }

}
