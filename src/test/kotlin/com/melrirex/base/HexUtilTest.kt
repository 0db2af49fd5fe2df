package com.melrirex.base

import com.melrirex.base.utils.HexUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class HexUtilTest {
    @Test
    fun checksumIsByteSumModulo256InUpperCaseHex() {
        assertEquals("42", HexUtil.addHexString("7BA60021"))
        assertEquals("00", HexUtil.addHexString("FF01"))
        assertEquals("0A", HexUtil.intToHex(10))
    }

    @Test
    fun convertsBetweenHexTextAndBytes() {
        val bytes = HexUtil.hexStringToBytes("7ba60021")
        assertArrayEquals(byteArrayOf(0x7B, 0xA6.toByte(), 0x00, 0x21), bytes)
        assertEquals("A6 00 21", HexUtil.getHexString(bytes, 1, 3, true))
        assertEquals(166, HexUtil.hexToInt("A6"))
        assertEquals("OGAWA-1", HexUtil.hexStrToStr(HexUtil.strHexStr("OGAWA-1")))
        assertEquals("0F", HexUtil.bin2hex("00001111"))
    }
}
