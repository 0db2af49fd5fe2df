package com.melrirex.ogawaworld.basecommon.bean

/**
 * One collected (favourite) program; type 3 marks a custom program, whose program is its command.
 */
data class CollectResponse(val program: String, val type: Int, val programName: String)
