/*
 * Represents a failed payment operation as a FunError tagged with a PayErrorType, which supplies
 * the error code and the tip texts, while the message given at construction stays the error
 * message; every instance reports the PAY function.
 */
package com.q1.sdk.pay.server.error;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.FunError;
import com.q1.sdk.common.utils.StringUtil;

/**
 * <p>
 * <b>支付相关操作失败提示信息</b>
 * </p>
 */

public class PayError extends FunError {
    /**
     * Set once by each constructor; if it is null, the code and tip getters throw
     * NullPointerException.
     */
    private final PayErrorType payErrorType;

    public PayError(final PlatformConstants platformConstants, final String message, final String errorBotMsg, final PayErrorType payErrorType) {
        super(platformConstants, message, errorBotMsg);
        this.payErrorType = payErrorType;
    }

    public PayError(final PlatformConstants platformConstants, final String message, final String errorBotMsg, final Throwable cause, final PayErrorType payErrorType) {
        super(platformConstants, message, errorBotMsg, cause);
        this.payErrorType = payErrorType;
    }

    /**
     * The numeric code becomes its decimal text, so 1001 is passed up as the message "1001".
     */
    public PayError(final PlatformConstants platformConstants, final int messageCode, final String errorBotMsg, final PayErrorType payErrorType) {
        super(platformConstants, String.valueOf(messageCode), errorBotMsg);
        this.payErrorType = payErrorType;
    }

    public PayErrorType getPayErrorType() {
        return payErrorType;
    }

    @Override
    public String getErrorCode() {
        // The code comes from the type, not from the message or number given to a constructor.
        return payErrorType.getCode();
    }

    @Deprecated
    public int getErrorCodeInt() {
        // Converts the type's string code through StringUtil.stringToInt.
        return StringUtil.stringToInt(payErrorType.getCode());
    }

    @Override
    public String getErrorMessage() {
        return this.getMessage();
    }

    public String getTipMessage() {
        // Tip text comes from the type's multi-language entry and does not depend on the message.
        return payErrorType.getMultiLanguage().getLanguage();
    }

    public String getZhTipMessage() {
        return payErrorType.getMultiLanguage().getLanguageToZN();
    }

    @Override
    public FunctionConstants getFun() {
        return FunctionConstants.PAY;
    }

}
