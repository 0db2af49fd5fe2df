/*
 * Holds top-level helpers that round numbers, test for empty text, strip whitespace and mask phone
 * numbers for display; the StringPrintUtils object itself is empty. All of them except
 * floatDecimalDouble catch exceptions and return a fallback instead: false, "", or the unchanged
 * input.
 */
package com.melrirex.base.utils

import android.text.TextUtils
import java.math.BigDecimal
import java.math.RoundingMode

object StringPrintUtils {

}

/**
 * 保留两位小数
 */
fun Double.floatDecimalDouble(): String {
    // HALF_UP to two places, e.g. 3.14159 gives "3.14" and 2.5 gives "2.50". A NaN or infinite
    // value throws NumberFormatException from BigDecimal.
    var bigDecimal = BigDecimal(this).setScale(2, RoundingMode.HALF_UP)
    return bigDecimal.toString()
}

fun isEmptyStr(str: String?): Boolean {
    try {
        // The literal "null" in any letter case also counts as empty, e.g. "NULL".
        return (str == null || TextUtils.isEmpty(str) || "null".equals(str.lowercase()))
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

/**
 * 不返回空字段
 */
fun printNoNull(obj: Any?): String {
    try {
        // A null obj turns into the string "null", which isEmptyStr treats as empty, so the result
        // is "".
        return if (isEmptyStr(obj.toString())) "" else obj.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        return ""
    }
}

/**
 * @Description 替换去空
 */
fun trimStr(str: String): String {
    // Drops spaces, carriage returns and line feeds but keeps tabs, e.g. "a b\r\nc" gives "abc".
    return try {
        var strBuf = StringBuffer()
        for (i in str.indices) {
            var char = str.get(i)
            if (char != ' ' && char != '\r' && char != '\n') {
                strBuf.append(char)
            }
        }
        strBuf.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * @Description 去除回车符
 */
fun trimRRStr(str: String): String {
    // Only '\r' is removed, so "\r\n" line endings become "\n".
    return try {
        var strBuf = StringBuffer()
        for (i in str.indices) {
            var char = str.get(i)
            if (char != '\r') {
                strBuf.append(char)
            }
        }
        strBuf.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * 用星号隐藏每行手机号的第4到第7位
 */
fun hideStrCenterPhone(str: String): String {
    return try {
        var sb = StringBuffer()

        // Every line needs at least 7 characters, e.g. "13812345678" gives "138****5678". A
        // shorter line throws, and the whole input is returned unmasked. A "\n" is appended after
        // every line, including the last.
        var list = str.split("\n")
        var line = ""
        var head = ""
        var tail = ""
        for (value in list) {
            line = "" + value
            head = line.substring(0, 3)
            tail = line.substring(7, line.length)
            sb.append(head + "****" + tail)
            sb.append("\n")
        }
        sb.toString()
    } catch (e: Exception) {
        e.printStackTrace()
        str
    }
}
