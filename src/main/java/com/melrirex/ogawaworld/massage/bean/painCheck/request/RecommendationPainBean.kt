package com.melrirex.ogawaworld.massage.bean.painCheck.request

/**
 * The pain check a recommendation is asked for.
 */
class RecommendationPainBean {
    var list: List<PainPositionBean> = ArrayList()
    var type: Int = 0
    var painResult: String = ""
}
