/*
 * Both manifest flags go through one helper, which gives null when the package lookup fails or the
 * app has no meta-data bundle.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.q1.common.Q1ContextWrapper;

/**
 * Reads the application's meta-data from its manifest.
 */
public class MetaUtils {

    public static String adjustAppToken() {
        Object value = metaData("Q1_BC_ADJUST_APP_TOKEN");
        // A missing token gives an empty string, not null.
        return value == null ? "" : value.toString();
    }

    public static boolean getFB_FRIEND() {
        // String.valueOf turns a missing key into "null", which counts as false; a manifest
        // boolean true or integer 1 passes, since their strings are "true" and "1".
        String value = String.valueOf(metaData("Q1_BC_FACEBOOK_FRIEND"));
        return "1".equals(value) || "true".equals(value);
    }

    private static Object metaData(String key) {
        Context context = Q1ContextWrapper.getContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
