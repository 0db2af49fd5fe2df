/*
 * Frames commands for a Bluetooth LE characteristic, writes them, optionally schedules a resend,
 * and parses the notifications that come back. A frame is "7B", a length byte, a type byte, the
 * payload, then a trailing check value from HexUtil.addHexString. openBleIndicate must run first:
 * it sets the device that write() needs and starts the notification stream. Incoming packets are
 * joined when split, checked, and passed to LiveEventBus, BleHelper and the registered callbacks.
 * The companion's single Handler carries resends and listener events on its looper thread.
 */
package com.melrirex.ogawaworld.basecommon.ble

import android.os.Handler
import android.os.Message
import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.network.Constant.Companion.ZXUUIDS
import com.melrirex.base.utils.HexUtil
import com.melrirex.base.utils.SpUtil
import com.melrirex.ogawaworld.basecommon.data.DataManager
import java.util.Locale
import kotlin.experimental.or

class BleTransferController private constructor() {

    private val repeatTime = 500L //蓝牙重发时间
    /**
     * Counts resends made by repeat(); reset to 0 when a reply arrives or when the limit is
     * reached.
     */
    private var repeatCount = 0 //蓝牙重发化的次数

    private var alreadyIndicate: Boolean = false
    private var device: BleDevice? = null

   private var isMultiplePackage = false
    /**
     * Holds the last framed hex string built by writeData, the same text the resend message
     * carries.
     */
    private var sendCommandCache = ""

    private val bleArmchairCallbackList: ArrayList<BleArmchairCallback> = ArrayList()

    /**
     * Holds the first half of a split notification until the next notification arrives; it is
     * empty when nothing is pending.
     */
    private var lastPackageData: String = ""

    fun registerDevDataListener(listener: DevDataListener) {
        dataListeners.add(listener)
    }

    fun unRegisterDevDataListener(listener: DevDataListener) {
        dataListeners.remove(listener)
    }

    /**
     * Allows at most two delayed resends in a row; on the third call the count drops back to 0 and
     * nothing is scheduled.
     */
    private fun repeat(command: String) {
        Log.e("app重发数据", command)
        mHandler.removeMessages(REPEAT)
        if (repeatCount < 2) {
            repeatCount++
            mHandler.sendMessageDelayed(mHandler.obtainMessage(REPEAT, command), repeatTime)
        } else {
            repeatCount = 0
        }
    }

    private fun cancelRepeat(data: String) {
        // Reads the fourth byte (hex characters 6 to 8), so the message needs at least 8
        // characters. Replies whose fourth byte is "FF" leave the pending resend in place.
        val dataType = data.substring(6, 8)
        if (dataType != "FF") {
            repeatCount = 0
            mHandler.removeMessages(REPEAT)
        }
    }

    /**
     * Sends raw hex through the device held by DataManager rather than the device field, so it
     * does not depend on openBleIndicate having run.
     */
    fun sendCommand(command: String) {
        val appData = HexUtil.hexToByte(command)
        Log.e("发送", command)
        BleManager.getInstance()
            .write(DataManager.getInstance().bleDevice, ZXUUIDS[0], ZXUUIDS[1],
                appData, object : BleWriteCallback() {
                    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {}

                    override fun onWriteFailure(exception: BleException) {

                    }
                })
    }

    fun writeData(
        ack: Int = 0,
        command: String,
        addition: String = "",
        isRepeat: Boolean = false
    ) {
        val temp = if (ack == 0) {
            "00"
        } else {
            "80"
        }
        // With ack set, 0x80 is OR'd into the command's first byte, so command "50" becomes type
        // "D0".
        val typeByte = HexUtil.hexStringToBytes(temp)[0] or HexUtil.hexStringToBytes(command)[0]
        val typeStr = HexUtil.intToHex(typeByte.toInt())
        // The length byte counts the whole frame. For example, confirmConnect passes addition
        // "0201", giving 4/2+4 = 6: one byte each for 7B, the length, the type and the check, plus
        // two payload bytes.
        val data = "7B" + HexUtil.intToHex(addition.length / 2 + 4) + typeStr + addition
        sendCommandCache = data + HexUtil.addHexString(data)
        LogUtils.e("发送数据：$sendCommandCache")
        write(HexUtil.hexStringToBytes(sendCommandCache))
        // Only one resend is scheduled. The REPEAT handler writes the frame again but does not
        // schedule another.
        if (isRepeat) {
            mHandler.removeMessages(REPEAT)
            mHandler.sendMessageDelayed(
                mHandler.obtainMessage(REPEAT, sendCommandCache),
                repeatTime
            )
        }
    }

    private fun write(data: ByteArray) {
        // Until openBleIndicate has found exactly one connected device, the device stays null and
        // every write here is dropped silently.
        if (device != null) {
            BleManager.getInstance()
                .write(device, ZXUUIDS[0], ZXUUIDS[1],
                    data, object : BleWriteCallback() {
                        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {}

                        override fun onWriteFailure(exception: BleException) {

                        }
                    })
        }
    }

    fun openBleIndicate() {
        val allConnectedDevice = BleManager.getInstance().allConnectedDevice
        // Notifications are enabled only when exactly one device is connected; with none or
        // several, nothing happens.
        if (allConnectedDevice?.size == 1) {
            device = allConnectedDevice[0]
            LogUtils.e("打开通知：bleDevice:${device} service:${ZXUUIDS[0]} uuid:${ZXUUIDS[2]}")
            BleManager.getInstance()
                .notify(
                    device,
                    ZXUUIDS[0], ZXUUIDS[2],
                    object : BleNotifyCallback() {
                        override fun onNotifySuccess() {
                            LogUtils.e("onNotifySuccess")
                        }

                        override fun onCharacteristicChanged(data: ByteArray) {
                            val response =
                                HexUtil.getHexString(data, 0, data.size, false)
                            // A packet starting "7BB2" is held rather than analysed. The next
                            // packet is appended to it and the joined string is analysed once. A
                            // second "7BB2" packet replaces the held one.
                            if (response.startsWith("7BB2")) {
                                isMultiplePackage = true
                            }
                            if (isMultiplePackage) {
                                lastPackageData = response
                                isMultiplePackage = false
                                return
                            }
                            if (lastPackageData.isNotEmpty()) {
                                analyseData(lastPackageData + response)
                                lastPackageData = ""
                                return
                            }

                            analyseData(response)

                        }

                        override fun onNotifyFailure(exception: BleException) {
                            LogUtils.e("onNotifyFailure")
                        }
                    })
        }
    }

    fun isReceiveComplete(message: String): Boolean {
        // Compares the length byte (index 1) with the real byte count. For example, the 6-byte
        // frame from confirmConnect carries 6 and passes.
        val total = HexUtil.hexStringToBytes(message)[1]
        if (HexUtil.hexStringToBytes(message).size == total.toInt()) {
            return true
        }
        return false
    }

    fun isCorrect(message: String): Boolean {
        val checkCode = message.substring(message.length - 2)
        val data = message.substring(0, message.length - 2)
        // Compares the uppercased checksum of everything before the last two hex characters with
        // those characters.
        val check = HexUtil.addHexString(data).toString().uppercase(Locale.getDefault())
        if (check == checkCode) {
            return true
        }
        return false
    }

    private fun confirmConnect() {
        INSTANCE.writeData(0, "50", "0201")
    }

    fun analyseData(message: String) {
        var data = message
        //第一步校验
        if (!data.startsWith("7BB6")) {
            if (data.length < 6) {
                return
            } else {
                val pre = data.substring(0, data.length - 2)
                val end = data.substring(data.length - 2, data.length)
                if (HexUtil.addHexString(pre) != end) {
                    return
                }
            }
        }
        if (data.startsWith("7BB610")) {
            // Removes the 3 header bytes and the trailing check byte, then decodes the remaining
            // hex as text.
            data = data.substring(6, data.length - 2)
            val sn = HexUtil.hexStrToStr(data)
            // A decoded serial shorter than 17 characters gets a "0" inserted at index 13, so a
            // 16-character serial becomes 17 characters.
            data = if (sn.length < 17) {
                val tempData = StringBuffer(sn)
                tempData.insert(13, "0")
                tempData.toString()
            } else {
                sn
            }
            LiveEventBus.get("GET_SERIAL_NUMBER_FROM_BLE", String::class.java).postDelay(data, 1000)
            DataManager.getInstance().serialNumber = data
            SpUtil.set("sn", data)
        } else if (data.startsWith("7BB611")) {
            // Unlike the 7BB610 branch, only the header is cut here; the trailing two hex
            // characters stay in the decoded text.
            data = data.substring(6, data.length)
            val sn = HexUtil.hexStrToStr(data)
            data = if (sn.length < 17) {
                val tempData = StringBuffer(sn)
                tempData.insert(13, "0")
                tempData.toString()
            } else {
                sn
            }
            LiveEventBus.get("GET_SERIAL_NUMBER_FROM_BLE", String::class.java).postDelay(data, 1000L)
            DataManager.getInstance().serialNumber = data
            SpUtil.set("sn", data)
        } else {
            // Frames other than serial replies are posted unchanged after the check.
            LiveEventBus.get("RECEIVER_DATA", String::class.java).post(data)
        }
        // A reply ends the pending resend of the last command.
        cancelRepeat(message)
        // BleHelper and the callbacks get the original message, not the trimmed serial text.
        BleHelper.getInstance().analyse(message)

        bleArmchairCallbackList.forEach {
            it.armchairStateChange(message)
        }
    }

    //添加蓝牙数据回调
    fun registerBleDataCallback(bleArmchairCallback: BleArmchairCallback) {
        // Prevents duplicates, so each callback is notified once per message.
        if (!bleArmchairCallbackList.contains(bleArmchairCallback)) {
            bleArmchairCallbackList.add(bleArmchairCallback)
        }
    }

    //移除蓝牙数据回调
    fun unRegisterBleDataCallback(bleArmchairCallback: BleArmchairCallback) {
        if (bleArmchairCallbackList.contains(bleArmchairCallback)) {
            bleArmchairCallbackList.remove(bleArmchairCallback)
        }
    }


    fun stopIndicate() {
    }

    //设别连接到WiFi了
    fun isGetWifiState(wifiState: Int) {
        // Posts through the Handler, so listeners run on its looper thread rather than the
        // caller's.
        mHandler.obtainMessage(DEV_STATE_REPLY, wifiState).sendToTarget()
    }

    //设备连接WiFi的结果
    fun isGetNetReplay(reply: String) {
        mHandler.obtainMessage(WIFI_NET_REPLY, reply).sendToTarget()
    }

    companion object {
        const val showLog = true

        const val REPEAT = 1 //重新发送

        const val DEV_DATA = 2

        const val DEV_STATE_REPLY = 3 //设别连接到WiFi了

        const val WIFI_NET_REPLY = 4 //设备连接WiFi的结果

        /**
         * Shared by the single instance. Registering the same listener twice means it is called
         * twice.
         */
        private val dataListeners = ArrayList<DevDataListener>()

        val INSTANCE: BleTransferController by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            BleTransferController()
        }

        /**
         * The no-argument Handler binds to the looper of the thread on which the companion is
         * first initialized.
         */
        private val mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    REPEAT -> {
                        val data = msg.obj as String
                        Log.e("app重发数据", data)
                        INSTANCE.write(HexUtil.hexStringToBytes(data))
                    }

                    DEV_DATA -> {
                        dataListeners.forEach {
                            // A failing listener is skipped so that the ones after it still get
                            // the event.
                            try {
                                it.onDevData()
                            } catch (_: Exception) {

                            }
                        }
                    }

                    DEV_STATE_REPLY -> {
                        val state = msg.obj as Int
                        // Iterates over a copy, so a listener may unregister itself during the
                        // callback; the other branches iterate the live list.
                        dataListeners.toList().forEach {
                            it.onDevStateReply(state)
                        }
                    }

                    WIFI_NET_REPLY -> {
                        val data = msg.obj as String
                        dataListeners.forEach {
                            it.onWifiNetReply(data)
                        }
                    }
                }
            }
        }

    }

}
