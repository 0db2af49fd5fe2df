/*
 * Holds the string keys, named for an event bus, that senders and listeners share, so both sides
 * name the same event by one constant instead of retyping the text.
 */
package com.melrirex.base.constants

/**
 * Because this is an object with const vals, each key is inlined at compile time into the code
 * that uses it, so changing a value means rebuilding those users.
 */
object LiveEventBusKeyConstants {
    /**
     * Most values repeat the constant's own name in capitals, but a few, such as GET_USER_DEVICE,
     * use lower-case text; keys match only as exact strings.
     */
    const val GET_PAIN_DATA_FROM_NET: String = "GET_PAIN_DATA_FROM_NET"

    /**
     * 获取用户设备
     */
    const val GET_USER_DEVICE: String = "get_user_device"

    /**
     * 重登录
     */
    const val LOG_OUT: String = "log_out"

    /**
     * token过期
     */
    const val TOKEN_EXPIRED: String = "token_expired"

    /**
     * 改变语言
     */
    const val CHANGE_LANGUAGE: String = "CHANGE_LANGUAGE"

    /**
     * 同意隐私协议
     */
    const val AGREE_PRIVACY_POLICY: String = "AGREE_PRIVACY_POLICY"

    /**
     * 蓝牙断开
     */
    const val BLE_STATUS_DISCONNECT: String = "BLE_STATUS_DISCONNECT"

    const val RECEIVER_JIXIN_REPLY: String = "RECEIVER_JIXIN_REPLY"

    /**
     * 蓝牙状态改变
     */
    const val RECEIVER_DATA: String = "RECEIVER_DATA"

    /**
     * 获取蓝牙中的SerialNumber
     */
    const val GET_SERIAL_NUMBER_FROM_BLE: String = "GET_SERIAL_NUMBER_FROM_BLE"
    /**
     * Its suffix makes it a separate key from GET_SERIAL_NUMBER_FROM_BLE, so a listener on one is
     * not told of posts to the other.
     */
    const val GET_SERIAL_NUMBER_FROM_BLE_HOME: String = "GET_SERIAL_NUMBER_FROM_BLE_HOME"

    /**
     * 获取网络中的SerialNumber
     */
    const val GET_SERIAL_NUMBER_FROM_BLE_NET: String = "GET_SERIAL_NUMBER_FROM_BLE_NET"

    const val BUS_DATA_MONTH: String = "BUS_DATA_MONTH"

    /**
     * 调试模式
     */
    const val DEBUG: String = "DEBUG"

    /**
     * 调试蓝牙发送信息
     */
    const val DEBUG_BLE_INFO: String = "DEBUG_BLE_INFO"

    /**
     * 调试蓝牙接收错误信息
     */
    const val DEBUG_BLE_ERROR: String = "DEBUG_BLE_ERROR"

    /**
     * 最早时间
     */
    const val BUS_FIRST_DATA_TIME: String = "BUS_FIRST_DATA_TIME"

    /**
     * 灯光开关
     */
    const val SWITCH_LIGHT: String = "SWITCH_LIGHT"

    /**
     * 刷新首页程序
     */
    const val REFRESH_MAIN_PROGRAM_LIST = "REFRESH_MAIN_PROGRAM_LIST"

    /**
     * 刷新自定义程序
     */
    const val REFRESH_CUSTOM_PROGRAM = "REFRESH_CUSTOM_PROGRAM"

    /**
     * 刷新收藏程序
     */
    const val REFRESH_COLLECT_PROGRAM_LIST = "REFRESH_COLLECT_PROGRAM_LIST"

    /**
     * 信息页面收藏程序列表发生变化
     */
    const val COLLECT_PROGRAM_LIST_CHANGE = "COLLECT_PROGRAM_LIST_CHANGE"

    /**
     * 修改设备uuid成功
     */
    const val MODIFY_DEVICE_UUID_SUCCESS = "MODIFY_DEVICE_UUID_SUCCESS"

    /**
     * wifi按摩椅连接wifi成功,修改设备信息
     */
    const val CHAIR_CONNECT_WIFI_SUCCESS = "CHAIR_CONNECT_WIFI_SUCCESS"
}
