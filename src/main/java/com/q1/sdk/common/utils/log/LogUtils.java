/*
 * Thin wrappers over android.util.Log at five levels. The one-argument d, i and e log under the
 * shared Q1SDK tag; the others use the caller's tag.
 */
package com.q1.sdk.common.utils.log;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "Q1SDK";

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
