package com.q1.sdk.common.utils;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {

    /**
     * The text as a Uri; null when it is empty or not an absolute URI.
     */
    public static Uri string2Uri(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Uri uri = Uri.parse(value);
        return uri.isAbsolute() ? uri : null;
    }
}
