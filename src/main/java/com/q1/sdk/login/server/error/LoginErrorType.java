/*
 * Login failure kinds, each with the code LoginError reports and a Chinese tip; 2001 to 2003 cover
 * Facebook init, cancel and failure.
 */
package com.q1.sdk.login.server.error;

public enum LoginErrorType {
    FACEBOOK_INIT_ERROR("2001", "Facebook初始化失败"),
    FACEBOOK_LOGIN_CANCEL("2002", "Facebook登录已取消"),
    FACEBOOK_LOGIN_FAIL("2003", "Facebook登录失败");

    private final String code;
    private final String zhTip;

    LoginErrorType(String code, String zhTip) {
        this.code = code;
        this.zhTip = zhTip;
    }

    public String getCode() {
        return code;
    }

    public String getZhTip() {
        return zhTip;
    }
}
