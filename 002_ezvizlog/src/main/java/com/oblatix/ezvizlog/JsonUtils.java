package com.oblatix.ezvizlog;

import com.google.gson.Gson;

/**
 * Gson keeps the SerializedName names, leaves transient fields out and writes subclass fields.
 */
final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
