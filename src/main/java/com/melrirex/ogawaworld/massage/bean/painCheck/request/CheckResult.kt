package com.melrirex.ogawaworld.massage.bean.painCheck.request

/**
 * One checked item of a health report with its values.
 */
class CheckResult {
    var itemId: Int = 0
    var itemName: String = ""
    var checkResult: String = ""
    var list: List<ValueBean> = ArrayList()
}
