package com.q1.sdk.common.utils;

public class ParseUtils {

    /**
     * The number in the text, or defaultValue when there is none.
     */
    public static int stringToInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
