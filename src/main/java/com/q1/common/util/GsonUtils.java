/*
 * Converts objects to and from JSON through one Gson instance shared by all callers.
 */
package com.q1.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null when the JSON cannot be read as that type.
     */
    public static <T> T toBean(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The cast picks the Type overload; without it this call would resolve to itself and recurse.
     */
    public static <T> T toBean(String json, Class<T> clazz) {
        return toBean(json, (Type) clazz);
    }
}
