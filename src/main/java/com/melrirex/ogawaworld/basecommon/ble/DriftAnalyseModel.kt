/*
 * Declares a singleton whose only member is a private log flag.
 */
package com.melrirex.ogawaworld.basecommon.ble

object DriftAnalyseModel {

    private const val showLog = true
}
