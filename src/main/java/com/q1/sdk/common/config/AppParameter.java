/*
 * Keeps app-wide values in the private SharedPreferences file "q1sdk_app".
 */
package com.q1.sdk.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.common.Q1ContextWrapper;

import java.util.UUID;

public class AppParameter {
    private static final String SP_NAME = "q1sdk_app";
    private static final String KEY_UUID = "uuid";

    /**
     * One random id per install, made on first use and kept in SharedPreferences.
     */
    public static synchronized String uuid() {
        // synchronized makes a second caller wait and then read the stored id rather than make its
        // own. apply updates the in-memory preferences at once and writes to disk later.
        SharedPreferences sp = Q1ContextWrapper.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
