/*
 * Holds the cmd, code and sn strings as one immutable value.
 */
package com.melrirex.ogawaworld.wifinet.bean

data class SnResponseBean(val cmd: String, val code: String, val sn: String) {
}
