package com.q1.sdk.common.error;

/**
 * An SDK failure with its kind; unchecked, so it reaches whoever started the failing call.
 */
public class CommonError extends RuntimeException {
    private final CommonErrorMessage errorMessage;

    public CommonError(String message, CommonErrorMessage errorMessage) {
        super(message);
        this.errorMessage = errorMessage;
    }

    public CommonError(CommonErrorMessage errorMessage) {
        this(errorMessage.getMessage(), errorMessage);
    }

    public CommonErrorMessage getErrorMessage() {
        return errorMessage;
    }
}
