package com.q1.sdk.common.error;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;

/**
 * A failure of one function (login, pay ...) on one platform: the message for developers, and a
 * message for the bot that collects errors.
 */
public abstract class FunError extends RuntimeException {
    private final PlatformConstants platformConstants;
    private final String errorBotMsg;

    public FunError(PlatformConstants platformConstants, String message, String errorBotMsg) {
        this(platformConstants, message, errorBotMsg, null);
    }

    public FunError(PlatformConstants platformConstants, String message, String errorBotMsg, Throwable cause) {
        super(message, cause);
        this.platformConstants = platformConstants;
        this.errorBotMsg = errorBotMsg;
    }

    public PlatformConstants getPlatformConstants() {
        return platformConstants;
    }

    public String getErrorBotMsg() {
        return errorBotMsg;
    }

    public abstract String getErrorCode();

    public abstract String getErrorMessage();

    public abstract FunctionConstants getFun();
}
