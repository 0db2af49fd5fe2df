package com.melrirex.ogawaworld.basecommon.constant.chair

import com.melrirex.base.utils.HexUtil

/**
 * Holds only constants and one frame builder in the companion, so instances carry no state.
 */
open class Device628Y2Command {

    /**
     * Every value here is an uppercase hex string that is concatenated into a frame, not raw
     * bytes. Send heads are 6 characters (3 bytes), most receive heads are 4, and command codes
     * are 2 (one byte). SEND_HEAD_WIFI_NET is also 4 characters. Lowercase letters would not match
     * the SEND_HEAD_COMMAND test in toSingleCommand.
     */
    companion object {

        /**
         * book fixed program send command
         */
        const val SEND_HEAD_COMMAND: String = "7BA003"

        /**
         * book combine program send command
         */
        const val SEND_HEAD_COMBINE_MASSAGE :String ="7BAF07"

        /**
         * book custom program send command
         */
        const val SEND_HEAD_CUSTOM:String ="7BA404"

        /**
         * book recommendation program send command
         */
        const val SEND_HEAD_RECOMMENDATION :String ="7BA903"

        /**
         * send head command reply
         */
        const val  SEND_REPLY = "7BA000"

        /**
         * send head can basic info
         */
        const val SEND_HEAD_BASIC_INFO : String = "7BAA06"

        /**
         * send head can wifi info
         */
        const val SEND_HEAD_WIFI_NET : String = "7BA1"

        /**
         * Special program memory recovery data 1
         */
        const val RECEIVER_DATA1 = "7BB1"

        /**
         * Special program memory recovery data 2
         */
        const val RECEIVER_DATA2 = "7BB2"

        /**
         * Special program memory recovery data 3
         */
        const val RECEIVER_DATA3 = "7BB3"

        /**
         * Replies to the program used last time
         */
        const val RECEIVER_REPLAY = "7BB0"

        /**
         * Reply error code
         */
        const val RECEIVER_ERROR_CODE = "7BB8"

        /**
         * Receive head with no description beyond its name. Like the other RECEIVER_ heads it is 4
         * hex characters.
         */
        const val RECEIVER_BLOOD_OXYGEN = "7BBA"

        /**
         * Receive head with no description beyond its name, 4 hex characters like
         * RECEIVER_BLOOD_OXYGEN.
         */
        const val RECEIVER_FATIGUE_INDEX = "7BBB"

        /**
         * Receive head with no description beyond its name. It sits between RECEIVER_FATIGUE_INDEX
         * and RECEIVER_ERROR_CODE in the same 7BBx range.
         */
        const val RECEIVER_HEART_BEAT = "7BBD"
        /**
         * Open the specified function method command
         */
        const val COMMAND_TURN_ON = "01"

        /**
         * Pause method command
         */
        const val COMMAND_PAUSE = "02"

        /**
         * Time method command
         */
        const val COMMAND_TIMING = "03"

        /**
         * Turn off method command
         */
        const val COMMAND_TURN_OFF = "04"

        /**
         * ai design method command
         */
        const val COMMAND_AI_DESIGN = "07"

        /**
         * neck and shoulder method command
         */
        const val COMMAND_NECK_AND_SHOULDER = "08"

        /**
         * spine care method command
         */
        const val COMMAND_SPINE_CARE = "0A"

        /**
         * joint care method command
         */
        const val COMMAND_JOINT_CARE = "09"

        /**
         * thai method command
         */
        const val COMMAND_THAI = "13"

        /**
         * kneading method command
         */
        const val COMMAND_KNEAD = "2B"

        /**
         * rolling method command
         */
        const val COMMAND_ROLLING = "2A"

        /**
         * manual rolling mode command code
         * */
        const val COMMAND_MANUAL_ROLLING = "93"

        /**
         * spot range mode command code
         * */
        const val COMMAND_SPOT_RANGE = "92"

        /**
         * knock method command
         */
        const val COMMAND_KNOCK = "2E"

        /**
         * swedish method command
         */
        const val COMMAND_SWEDISH = "2F"

        /**
         * clap  method command
         */
        const val COMMAND_CLAP = "2C"

        /**
         * spot method command
         */
        const val COMMAND_MOVEMENT_SPOT = "22"

        /**
         * move up method command
         */
        const val COMMAND_MOVEMENT_UP = "26"

        /**
         * move down method command
         */
        const val COMMAND_MOVEMENT_DOWN = "27"

        /**
         * move forward method command
         */
        const val COMMAND_MOVEMENT_FORWARD = "28"

        /**
         * move backward method command
         */
        const val COMMAND_MOVEMENT_BACKWARD = "29"

        /**
         * move interval method command
         */
        const val COMMAND_MOVEMENT_INTERVAL = "23"

        /**
         * move widen method command
         */
        const val COMMAND_MOVEMENT_WIDEN = "25"

        /**
         * move narrow method command
         */
        const val COMMAND_MOVEMENT_NARROW = "24"

        /**
         * try me method command
         */
        const val COMMAND_TRY_ME = "31"

        /**
         * back up method command
         */
        const val COMMAND_BACK_UP = "33"

        /**
         * back down method command
         */
        const val COMMAND_BACK_DOWN = "34"

        /**
         * leg up method command
         */
        const val COMMAND_LEG_UP = "35"

        /**
         * leg down method command
         */
        const val COMMAND_LEG_DOWN = "36"

        /**
         * upper leg stretch method command
         */
        const val COMMAND_UPPER_LEG_STRETCH = "37"

        /**
         * upper leg shrink method command
         */
        const val COMMAND_UPPER_LEG_SHRINK = "38"

        /**
         * lower leg stretch method command
         */
        const val COMMAND_LOWER_LEG_STRETCH = "39"

        /**
         * lower leg shrink method command
         */
        const val COMMAND_LOWER_LEG_SHRINK = "3A"

        /**
         * auto detection method command
         */
        const val COMMAND_AUTO_DETECTION = "E0"

        /**
         * ai bodySize detection method command
         */
        const val COMMAND_MANUAL_DETECTION = "E1"

        /**
         * Music method command
         * PACK1
         * */
        const val COMMAND_PACK1 = "E2"

        /**
         * Music method command
         * PACK2
         * */
        const val COMMAND_PACK2 = "EB"

        /**
         * massage strength command code
         * */
        const val COMMAND_MASSAGE_STRENGTH = "1D"

        /**
         * kneading strength command code
         * */
        const val COMMAND_KNEAD_SPEED = "1E"

        /**
         * knock strength command code
         * */
        const val COMMAND_KNOCK_SPEED = "32"

        /**
         * Increase the intensity of the beat / knead to command code
         * */
        const val COMMAND_KNOCK_SPEED_INCREASE = "21"
        /**
         * Knead counterpart of COMMAND_KNOCK_SPEED_INCREASE; the comment above covers both.
         */
        const val COMMAND_KNEAD_SPEED_INCREASE = "20"

        /**
         * Reduce the intensity of the beat / knead to command code
         * */
        const val COMMAND_KNOCK_REDUCE = "42"
        /**
         * Knead counterpart of COMMAND_KNOCK_REDUCE; the comment above covers both.
         */
        const val COMMAND_KNEAD_REDUCE = "41"

        /**
         * Turn off the massage function
         */
        const val COMMAND_CLOSE_FUNCTION = "80"

        /**
         * Inflate the seat
         */
        const val COMMAND_INFLATION_SEAT = "49"

        /**
         * Inflatable shoulder
         */
        const val COMMAND_INFLATION_SHOULDER = "48"

        /**
         * Aeration belly
         */
        const val COMMAND_INFLATION_ARM = "4A"

        /**
         * Inflate and warm leg
         */
        const val COMMAND_INFLATION_LEG = "4B"

        /**
         * heat
         */
        const val COMMAND_HOT = "4C"

        /**
         * Inflatable whole body
         */
        const val COMMAND_INFLATION_FULL_BODY = "4F"

        /**
         * the command of reduce the inflation strength
         */
        const val COMMAND_INFLATION_STRENGTH_REDUCE = "43"

        /**
         * the command of increase the inflation strength
         */
        const val COMMAND_INFLATION_STRENGTH_INCREASE = "47"

        /**
         * inflation strength
         */
        const val COMMAND_INFLATION_STRENGTH = "46"

        /**
         * heat seat
         */
        const val COMMAND_HOT_SEAT = "8A"

        /**
         * heat sleg
         */
        const val COMMAND_HOT_LEG = "63"

        /**
         * heat back
         */
        const val COMMAND_HOT_BACK = "5B"

        /**
         * Inflatable lumbar spine
         */
        const val COMMAND_INFLATION_WAIST = "8D"

        /**
         * clear custom program 1 data
         */
        const val COMMAND_CLEAR_CUSTOM1 = "85"

        /**
         * clear custom program 2 data
         */
        const val COMMAND_CLEAR_CUSTOM2 = "86"

        /**
         * clear custom program 3 data
         */
        const val COMMAND_CLEAR_CUSTOM3 = "87"

        /**
         * save custom data
         */
        const val COMMAND_SAVE_CUSTOM = "84"

        /**
         * stop music
         */
        const val COMMAND_STOP_MUSIC = "8C"


        /**
         * heating function
         */
        const val COMMAND_HOT_FULL_BODY = "54"



        /*Touch key command*/
        /**
         * lighting switch command
         * */
        const val COMMAND_LED_SWITCH = "5D"

        /**
         * Oil Marine Calendar
         * */
        const val COMMAND_LED_TIDE = "58"

        /**
         * Oil Jellyfish
         * */
        const val COMMAND_LED_JELLY_FISH = "59"

        /**
         * Oil Sunset
         * */
        const val COMMAND_LED_SUNRISE = "5A"

        /**
         * Oil Flame
         * */
        const val COMMAND_LED_FLAME = "5F"

        /**
         * Oil mist
         * */
        const val COMMAND_LED_MISTY = "5E"

        /**
         * Oil onion rainbow
         * */
        const val COMMAND_LED_RAINBOW = "60"

        /**
         * Oil set disco
         * */
        const val COMMAND_LED_DISCO = "61"

        /**
         * Scroll change
         * */
        const val COMMAND_FOOT_ROLL = "5C"

        /**
         * acupressure command
         * */
        const val COMMAND_ACUPRESSURE = "2D"

        /**
         * manual shoulder length
         * */
        const val COMMAND_FINISH_SHOULDER_ADJUST = "65"

        /**
         * shoulder check again
         * */
        const val COMMAND_SHOULDER_CHECK_AGAIN = "66"

        /**
         * Start detecting pain oxygen command
         * */
        const val COMMAND_PAIN_CHECK_FUNCTION_START = "67"

        /**
         * Offline pain oxygen detection data
         */
        const val COMMAND_PAIN_OXYGEN_CHECK = "68"

        /**
         * Pain Oxygen Detection Back Function
         */
        const val COMMAND_PAIN_OXYGEN_CHECKING = "06"

        /**
         * Exit testing
         * */
        const val COMMAND_EXIT_PAIN_OXYGEN_CHECK = "6D"

        /**
         * Cancel anti-pinch
         * */
        const val COMMAND_CANCEL_ANTI_PINCH = "88"

        /**
         * Angel open machine command
         * */
        const val COMMAND_ANGEL_OPEN="3D"

        /**
         * Angel receiving machine command
         * */
        const val COMMAND_ANGEL_RECEIVE="3B"

        /**
         * Angel zeroing machine command
         * */
        const val COMMAND_ANGEL_ZERO="3C"

        /**
         * Timing* 5 Command
         * */
        const val COMMAND_TIMING_FIVE = "6E"

        /**
         * Timing* 10 Command
         * */
        const val COMMAND_TIMING_TEN = "6F"

        /**
         * Timing* 15 Command
         * */
        const val COMMAND_TIMING_FIFTEEN = "70"

        /**
         * Timing* 20 Command
         * */
        const val COMMAND_TIMING_TWENTY = "71"

        /**
         * Timing* 25 Command
         * */
        const val COMMAND_TIMING_TWENTY_FIVE = "72"

        /**
         * Timing* 30 Command
         * */
        const val COMMAND_TIMING_THIRTY = "73"

        /**
         * Enable / disable voice command
         * */
        const val COMMAND_VOICE_SWITCH = "89"

        /**
         * Enable / disable touch lock key code
         * */
        const val COMMAND_CHILD_LOCK_SWITCH = "8F"

        /**
         * Unlock
         * */
        const val COMMAND_UNLOCK = "90"

        /**
         * BLE switch
         * */
        const val COMMAND_BLE_SWITCH = "8B"

        /**
         * wifi distribute network mode
         * */
        const val COMMAND_WIFI_DISTRIBUTE_NET_MODE = "78"




        /**
         * Program type 1 is a fixed program type 2
         */
        const val PROGRAM_TYPE_COMBINE: Int = 2

        /**
         * Program type 1 is fixed program type two combined program type three user-defined type four special type
         */
        const val PROGRAM_TYPE_FIXED: Int = 1

        /**
         * Program type 1 is the fixed program type two combination program type three user-defined program type 4 is a special program
         */
        const val PROGRAM_TYPE_CUSTOM: Int = 3

        /**
         * Program type 1 is a fixed program type two combination program type three user-defined program type 4 is a special program
         */
        const val PROGRAM_TYPE_SPECIAL: Int = 4


        /**
         * Preset program for the morning
         */
        const val MORNING = "0F0A0E290A0000"/*15,10,14,41,10*/

        /**
         * Preset program for after exercise
         */
        const val POST_WORKOUT = "041E0A1C1E0000"/*4,30,10,28,30*/

        /**
         * preset program for night
         */
        const val NIGHT="1116111A131C00"/*17,22,17,26,19,28*/

        /**
         * Preset program for Japanese Waist
         */
        const val JAPANESE="031146141E0000"/*3,17,70,20,30*/

        /**
         * Preset program of Thai splint (i.e. hip and back bend)
         */
        const val HIP_AND_WAIST="124E0C460D1600"/*18,78,12,70,13,22*/

        /**
         * Preset program of the upper back pain
         */
        const val UPPER_BACK="02092A0B1E0000"/*2,9,42,11,30*/

        /**
         * Preset program of lower back pain
         */
        const val LOWER_BACK="010C2C0C0E0000"/*1,12,44,12,14*/

        /**
         * Preset program for swedish
         */
        const val SWEDISH = "0A29122B0E0000"/*10,41,18,43,14*/

        /**
         * Preset program of post-charge
         */
        const val RECHARGE = "100A090E130000"/*16,10,9,14,19*/
        /**
         * Preset program of post-charge massage relaxing body
         */
        const val RELAX = "050E0A290B0000"/*5,14,10,41,11*/

        /**
         * Preset program of Vigorous massage
         */
        const val VIGOROUS = "0916222A3E0000"/*9,22,34,42,62*/

        /**
         * Preset program of chinese massage
         */
        const val CHINESE = "08092E2A2E0000"/*8,9,46,42,46*/

        /**
         * Preset program of gentle massage
         */
        const val GENTLE = "0E210E2B131E00"/*14,33,14,43,19,30*/

        /**
         * Preset program of full body stretch
         */
        const val STRETCH = "0D160A170C1600"/*13,22,10,23,12,22*/

        /**
         * preset program of Balinese massage
         */
        const val BALINESE = "070E211A0E0000"/*7,14,33,26,14*/

        /**
         * preset lower body massage for waist and leg relaxtion.
         */
        const val LOWER_BODY = "0C150D24150000"/*12,21,13,36,21*/

        /**
         * Builds a frame: head + content, zero padding for SEND_HEAD_COMMAND, then the checksum of head + content
         */
        fun toSingleCommand(sendHead: String, content: String): String {
            // Frame layout is head + content + optional zero padding + check value. With head
            // "7BA003" and content "0101", the result is "7BA003" + "0101" + "00" +
            // HexUtil.addHexString("7BA0030101"). The check value is computed from head + content
            // only, so the padding is never part of its input.
            return sendHead + content+ (if(sendHead==SEND_HEAD_COMMAND){
                // Padding applies only when the head equals SEND_HEAD_COMMAND, using
                // case-sensitive string equality. Content length is counted in hex characters, not
                // bytes. Four characters get "00" and any other length gets "0000", so content of
                // 2 or 4 characters always fills 6 characters. Longer content still gets "0000",
                // and empty content becomes "0000". For every other head the content is sent as
                // given and must already be complete.
                if (content.length==4) "00" else "0000"
            }else "") + HexUtil.addHexString(sendHead + content)
        }
    }
}
