package com.melrirex.ogawaworld.massage.bean.painCheck.request

/**
 * Body of the smart-recommendation request: the pain check, chair type and serial number.
 */
class RecommendationRequest {
    var pain: RecommendationPainBean = RecommendationPainBean()
    var type: String? = null
    var serialNo: String? = null
}
