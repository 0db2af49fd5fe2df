/*
 * Declares an empty singleton object with no members or state.
 */
package com.melrirex.ogawaworld.basecommon.ble

object DriftOperateModel {
    
}
