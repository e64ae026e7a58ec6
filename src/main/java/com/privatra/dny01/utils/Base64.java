package com.privatra.dny01.utils;

import java.io.UnsupportedEncodingException;

/**
 * Base64 text to bytes and back (standard alphabet, no line breaks on output).
 */
public class Base64 {

    public static byte[] decode(String str) throws UnsupportedEncodingException {
        // DEFAULT decoding accepts line breaks in the input. A string that is not Base64 throws
        // IllegalArgumentException.
        return android.util.Base64.decode(str.getBytes("UTF-8"), android.util.Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
