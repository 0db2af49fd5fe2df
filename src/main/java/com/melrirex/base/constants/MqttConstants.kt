package com.melrirex.base.constants

/**
 *
 * 项目中Mqtt参数名称常量Key
 */
interface MqttConstants {

    /**
     * The constants live in the companion, so they are reachable as MqttConstants.NAME without
     * implementing the interface. Values are MQTT parameter names compared as exact strings, so
     * casing is part of the name, such as the lowercase b in airCellWholebody.
     */
    companion object {
        //MQTT连接服务器地址
        const val MQTT_HOST = "tcp://203.0.113.10:1883"

        const val RUNNING_STATUS = "runningStatus"//单次可运行状态

        /** ↓ MQTT - Get ******************************* 获取各类数据(参数名称) ************************************************** ↓  */
        const val RUNNING_STATUS_QUERY = "runningStatusQuery"//椅子状态

        /** ↓ MQTT - Get ******************************* 设置各类数据(参数名称) ************************************************** ↓  */

        //服务功能的参数名称
        /** ↓ 机芯接口 ↓ */
        const val AUTO_PROGRAM = "autoProgram"

        /** ↓ 项目接口 ↓ */
        const val ADVANCE_AUTO_PROGRAM = "advanceAutoProgram"// 高级程序模式

        /** ↓ 机芯接口 ↓ */
        const val ANTI_PINCH_CHECK = "antiPinchCheck"// 防夹自检
        const val AIR_CELL_HAND = "airCellHand"//手气囊
        const val AIR_CELL_LEG_FOOT = "airCellLegFoot"//腿气囊
        const val AIR_CELL_SEAT = "airCellSeat"//腰气囊
        const val KNOCK_HAND_TYPE = "knockHandType"//拍打手法
        const val KNOCK_SPEED = "knockSpeed"   //拍打速度
        const val KNOCK_SPEED_LEVEL_ICON = "knockSpeedLevelIcon"

        /** ↓ 项目接口 ↓ */
        const val AIR_CELL_SHOULDER = "airCellShoulder"//肩气囊
        const val AIR_CELL_WHOLE_BODY = "airCellWholebody"//全身气囊

        /** ↓ 机芯接口 ↓ */
        const val PROJECT_MODE = "projectMode"//项目模式

        /** ↓ 机芯接口 ↓ */
        const val XYZ_HAND_TYPE = "xyzHandType"           // 3D 4D XZY拍打手
        const val XYZ_SPEED_LEVEL = "xyzSpeedLevel"          // 3D 4D XZY 速度
        const val MASSAGE_STRENGTH = "massageStrength"      // 按摩强度
        const val MASSAGE_SPEED = "massageSpeed"          // 按摩速度

        /** ↓ 机芯接口 ↓ */
        const val HEAT_BACK = "heatBack"           // 背部加热
        const val KNEE_HEAT = "kneeHeat"          // 膝部加热
        const val FOOT_WHEEL = "footWheel"           // 足滚开关
        const val HAND_SCROLL = "handScroll"          // 手揉开关速度
        const val ZERO_GRAVITY = "zeroGravity"        // 零重力

        /** ↓ 项目接口 ↓ */
        const val LIFE_AUTO_PROGRAM = "lifeAutoProgram"// 生活程序模式
        /**
         * The leading underscore is there because a Kotlin name cannot start with a digit; the
         * value keeps the 3D prefix.
         */
        const val _3D_STRENGTH_LEVEL = "3DStrengthLevel"// 3D强度等级
        /**
         * The underscore only makes this a legal identifier; the value is plain 4D.
         */
        const val _4D = "4D"          // 4D
        const val TIME_ADJUST = "timeAdjust"        // (新)剩余时间
        const val BACK_LEG_POS_ADJUST = "backLegPosAdjust"                     // 靠背腿部位置调节
        const val BACK_POS_ADJUST = "backPosAdjust"           // 靠背位置调节
        const val LEG_POS_ADJUST = "legPosAdjust"            // 腿部位置调节

        /** ↓ 轨道接口 ↓ */
        const val AIR_INTENSITY = "airIntensity"                    // 肩气囊强度
        /**
         * This has the same value as AIR_INTENSITY, so both constants address one parameter and a
         * received key cannot tell them apart.
         */
        const val AIR_INTENSITY_ADJUST = "airIntensity"                    // (新)肩气囊强度
        const val SIT_VIBRATE_BUTTON = "sitVibrate"                // (新)座椅震动
        const val SHOULDER_DETECT_CHECK = "shoulderDetectCheck"     // (新)肩部检测
        const val LEG_POS_ADJUST_X = "legPosAdjustX"           // X轴靠背腿部位置调节
        const val X_STATUS = "xStatus"                // X轴状态

        /** ↓ 轨道接口 ↓ */
        const val Y_RANGE = "yRange"                  // Y轴范围
        const val Y_STATUS = "yStatus"                // Y轴状态
    }

}
