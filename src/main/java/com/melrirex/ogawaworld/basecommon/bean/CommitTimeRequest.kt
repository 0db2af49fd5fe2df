package com.melrirex.ogawaworld.basecommon.bean

/**
 * Body of a massage-session upload: the chair and the program that ran, with its times.
 */
class CommitTimeRequest {
    var typeCode: String? = null
    var appId: String = ""
    var sn: String? = null
    var program: SubProgram = SubProgram()

    /**
     * The program of one session; duration in seconds.
     */
    class SubProgram {
        var programName: String = ""
        var command: String = ""
        var duration: Int = 0
        var startTime: String = ""
        var endTime: String = ""
    }
}
