package com.melrirex.ogawaworld.basecommon.bean

/**
 * One health-check record: SpO2, pulse, fatigue level and the pain level of six body parts.
 */
open class HealthInfoListBean {
    var createTime: Long = 0
    var bloodOxygen: Int = 0
    var pulseRate: Int = 0
    var fatigued: Int = 0
    var neck: Int = 0
    var shoulder: Int = 0
    var shoulderOut: Int = 0
    var shoulderBone: Int = 0
    var back: Int = 0
    var waist: Int = 0
}
