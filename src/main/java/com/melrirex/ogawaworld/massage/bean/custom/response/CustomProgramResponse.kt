package com.melrirex.ogawaworld.massage.bean.custom.response

/**
 * A stored custom program: its name, 4-byte command and slot (sort 1-3).
 */
class CustomProgramResponse(val name: String, val command: String, val sort: Int)
