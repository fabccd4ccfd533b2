package com.jaldara.sdk.common.utils;

import java.security.MessageDigest;

public class StringManagerUtils {

    /**
     * True for null, blank, or the text "null": JSONObject.optString gives "null" for a JSON null,
     * and InnerController passes the config's updatePath straight here.
     */
    public static boolean isNull(String str) {
        // Leading and trailing blanks are ignored, so "  NULL " also counts as null.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * Lowercase hex MD5 of the string's bytes in the given charset; "" on failure.
     */
    public static String getMd5(String str, String charset) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // An unknown charset name throws and ends in "".
            byte[] digest = md.digest(str.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xff);
                // A single hex digit is padded, e.g. 0x0a gives "0a", so the result is 32
                // characters.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
