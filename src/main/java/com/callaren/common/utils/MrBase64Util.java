package com.callaren.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The reversible encoding of stored and sent values: Base64 (NO_WRAP) of the UTF-8 bytes.
 */
public class MrBase64Util {
    private static final Charset UTF_8 = Charset.forName("utf-8");

    public String decode(String encoded) {
        // No line breaks are written, so one value stays on one line. Bad Base64 makes decode
        // throw IllegalArgumentException.
        return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF_8);
    }

    public String encode(String plain) {
        return Base64.encodeToString(plain.getBytes(UTF_8), Base64.NO_WRAP);
    }
}
