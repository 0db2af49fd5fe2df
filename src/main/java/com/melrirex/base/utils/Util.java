/*
 * Percent-encodes strings for URL use through an okio Buffer and computes MD5 hex digests.
 * canonicalize first scans the input and, when every code point may stay as it is, returns the
 * substring unchanged. At the first code point that needs work, it copies the clean prefix into a
 * Buffer and hands the rest to the Buffer-writing overload. percentEncoded and decodeHexDigit
 * decide whether an existing '%' already starts a valid escape.
 */
package com.melrirex.base.utils;

import java.io.EOFException;
import java.math.BigInteger;
import java.security.MessageDigest;

import okio.Buffer;

public class Util {
    /**
     * Uppercase digits, so escapes come out as %2F rather than %2f.
     */
    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static boolean percentEncoded(String encoded, int pos, int limit) {
        // True when pos holds '%' (37) and the next two chars are hex digits; pos + 2 < limit
        // keeps both inside the range.
        return pos + 2 < limit && encoded.charAt(pos) == 37 && decodeHexDigit(encoded.charAt(pos + 1)) != -1 && decodeHexDigit(encoded.charAt(pos + 2)) != -1;
    }

    private static String canonicalize(String input, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly) throws EOFException {
        int i = pos;

        while (i < limit) {
            int codePoint = input.codePointAt(i);
            // A code point stays unescaped only if it is printable (not below 32 and not DEL 127),
            // is ASCII when asciiOnly is set, is absent from encodeSet, is not '%' unless
            // already-encoded input allows it, and is not '+' when plusIsSpace is set.
            if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || !asciiOnly) && encodeSet.indexOf(codePoint) == -1 && (codePoint != 37 || alreadyEncoded && (!strict || percentEncoded(input, i, limit))) && (codePoint != 43 || !plusIsSpace)) {
                i += Character.charCount(codePoint);
            } else {
                Buffer out = new Buffer();
                // Copies the already valid prefix [pos, i) so the slow path starts at the first
                // code point that needs escaping.
                out.writeUtf8(input, pos, i);
                canonicalize(out, input, i, limit, encodeSet, alreadyEncoded, strict, plusIsSpace, asciiOnly);
                return out.readUtf8();
            }
        }

        return input.substring(pos, limit);
    }

    private static void canonicalize(Buffer out, String input, int pos, int limit, String encodeSet, boolean alreadyEncoded, boolean strict, boolean plusIsSpace, boolean asciiOnly) throws EOFException {
        Buffer utf8Buffer = null;

        int codePoint;
        int i;
        for(i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = input.codePointAt(i);
            // In already encoded input, tab, line feed, form feed and carriage return are dropped
            // rather than escaped.
            if (alreadyEncoded && (codePoint == 9 || codePoint == 10 || codePoint == 12 || codePoint == 13)) {
                continue;
            }

            if (codePoint == 43 && plusIsSpace) {
                // '+' is kept when the input is already encoded, since it stands for a space
                // there, and is escaped to %2B otherwise.
                out.writeUtf8(alreadyEncoded ? "+" : "%2B");
            } else if (codePoint < 32 || codePoint == 127 || codePoint >= 128 && asciiOnly || encodeSet.indexOf(codePoint) != -1 || codePoint == 37 && (!alreadyEncoded || strict && !percentEncoded(input, i, limit))) {
                if (utf8Buffer == null) {
                    utf8Buffer = new Buffer();
                }

                // Each code point is escaped byte by byte in UTF-8: é (U+00E9) becomes C3 A9 and
                // is written as %C3%A9.
                utf8Buffer.writeUtf8CodePoint(codePoint);

                while(!utf8Buffer.exhausted()) {
                    int b = utf8Buffer.readByte() & 255;
                    out.writeByte(37);
                    // High nibble, then low nibble of the byte; 0x2B gives '2' then 'B'.
                    out.writeByte(HEX_DIGITS[b >> 4 & 15]);
                    out.writeByte(HEX_DIGITS[b & 15]);
                }
            } else {
                out.writeUtf8CodePoint(codePoint);
            }
        }

    }

    static String canonicalize(String input, String encodeSet, boolean alreadyEncoded, boolean strict) throws EOFException {
        // This entry point always sets plusIsSpace and asciiOnly, so non-ASCII text is always
        // escaped.
        return canonicalize(input, 0, input.length(), encodeSet, alreadyEncoded, strict, true, true);
    }

    public static String md5(String s) {
        try {
            // Signum 1 keeps the digest non-negative, and %032x restores the leading zeros the
            // BigInteger drops, giving 32 lowercase hex chars.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII input depends
            // on that encoding.
            digest.update(s.getBytes());
            // digest() 最后确定返回md5 hash信息，返回值，16个元素的byte数组
            BigInteger bigInt = new BigInteger(1, digest.digest());
            // 将byte数组转化为16进制字符串
            return String.format("%032x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static int decodeHexDigit(char c) {
        // Maps '0'-'9' (48-57), 'a'-'f' (97-102) and 'A'-'F' (65-70) to 0-15 and any other char to
        // -1.
        return c >= 48 && c <= 57 ? c - 48 : (c >= 97 && c <= 102 ? c - 97 + 10 : (c >= 65 && c <= 70 ? c - 65 + 10 : -1));
    }
}
