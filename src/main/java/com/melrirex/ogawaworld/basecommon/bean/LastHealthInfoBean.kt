package com.melrirex.ogawaworld.basecommon.bean

/**
 * The latest health-check record, with the same fields as a list record.
 */
class LastHealthInfoBean : HealthInfoListBean()
