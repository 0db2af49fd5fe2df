package com.melrirex.ogawaworld.massage.bean.painCheck.response

/**
 * The fatigue index the server worked out from an uploaded check.
 */
class PostHealthCheckFatigueResponse(val result: Int)
