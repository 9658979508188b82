package com.q1.sdk.report.stand;

/**
 * The user id of the current login, for reports.
 */
public class LoginStand {
    private static volatile String sUserId = "";

    public static String getUserId() {
        return sUserId;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }
}
