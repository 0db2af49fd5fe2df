package com.melrirex.ogawaworld.user.bean.request

/**
 * Feedback text with its type and up to four pictures as Base64.
 */
data class UserFeedBacksRequest(
    var content: String = "",
    var type: String = "",
    var image1: String? = null,
    var image2: String? = null,
    var image3: String? = null,
    var image4: String? = null,
)
