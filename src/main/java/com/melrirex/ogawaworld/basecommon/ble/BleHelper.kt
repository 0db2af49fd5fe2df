/*
 * Turns hex frames received from the chair device into state on the shared Device628Y2 singleton,
 * and builds the strings sent back to it. analyse picks a branch by the frame's four-character
 * prefix and reads fixed byte positions bit by bit. It also pushes Wi‑Fi state to DataManager and
 * BleTransferController, and errorCode expands error bytes into numbered codes. sendCommand checks
 * connection, power and reset state on that same singleton before passing a framed command to
 * BleTransferController, so the state analyse writes decides what can be sent. getWifiCommand
 * splits a network name and password into one to five hex packets, and one shared BleHelper comes
 * from the synchronized getInstance methods.
 */
package com.melrirex.ogawaworld.basecommon.ble

import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.utils.HexUtil
import com.melrirex.ogawaworld.basecommon.R
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.constant.chair.Device628Y2Command
import com.melrirex.ogawaworld.basecommon.data.DataManager

class BleHelper {
    private var isSendWifiState: Boolean = false
    /**
     * Used only to resolve toast text in sendCommand; when null, StringUtils.getString is used
     * instead. getInstance(context) replaces it on every call, so it holds the most recently
     * passed Context.
     */
    private var mContext: Context? = null

    constructor() {}

    constructor(mContext: Context?) {
        this.mContext = mContext
    }

    /**
     * Takes one frame as a hex string and writes the decoded fields into Device628Y2; it returns
     * nothing, and frames whose prefix matches no branch are ignored. Byte n in the comments below
     * is index n-1 of the decoded array, so the fourth byte is data2[3], or characters 6..7 of the
     * string.
     */
    fun analyse(data: String) {
        // Decoded up front for every frame, but only the 7BB1, 7BB2 and 7BB3 branches read it; the
        // other branches slice the hex string directly, and 7BB8 decodes again.
        val data2 = HexUtil.hexToByte(data)
        val instance628Y2 = Device628Y2.getInstance()

        // Prefix checks are case-sensitive String.startsWith, so a frame written in lowercase hex
        // falls through every branch. The prefixes are all different, so at most one branch runs.
        when {
            data.startsWith("7BB1") -> {
                // Guards the fixed reads up to data2[16]; a shorter frame leaves the singleton
                // untouched.
                if (data2.size < 17) return
                //第4个字节：功能状态
                val isPower = data2[3].toInt() and 1 == 1
                // This must run before isPowerState is overwritten on the next statement, because
                // it compares the stored old state with the new bit to catch only the off-to-on
                // edge.
                if (!instance628Y2.isPowerState && isPower) { //关机->开机,清空程序状态
                    instance628Y2.curProgramFlag1 = 0
                    instance628Y2.curProgramFlag2 = 0
                }
                instance628Y2.isPowerState = isPower
                instance628Y2.isPauseState = data2[3].toInt().ushr(1) and 1 == 1
                instance628Y2.isTimingState = data2[3].toInt().ushr(2) and 1 == 1
                instance628Y2.isSoundState = data2[3].toInt().ushr(3) and 1 == 1

                //第5个字节：单按键开关
                instance628Y2.setKneadOneState(data2[4].toInt() and 1 == 1)
                instance628Y2.setKneadTwoState(data2[4].toInt().ushr(1) and 1 == 1)
                instance628Y2.setKnockOneState(data2[4].toInt().ushr(2) and 1 == 1)
                instance628Y2.setKnockTwoState(data2[4].toInt().ushr(3) and 1 == 1)
                instance628Y2.setClapOneState(data2[4].toInt().ushr(4) and 1 == 1)
                instance628Y2.setClapTwoState(data2[4].toInt().ushr(5) and 1 == 1)

                //第6个字节：单按键开关
                instance628Y2.setAcupressureOneState(data2[5].toInt() and 1 == 1)
                instance628Y2.setAcupressureTwoState(data2[5].toInt().ushr(1) and 1 == 1)
                instance628Y2.setRollingState(data2[5].toInt().ushr(2) and 1 == 1)
                instance628Y2.setSwedishOneState(data2[5].toInt().ushr(3) and 1 == 1)
                instance628Y2.setSwedishTwoState(data2[5].toInt().ushr(4) and 1 == 1)

                //第7个字节：单按键开关
                instance628Y2.setShoulderInflateIOState(data2[6].toInt() and 1 == 1)
                instance628Y2.setArmInflateIOState(data2[6].toInt().ushr(1) and 1 == 1)
                instance628Y2.setSeatInflateIOState(data2[6].toInt().ushr(2) and 1 == 1)
                instance628Y2.setLegInflateIOState(data2[6].toInt().ushr(3) and 1 == 1)
                instance628Y2.setWaistInflateIOState(data2[6].toInt().ushr(4) and 1 == 1)
                instance628Y2.setFootInflateIOState(data2[6].toInt().ushr(5) and 1 == 1)

                //第8个字节：单按键开关
                instance628Y2.setBackHotIOState(data2[7].toInt() and 1 == 1)
                instance628Y2.setFootRollIOState(data2[7].toInt().ushr(1) and 1 == 1)
                instance628Y2.setSpotState(data2[7].toInt().ushr(2) and 1 == 1)
                instance628Y2.setIntervalState(data2[7].toInt().ushr(3) and 1 == 1)
                instance628Y2.setBackRodUp(data2[7].toInt().ushr(4) and 1 == 1)
                instance628Y2.setBackRodDown(data2[7].toInt().ushr(5) and 1 == 1)

                //第9个字节：单按键开关
                instance628Y2.setLegRodUp(data2[8].toInt() and 1 == 1)
                instance628Y2.setLegRodDown(data2[8].toInt().ushr(1) and 1 == 1)
                instance628Y2.setUpperLegRodUp(data2[8].toInt().ushr(2) and 1 == 1)
                instance628Y2.setUpperLegRodDown(data2[8].toInt().ushr(3) and 1 == 1)
                instance628Y2.setLowerLegRodUp(data2[8].toInt().ushr(4) and 1 == 1)
                instance628Y2.setLowerLegRodDown(data2[8].toInt().ushr(5) and 1 == 1)

                //第10个字节：气囊力度
                instance628Y2.gasStrength = data2[9].toInt() and 7
                instance628Y2.setVoiceState(data2[9].toInt().ushr(3) and 1 == 1)
                instance628Y2.setBackAntiPinchFlag(data2[9].toInt().ushr(4) and 1 == 1)
                instance628Y2.setChildUnlockStatus(data2[9].toInt().ushr(5) and 1 == 1)

                //第11个字节：推拿力度
                instance628Y2.massageStrength = data2[10].toInt() and 7
                //0x03 时候表示播放
                instance628Y2.setTfCardMusicState(data2[10].toInt().ushr(3) and 3 == 3)
                instance628Y2.setChildLockState(data2[10].toInt().ushr(5) and 1 == 1)

                //第12个字节
                instance628Y2.setKnockSpeed(data2[11].toInt() and 7)
                instance628Y2.setBleState(data2[11].toInt().ushr(3) and 1 == 1)
                instance628Y2.setGasFullBodyBtnFlag(data2[11].toInt().ushr(4) and 1 == 1)
                instance628Y2.setSeatHotShowState(data2[11].toInt().ushr(5) and 1 == 1)

                //第13个字节
                instance628Y2.setKneadSpeed(data2[12].toInt() and 7)
                instance628Y2.setLegHotShowState(data2[12].toInt().ushr(3) and 1 == 1)
                instance628Y2.setLegHotBtnState(data2[12].toInt().ushr(4) and 1 == 1)
                instance628Y2.setSeatHotBtnState(data2[12].toInt().ushr(5) and 1 == 1)

                //第14个字节
                instance628Y2.setBodyDetecting(data2[13].toInt() and 1 == 1)
                instance628Y2.setBodyDetectionCompleted(data2[13].toInt().ushr(1) and 1 == 1)
                instance628Y2.setAllowShoulderAdjust(data2[13].toInt().ushr(2) and 1 == 1)
                instance628Y2.setSittingPostureError(data2[13].toInt().ushr(3) and 1 == 1)
                instance628Y2.setQueryMassageInfo(data2[13].toInt().ushr(4) and 1 == 1)
                instance628Y2.setAdvanceManualFootRoll(data2[13].toInt().ushr(5) and 1 == 1)

                //第15个字节
                instance628Y2.setBackHot(data2[14].toInt() and 1 == 1)
                instance628Y2.setFootRoll(data2[14].toInt().ushr(1) and 1 == 1)
                instance628Y2.setShoulderInflate(data2[14].toInt().ushr(2) and 1 == 1)
                instance628Y2.setSeatInflate(data2[14].toInt().ushr(3) and 1 == 1)
                instance628Y2.setArmInflate(data2[14].toInt().ushr(4) and 1 == 1)
                instance628Y2.setLegInflate(data2[14].toInt().ushr(5) and 1 == 1)

                //第16个字节
                instance628Y2.setWaistInflate(data2[15].toInt() and 1 == 1)
                instance628Y2.setHandKneadOne(data2[15].toInt().ushr(1) and 1 == 1)
                instance628Y2.setHandKneadTwo(data2[15].toInt().ushr(2) and 1 == 1)
                instance628Y2.setHandKnockOne(data2[15].toInt().ushr(3) and 1 == 1)
                instance628Y2.setHandKnockTwo(data2[15].toInt().ushr(4) and 1 == 1)
                instance628Y2.setHandClapOne(data2[15].toInt().ushr(5) and 1 == 1)

                //第17个字节
                instance628Y2.setHandClapTwo(data2[16].toInt() and 1 == 1)
                instance628Y2.setHandAcupressureOne(data2[16].toInt().ushr(1) and 1 == 1)
                instance628Y2.setHandAcupressureTwo(data2[16].toInt().ushr(2) and 1 == 1)
                // Bit 3 of this byte is not read by this branch.
                instance628Y2.setHandSwedishOne(data2[16].toInt().ushr(4) and 1 == 1)
                instance628Y2.setHandSwedishTwo(data2[16].toInt().ushr(5) and 1 == 1)
            }
            data.startsWith("7BB2") -> {
                // This branch reads indices up to 18, so it needs at least 19 bytes; the optional
                // tail at the end of the branch needs more.
                if (data2.size < 19) return
                //第4个字节：当前程序
                instance628Y2.curProgramFlag1 = data2[3].toInt() and 31

                //第5个字节：灯光
                instance628Y2.setLedSwitch(data2[4].toInt() and 1 == 1)
                // Bits 1 to 3 give a value from 0 to 7, after the switch bit 0.
                instance628Y2.setLedState(data2[4].toInt().ushr(1) and 7)

                //第6个字节：当前程序扩展1~8按位
                instance628Y2.curProgramFlag2 = data2[5].toInt() and 255

                //第7个字节
                instance628Y2.setBackrestUp(data2[6].toInt() and 1 == 1)
                instance628Y2.setBackrestDown(data2[6].toInt().ushr(1) and 1 == 1)
                instance628Y2.setLegUp(data2[6].toInt().ushr(2) and 1 == 1)
                instance628Y2.setLegDown(data2[6].toInt().ushr(3) and 1 == 1)
                instance628Y2.setUpperLegStretch(data2[6].toInt().ushr(4) and 1 == 1)
                instance628Y2.setUpperLegShrink(data2[6].toInt().ushr(5) and 1 == 1)

                //第8个字节
                instance628Y2.setLowerLegStretch(data2[7].toInt() and 1 == 1)
                instance628Y2.setLowerLegShrink(data2[7].toInt().ushr(1) and 1 == 1)
                instance628Y2.setAngleReset(data2[7].toInt().ushr(2) and 1 == 1)
                instance628Y2.setAngleZeroGravityOne(data2[7].toInt().ushr(3) and 1 == 1)
                instance628Y2.setAngleZeroGravityTwo(data2[7].toInt().ushr(4) and 1 == 1)
                instance628Y2.setMovementUp(data2[7].toInt().ushr(5) and 1 == 1)

                //第9个字节
                instance628Y2.setMovementDown(data2[8].toInt() and 1 == 1)
                // Bits 1 to 4 of this byte are not read by this branch; the custom flags use bits
                // 5 to 7.
                instance628Y2.setCustom1(data2[8].toInt().ushr(5) and 1 == 1)
                instance628Y2.setCustom2(data2[8].toInt().ushr(6) and 1 == 1)
                instance628Y2.setCustom3(data2[8].toInt().ushr(7) and 1 == 1)

                //第10个字节
                instance628Y2.setProjectAutoDetection(data2[9].toInt() and 1 == 1)
                instance628Y2.setProjectManualDetection(data2[9].toInt().ushr(1) and 1 == 1)
                // This only ever sets the flag to true; nothing in this method clears it, so it
                // stays set after both detection bits drop.
                if (instance628Y2.isProjectAutoDetection || instance628Y2.isProjectManualDetection) {
                    instance628Y2.setNeedShowErrorCode(true)
                }
                instance628Y2.setProjectPack(data2[9].toInt().ushr(2) and 1 == 1)

                //第13个字节
                instance628Y2.setMovementZ(data2[12].toInt() and 15)
                instance628Y2.setMovementX(data2[12].toInt().ushr(4) and 3)
                //第14个字节
                instance628Y2.setMovementY(data2[13].toInt() and 63)

                //第15个字节
                instance628Y2.setLegLiftAntiPinchFlag(data2[14].toInt() and 1 == 1)
                instance628Y2.setLegStretchAntiPinchFlag(data2[14].toInt().ushr(1) and 1 == 1)
                instance628Y2.setMovementAllBack(data2[14].toInt().ushr(4) and 1 == 1)
                instance628Y2.setStartPainCheckBtn(data2[14].toInt().ushr(5) and 1 == 1)
                instance628Y2.setPainChecking(data2[14].toInt().ushr(6) and 1 == 1)
                instance628Y2.setPainCheckComplete(data2[14].toInt().ushr(7) and 1 == 1)

                //第16个字节
                instance628Y2.setOxygenChecking(data2[15].toInt() and 1 == 1)
                instance628Y2.setOxygenCheckComplete(data2[15].toInt().ushr(1) and 1 == 1)
                // The same 0/1 value goes to three places, the device flag, DataManager and
                // BleTransferController, so they stay in step on every 7BB2 frame.
                val wifiState = data2[15].toInt().ushr(3) and 1
                instance628Y2.setWifiDistributeNetSuccess(wifiState == 1)
                DataManager.getInstance().setWifiState(wifiState)
                BleTransferController.INSTANCE.isGetWifiState(wifiState)
                instance628Y2.setStartOxygenCheck(data2[15].toInt().ushr(5) and 1 == 1)
                instance628Y2.setStartPainCheck(data2[15].toInt().ushr(6) and 1 == 1)
                instance628Y2.setPainHandleState(data2[15].toInt().ushr(7) and 1 == 1)

                //第17个字节：低4位检测位置，高4位检测数值
                val checkPosition = data2[16].toInt() and 15
                val painCheckValue = 15 and data2[16].toInt().ushr(4)
                instance628Y2.setCheckPosition(checkPosition)
                instance628Y2.setPainCheckData(checkPosition, painCheckValue)

                //第18、19个字节：定时分钟、秒钟，不足两位补0
                val minute = (data2[17].toInt() and 63).toString()
                val minuteText = if (minute.length < 2) "0$minute" else minute
                val second = (data2[18].toInt() and 63).toString()
                val secondText = if (second.length < 2) "0$second" else second
                instance628Y2.setTimingMinute(minuteText)
                instance628Y2.setTimingSecond(secondText)

                // Blood oxygen and heart rate are read only when the frame carries more than 20
                // bytes, so 19- and 20-byte frames leave the previous results in place.
                if (data2.size > 20) {
                    instance628Y2.setBloodOxygenResult(data2[19].toInt() and 255)
                    instance628Y2.setHeartRateResult(data2[20].toInt() and 255)
                }
            }
            // The Wi‑Fi bit here is bit 1 of the seventh byte, not the position used in 7BB2. The
            // branch clears the current program and marks power off, so afterwards sendCommand
            // only lets commands through if the reset-complete bit read below was set.
            data.startsWith("7BB3") -> { //复位状态反馈
                val wifiState = data2[6].toInt().ushr(1) and 1
                DataManager.getInstance().setWifiState(wifiState)
                BleTransferController.INSTANCE.isGetWifiState(wifiState)
                instance628Y2.curProgram.setProgramId(0)
                instance628Y2.curProgram.setProgramName("")
                instance628Y2.curProgram.setIcon(null)
                instance628Y2.curProgram.setCommand("")
                instance628Y2.curProgram.setType(0)
                instance628Y2.setResetComplete(data2[6].toInt().ushr(2) and 1 == 1)
                instance628Y2.isPowerState = false
                instance628Y2.setUnlock(false)
                instance628Y2.setLegLiftAntiPinchFlag(data2[7].toInt() and 1 == 1)
                instance628Y2.setLegStretchAntiPinchFlag(data2[7].toInt().ushr(1) and 1 == 1)
                instance628Y2.setBackAntiPinchFlag(data2[7].toInt().ushr(2) and 1 == 1)
                instance628Y2.setProjectAutoDetection(false)
                instance628Y2.setProjectManualDetection(false)
            }
            data.startsWith("7BBA") -> { //血氧心率
                // Characters 6..7 are the fourth byte. Values 0 and 255 are skipped, so both the
                // latest reading and the history list only receive values from 1 to 254.
                val bloodStr = data.substring(6, 8)
                val blood = HexUtil.hexToInt(bloodStr)
                if (blood != 0 && blood != 255) { //不上报无效值
                    instance628Y2.bloodOxygen = blood
                    instance628Y2.bloodOxygenList.add(blood)
                }

                // Characters 8..9 are the fifth byte, filtered the same way as the blood oxygen
                // byte.
                val heartRateStr = data.substring(8, 10)
                val heartRate = HexUtil.hexToInt(heartRateStr)
                if (heartRate != 0 && heartRate != 255) { //不上报无效值
                    instance628Y2.heartRate = heartRate
                    instance628Y2.heartRateList.add(heartRate)
                }
            }
            data.startsWith("7BBB") -> { //疲劳度和抗压力
                // Both values are stored as read, with no filter for 0 or 255, unlike the 7BBA
                // branch.
                val fatigue = data.substring(6, 8)
                instance628Y2.fatigueIndex = HexUtil.hexToInt(fatigue)

                val stress = data.substring(8, 10)
                instance628Y2.psychologicalStress = HexUtil.hexToInt(stress)
            }
            data.startsWith("7BBD") -> { //检测手指放置状态
                val state = data.substring(6, 8)
                // "FF" leaves the previous finger state unchanged; "01" and "02" mean placed, and
                // any other value means not placed. The comparison needs uppercase hex.
                if ("FF" != state) {
                    instance628Y2.setCheckFingerState(state == "01" || state == "02")
                }
            }
            data.startsWith("7BB0") -> { //判断回复反馈
                // The fourth byte's two hex characters always go to BleTransferController. Only
                // the listed values are also posted as a String on the RECEIVER_JIXIN_REPLY
                // LiveEventBus channel.
                val position = data.substring(6, 8)
                BleTransferController.INSTANCE.isGetNetReplay(position)
                when (position) {
                    "26", "27", "33", "34", "35", "36", "37", "38", "39", "3A" -> LiveEventBus.get(
                        "RECEIVER_JIXIN_REPLY",
                        String::class.java
                    )
                        .post(position)
                }
            }
            data.startsWith("7BB8") -> {
                // Shadows the outer string with a fresh decode of the same frame, so the indices
                // below count from the frame's first byte, as data2 does.
                val data = HexUtil.hexToByte(data)
                if (data == null) return
                // Copies the fourth to seventh bytes (indices 3 to 6) into four slots. With no
                // length check, a frame shorter than 7 bytes throws on these reads.
                val dataList: MutableList<Byte> = MutableList(4) { 0.toByte() }
                var position = 3
                dataList[0] = data.get(position++)
                dataList[1] = data.get(position++)
                dataList[2] = data.get(position++)
                dataList[3] = data.get(position)
                // The list is cleared before refilling, so it holds only the faults from the
                // latest 7BB8 frame, and an all-zero frame leaves it empty.
                instance628Y2.errorCode.clear()
                // 故障字节按无符号处理
                if (dataList[0].toInt() != 0) instance628Y2.errorCode.addAll(errorCode(0, dataList[0].toInt() and 0xff))
                if (dataList[1].toInt() != 0) instance628Y2.errorCode.addAll(errorCode(1, dataList[1].toInt() and 0xff))
                if (dataList[2].toInt() != 0) instance628Y2.errorCode.addAll(errorCode(2, dataList[2].toInt() and 0xff))
                if (dataList[3].toInt() != 0) instance628Y2.errorCode.addAll(errorCode(3, dataList[3].toInt() and 0xff))
            }
        }
    }

    /**
     * Turns one fault byte into numbers from 1 to 8, offset by index * 8, one number for each set
     * bit. Bits are tested from high to low and each is inserted at the front, so the result is
     * ascending. For example, index 1 with code 129 (0x81) first adds 16, then inserts 9 before
     * it, giving [9, 16]. The caller passes values from 1 to 255.
     */
    private fun errorCode(index: Int, code: Int): ArrayList<Int> {
        val codeList = ArrayList<Int>()
        var tempCode = code
        if (tempCode >= 128) {
            codeList.add(0, 8 + index * 8)
            tempCode -= 128
        }
        if (tempCode >= 64) {
            codeList.add(0, 7 + index * 8)
            tempCode -= 64
        }
        if (tempCode >= 32) {
            codeList.add(0, 6 + index * 8)
            tempCode -= 32
        }
        if (tempCode >= 16) {
            codeList.add(0, 5 + index * 8)
            tempCode -= 16
        }
        if (tempCode >= 8) {
            codeList.add(0, 4 + index * 8)
            tempCode -= 8
        }
        if (tempCode >= 4) {
            codeList.add(0, 3 + index * 8)
            tempCode -= 4
        }
        if (tempCode >= 2) {
            codeList.add(0, 2 + index * 8)
            tempCode -= 2
        }
        if (tempCode >= 1) {
            codeList.add(0, 1 + index * 8)
        }
        return codeList
    }


    /**
     * Refuses to send, with a toast, when no serial number is recorded or when the chair is both
     * powered off and not reset; in either case nothing reaches BleTransferController. The head
     * 7BA1 bypasses both checks. Power and reset come from the singleton that analyse updates, so
     * the 7BB1 and 7BB3 frames decide which commands pass.
     */
    fun sendCommand(head: String, command: String) {
        if (TextUtils.isEmpty(DataManager.getInstance().serialNumber) && head != "7BA1") { //蓝牙没有连接
            val context = mContext
            if (context == null) {
                ToastUtils.showShort(StringUtils.getString(R.string.bluetooth_not_connect))
            } else {
                ToastUtils.showShort(context.getString(R.string.bluetooth_not_connect), 0)
            }
            return
        }
        val instance628Y2: Device628Y2 = Device628Y2.getInstance()
        // Both conditions must hold to block a send: a device that is off but reports reset
        // complete still accepts commands.
        if (!instance628Y2.isPowerState && !instance628Y2.isResetComplete && head != "7BA1") { //关机状态、导轨未复位
            val context = mContext
            if (context == null) {
                ToastUtils.showShort(StringUtils.getString(R.string.movement_reset))
            } else {
                ToastUtils.showShort(context.getString(R.string.movement_reset), 0)
            }
            return
        }
        // Device628Y2Command.toSingleCommand builds the final string from head and command, and
        // the result is handed to the transfer controller.
        BleTransferController.INSTANCE.sendCommand(Device628Y2Command.toSingleCommand(head, command))
    }

    fun sendCommand(command: String) {
        // This is a shortcut for the 7BA003 head, and it goes through the same connection and
        // power checks.
        sendCommand("7BA003", command)
    }

    /**
     * 清空
     */
    fun sendClearCommand() {
        // Sends the 7BA000 head with an empty body, so it can be refused by the same guards as any
        // other command.
        sendCommand("7BA000", "")
    }

    /**
     * Splits the name and password into packets. The slicing treats each counted byte as two hex
     * characters: the first packet takes 24 characters (12 bytes) after a header of name length,
     * password length and "00". Each middle packet takes 30 characters (15 bytes) after a "100n"
     * tag, and the last packet takes the rest. The thresholds 12, 27, 42 and 57 mark where another
     * packet is needed. When name and password are both empty, no branch assigns wifiList, and the
     * !! at the end throws NullPointerException.
     */
    fun getWifiCommand(wifiName: String, wifiPassword: String): Array<String> {
        var wifiList: Array<String>? = null
        var pwdLength = 0
        var pwdHex = ""

        //wifi名称长度总和
        val wifiNameLength = getWifiNameLength(wifiName)
        //密码长度
        if (!TextUtils.isEmpty(wifiPassword)) {
            // The password is counted by character, while the name uses the weighted count from
            // getWifiNameLength.
            pwdLength = wifiPassword.length
            pwdHex = HexUtil.strHexStr(wifiPassword)
        }

        //十六进制 wifi名称长度
        val wifiNameLengthHex = HexUtil.intToHex(wifiNameLength)
        //十六进制 密码长度
        val pwdLengthHex = HexUtil.intToHex(pwdLength)
        //wifi+密码的长度
        val wifiAndPwdLength = wifiNameLength + pwdLength
        //所有字符串转十六进制
        val wifiAndPwdHex = HexUtil.strHexStr(wifiName) + pwdHex

        //如果wifi长度总和 大于57
        if (wifiAndPwdLength > 57) {
            var one = ""
            var two = ""
            var three = ""
            var four = ""
            var five = ""

            //1
            val wifi1Hex = wifiAndPwdHex.substring(0, 24)
            //第一条
            one = "1001" + wifiNameLengthHex + pwdLengthHex + "00" + wifi1Hex
            //2
            val wifi2Hex = wifiAndPwdHex.substring(24, 24 + 30)
            two = "1002$wifi2Hex"
            //3
            val wifi3Hex = wifiAndPwdHex.substring(24 + 30, 24 + 30 + 30)
            three = "1003$wifi3Hex"
            //4
            val wifi4Hex = wifiAndPwdHex.substring(24 + 30 + 30, 24 + 30 + 30 + 30)
            four = "1004$wifi4Hex"
            //5
            val wifi5Length = wifiAndPwdLength - 12 - 45 + 1
            val wifi5Hex = wifiAndPwdHex.substring(24 + 30 + 30 + 30, wifiAndPwdHex.length)
            five = HexUtil.intToHex(wifi5Length) + "f5" + wifi5Hex

            wifiList = arrayOf(one, two, three, four, five)
        }
        //如果wifi长度总和 大于42
        else if (wifiAndPwdLength > 42) {
            var one = ""
            var two = ""
            var three = ""
            var four = ""
            //1
            val wifi1Hex = wifiAndPwdHex.substring(0, 24)
            //第一条
            one = "1001" + wifiNameLengthHex + pwdLengthHex + "00" + wifi1Hex
            //2
            val wifi2Hex = wifiAndPwdHex.substring(24, 24 + 30)
            two = "1002$wifi2Hex"
            //3
            val wifi3Hex = wifiAndPwdHex.substring(24 + 30, 24 + 30 + 30)
            three = "1003$wifi3Hex"
            //4
            val wifi4Length = wifiAndPwdLength - 12 - 30 + 1
            val wifi4Hex = wifiAndPwdHex.substring(24 + 30 + 30, wifiAndPwdHex.length)
            four = HexUtil.intToHex(wifi4Length) + "f4" + wifi4Hex

            wifiList = arrayOf(one, two, three, four)
        }
        //如果wifi长度总和 大于27
        else if (wifiAndPwdLength > 27) {
            var one = ""
            var two = ""
            var three = ""
            //1
            val wifi1Hex = wifiAndPwdHex.substring(0, 24)
            //第一条
            one = "1001" + wifiNameLengthHex + pwdLengthHex + "00" + wifi1Hex
            //2
            val wifi2Hex = wifiAndPwdHex.substring(24, 24 + 30)
            two = "1002$wifi2Hex"
            //3
            val wifi3Len = wifiAndPwdLength - 12 - 15 + 1
            val wifi3Hex = wifiAndPwdHex.substring(24 + 30, wifiAndPwdHex.length)
            three = HexUtil.intToHex(wifi3Len) + "f3" + wifi3Hex

            wifiList = arrayOf(one, two, three)
        }
        //如果wifi长度总和 大于12
        else if (wifiAndPwdLength > 12) {
            var one = ""
            var two = ""
            //1
            val wifi1Hex = wifiAndPwdHex.substring(0, 24)
            //第一条
            one = "1001" + wifiNameLengthHex + pwdLengthHex + "00" + wifi1Hex
            //2
            val wifi2Len = wifiAndPwdLength - 12 + 1
            val wifi2Hex = wifiAndPwdHex.substring(24, wifiAndPwdHex.length)
            two = HexUtil.intToHex(wifi2Len) + "f2" + wifi2Hex

            wifiList = arrayOf(one, two)
        }
        //如果wifi长度总和 大于0
        else if (wifiAndPwdLength > 0) {
            var one = ""
            // A short payload fits in one packet, whose length prefix adds 4 to the byte count.
            // For the name "abc" and an 8-character password the count is 11, so the prefix is the
            // hex of 15, followed by "f1", the two length fields, "00" and the hex of both
            // strings.
            one = "" + HexUtil.intToHex(wifiAndPwdLength + 4) + "f1" + wifiNameLengthHex + pwdLengthHex + "00" + wifiAndPwdHex

            wifiList = arrayOf(one)
        }

        return wifiList!!
    }

    /**
     * 获取wifi名称长度总和
     * 中文：3个字节   其他：1个字节
     */
    private fun getWifiNameLength(wifiName: String): Int {
        var len: Int = 0
        wifiName.forEach {
            len += if (it >= '\u4E00' && it <= '\u9FA5') {
                3
            } else {
                1
            }
        }
        return len
    }

    companion object {
        private var instance: BleHelper? = null

        @Synchronized
        fun getInstance(): BleHelper {
            if (instance == null) {
                instance = BleHelper()
            }
            return instance!!
        }

        @Synchronized
        fun getInstance(context: Context): BleHelper {
            if (instance == null) {
                instance = BleHelper(context)
            } else {
                instance!!.mContext = context
            }
            return instance!!
        }
    }
}
