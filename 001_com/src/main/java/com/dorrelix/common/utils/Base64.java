package com.dorrelix.common.utils;

/**
 * Standard Base64 (RFC 4648, with padding). decode throws IllegalArgumentException on text that
 * is not Base64.
 */
public class Base64 {

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        return java.util.Base64.getDecoder().decode(text);
    }
}
