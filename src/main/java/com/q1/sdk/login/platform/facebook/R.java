package com.q1.sdk.login.platform.facebook;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int Q1_BC_FACEBOOK_APP_ID = 2131886091;
        public static final int Q1_BC_FACEBOOK_CLIENT_TOKEN = 2131886092;
        public static final int Q1_BC_FACEBOOK_FRIEND = 2131886818;
        public static final int Q1_BC_FACEBOOK_LOGIN_PROTOCOL_SCHMEM = 2131886093;

        private string() {
        }

    }
}
