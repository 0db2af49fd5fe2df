package com.melrirex.ogawaworld.massage.bean.collect.request

/**
 * Body of a collect (favourite) request.
 */
class CollectRequest {
    var program: String = ""
    var programName: String = ""
    var type: Int = 0
    var typeCode: String? = null
    var maxCollection: Int = 0
}
