package com.melrirex.ogawaworld.massage.bean.collect.response

import com.melrirex.ogawaworld.basecommon.bean.CollectResponse

/**
 * The user's collected programs for one chair type.
 */
class CollectListResponse(val list: List<CollectResponse>)
