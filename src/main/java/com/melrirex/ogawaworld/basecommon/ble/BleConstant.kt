/*
 * Holds the two-character hex codes of a BLE command protocol: one header value, send codes 10 to
 * 15 and 50 to 52, and receive codes 30 to 38.
 */
package com.melrirex.ogawaworld.basecommon.ble

object BleConstant {

    //指令头
    const val HEAD = "7B"

    //发送-列表操作
    const val SEND_LIST_OPERATION = "10"

    //发送-颜色控制
    const val SEND_COLOR_CONTROL = "11"


    //发送-睡眠设置
    const val SEND_SLEEP_SETTING = "12"

    //发送-大文档操作
    const val SEND_BIG_DOC_OPERATION = "13"
    /**
     * This send code has no label of its own and sits between 13 and 15.
     */
    const val SEND_USER_OPERATION = "14"


    //发送-升级操作
    const val SEND_UPGRADE_OPERATION = "15"

    //发送-大数据
    const val SEND_BIG_DATA_SEND = "52"

    //发送-查询连接
    const val QUERY_CONNECT = "50"

    //连接完成
    const val CONNECT_COMPLETE = "51"

    //接收-列表信息/颜色信息
    const val RECEIVE_LIST_INFO = "30"
    /**
     * Shares the comment above with RECEIVE_LIST_INFO, but it is a separate code.
     */
    const val RECEIVE_COLOR_INFO = "31"

    //接收-睡眠信息
    const val RECEIVE_SLEEP_INFO = "32"

    //接收-图片信息
    const val RECEIVE_IMG_INFO = "33"

    //接收-文档状态
    const val RECEIVE_DOC_STATE = "34"

    //接收-运行数据
    const val RECEIVE_RUNNING_DATA = "35"

    //接收-收藏列表
    const val RECEIVE_COLLECT_LIST = "36"

    //接收-报警
    const val RECEIVE_ALERT = "37"

    //接收-更新指令
    const val RECEIVE_UPDATE_COMMAND = "38"
}
