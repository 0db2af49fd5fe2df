package com.melrirex.ogawaworld.massage.bean.painCheck.request

/**
 * One measured value of a checked item.
 */
class ValueBean {
    var name: String = ""
    var basic: Int = 0
    var value: String = ""
    var platform: String = ""
}
