package com.q1.sdk.common.utils;

import android.content.Context;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.GsonUtils;

/**
 * Reads the SDK's cached settings, which the SDK config sent by the server writes.
 */
public class Q1CacheUtils {
    public static final String SP_NAME = "q1sdk_cache";

    /**
     * The value kept under key, as that type (a String as it is, any other type from its JSON);
     * null when there is none.
     */
    public static <T> T getSPreferencesData(String key, Class<T> clazz) {
        String value = Q1ContextWrapper.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
        if (value == null || clazz == String.class) {
            return clazz.cast(value);
        }
        return GsonUtils.toBean(value, clazz);
    }
}
