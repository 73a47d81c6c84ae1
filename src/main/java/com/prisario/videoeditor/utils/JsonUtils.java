/*
 * Wraps one shared Gson that both helpers use to turn objects into JSON and back.
 */
package com.prisario.videoeditor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The app's shared Gson instance for configs and saved data.
 */
public final class JsonUtils {
    /**
     * NaN and infinite values are written out instead of making toJson throw.
     */
    public static final Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    private JsonUtils() {
    }

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return json == null ? null : gson.fromJson(json, cls);
    }
}
