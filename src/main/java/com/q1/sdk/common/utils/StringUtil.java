package com.q1.sdk.common.utils;

public class StringUtil {

    /**
     * The number in the text, or 0 when there is none.
     */
    public static int stringToInt(String value) {
        return ParseUtils.stringToInt(value, 0);
    }
}
