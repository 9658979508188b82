/*
 * Immutable once built: LoginParamsBuilder collects the fields in any order, and build copies
 * them, leaving any unset field null.
 */
package com.q1.sdk.login.server.data;

import com.q1.sdk.common.constants.PlatformConstants;

/**
 * A platform's login answer: its token, user id and app id.
 */
public class LoginParams {
    private final String token;
    private final String userId;
    private final String openAppId;
    /**
     * The platform that gave this answer.
     */
    private final PlatformConstants constants;

    /**
     * Reachable only through build. Fields are copied, so changing the builder afterwards leaves
     * this instance as it was.
     */
    private LoginParams(LoginParamsBuilder builder) {
        token = builder.token;
        userId = builder.userId;
        openAppId = builder.openAppId;
        constants = builder.constants;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getOpenAppId() {
        return openAppId;
    }

    public PlatformConstants getConstants() {
        return constants;
    }

    /**
     * Each setter returns the builder for chaining, e.g. new
     * LoginParamsBuilder().token(t).userId(u).build() leaves openAppId and constants null.
     */
    public static class LoginParamsBuilder {
        private String token;
        private String userId;
        private String openAppId;
        private PlatformConstants constants;

        public LoginParamsBuilder token(String token) {
            this.token = token;
            return this;
        }

        public LoginParamsBuilder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public LoginParamsBuilder openAppId(String openAppId) {
            this.openAppId = openAppId;
            return this;
        }

        public LoginParamsBuilder constants(PlatformConstants constants) {
            this.constants = constants;
            return this;
        }

        public LoginParams build() {
            return new LoginParams(this);
        }
    }
}
