/*
 * Message envelope stamped at construction time, with the serial number read from SpUtil,
 * defaulting to "".
 */
package com.melrirex.base.bean

import com.melrirex.base.utils.SpUtil

class PublishBean {
    /**
     * random*9+1 lies in [1,10), so the id is one of "10000" to "90000", for example 0.5 gives 5
     * and "50000".
     */
    var messageId: String = ((Math.random() * 9 + 1).toInt() * 10000).toString()
    var clientId: String? = null
    var timestamp: Long = System.currentTimeMillis()
    var functionCode: String? = null
    var sn: String? = SpUtil.get(SpUtil.SN, "") as String?
    var modelValue: String? = null
    var additionalValue: String?=null
}
