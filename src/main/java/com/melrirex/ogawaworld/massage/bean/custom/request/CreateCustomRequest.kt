package com.melrirex.ogawaworld.massage.bean.custom.request

/**
 * Body for creating or updating a custom program; sort is its slot 1-3.
 */
class CreateCustomRequest {
    var userId: Int = 0
    var typeCode: String? = null
    var name: String = ""
    var command: String = ""
    var sort: Int = 0
}
