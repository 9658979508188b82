/*
 * Saves the user's email under the key "email" in the app's private q1sdk_user preferences; apply
 * writes to disk asynchronously.
 */
package com.q1.sdk.common.user;

import android.content.Context;

import com.q1.common.Q1ContextWrapper;

public class UserSpUtils {
    public static final String SP_NAME = "q1sdk_user";
    public static final String KEY_EMAIL = "email";

    public static void saveEmail(String email) {
        Q1ContextWrapper.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putString(KEY_EMAIL, email).apply();
    }
}
