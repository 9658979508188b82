/*
 * The error code comes from the type, not from the platform. For example, FACEBOOK_LOGIN_CANCEL
 * gives "2002" while the platform's own code stays in devCode. getFun marks every such error as
 * LOGIN.
 */
package com.q1.sdk.login.server.error;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.FunError;

/**
 * A login failure: the code of its type, the platform's own code as dev code, and the message.
 */
public class LoginError extends FunError {
    private final String devCode;
    /**
     * Must be non-null, since getErrorCode and getZhTipMessage read it without a check.
     */
    private final LoginErrorType loginErrorType;

    public LoginError(PlatformConstants platformConstants, String devCode, String message, LoginErrorType loginErrorType) {
        super(platformConstants, message, message);
        this.devCode = devCode;
        this.loginErrorType = loginErrorType;
    }

    public LoginErrorType getLoginErrorType() {
        return loginErrorType;
    }

    public String getDevCode() {
        return devCode;
    }

    @Override
    public String getErrorCode() {
        return loginErrorType.getCode();
    }

    @Override
    public String getErrorMessage() {
        return getMessage();
    }

    /**
     * The type's fixed Chinese tip, independent of the message passed in.
     */
    public String getZhTipMessage() {
        return loginErrorType.getZhTip();
    }

    @Override
    public FunctionConstants getFun() {
        return FunctionConstants.LOGIN;
    }
}
