/*
 * Gson conversions through one shared instance; fromJson throws Gson's exception on malformed
 * text.
 */
package com.dorrelix.common.utils;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
