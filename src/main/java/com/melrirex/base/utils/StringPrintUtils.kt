package com.melrirex.base.utils

/**
 * This object has no members; the string helpers are top-level functions in StringPrintUtilsKt.
 */
object StringPrintUtils {

}
