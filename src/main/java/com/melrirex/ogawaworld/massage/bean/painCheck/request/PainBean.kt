package com.melrirex.ogawaworld.massage.bean.painCheck.request

/**
 * The pain reading of one body part in a pain report.
 */
class PainBean {
    var partId: Int = 0
    var painIndex: Int = 0
    var partName: String = ""
    var painCheckResult: Int = 0
}
