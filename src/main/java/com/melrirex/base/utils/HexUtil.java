package com.melrirex.base.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * Hex text conversions and the one-byte additive checksum used in chair frames. Hex output is upper case without separators
 * unless stated.
 */
public class HexUtil {

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /** Same as {@link #hexStringToBytes(String)}. */
    public static byte[] hexToByte(String hex) {
        return hexStringToBytes(hex);
    }

    /**
     * Hex text to bytes, ignoring whitespace and case; an odd digit count is read as if led by a 0. Null gives null.
     *
     * @throws IllegalArgumentException for a character that is not a hex digit
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String digits = hex.replaceAll("\\s", "");
        if (digits.length() % 2 != 0) {
            digits = "0" + digits;
        }
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((digit(digits.charAt(2 * i)) << 4) | digit(digits.charAt(2 * i + 1)));
        }
        return bytes;
    }

    /** Hex text to its unsigned value, e.g. "FF" gives 255. */
    public static int hexToInt(String hex) {
        return (int) Long.parseLong(hex.trim(), 16);
    }

    /** The low byte of {@code value} as two hex digits, e.g. 10 gives "0A" and -48 gives "D0". */
    public static String intToHex(int value) {
        return new String(new char[]{DIGITS[(value >> 4) & 0x0F], DIGITS[value & 0x0F]});
    }

    /** The UTF-8 bytes of {@code text} as hex. */
    public static String strHexStr(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return getHexString(bytes, 0, bytes.length, false);
    }

    /** Hex of UTF-8 bytes back to text. */
    public static String hexStrToStr(String hex) {
        return new String(hexStringToBytes(hex), StandardCharsets.UTF_8);
    }

    /** The checksum of a hex frame: the sum of its bytes modulo 256, as two hex digits. */
    public static String addHexString(String hex) {
        int sum = 0;
        for (byte b : hexStringToBytes(hex)) {
            sum += b & 0xFF;
        }
        return intToHex(sum);
    }

    /** {@code length} bytes from {@code offset} as hex, with one space between bytes when {@code withSpace} is true. */
    public static String getHexString(byte[] bytes, int offset, int length, boolean withSpace) {
        StringBuilder sb = new StringBuilder(length * (withSpace ? 3 : 2));
        for (int i = offset; i < offset + length; i++) {
            if (withSpace && i > offset) {
                sb.append(' ');
            }
            sb.append(DIGITS[(bytes[i] >> 4) & 0x0F]).append(DIGITS[bytes[i] & 0x0F]);
        }
        return sb.toString();
    }

    /** A string of binary digits as hex, one hex digit per four bits, e.g. "10000001" gives "81". */
    public static String bin2hex(String bin) {
        if (bin == null || bin.isEmpty()) {
            return "";
        }
        String hex = new BigInteger(bin, 2).toString(16).toUpperCase();
        StringBuilder sb = new StringBuilder();
        for (int i = hex.length(); i < (bin.length() + 3) / 4; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }

    private static int digit(char c) {
        int d = Character.digit(c, 16);
        if (d < 0) {
            throw new IllegalArgumentException("Not a hex digit: " + c);
        }
        return d;
    }
}
