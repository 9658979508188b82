/*
 * Error kinds, each with a numeric string code and a message; CommonError(CommonErrorMessage) uses
 * getMessage() as its exception message.
 */
package com.q1.sdk.common.error;

public enum CommonErrorMessage {
    INIT_ERROR("1001", "初始化失败"),
    COMMON_PARAM_ERROR("1002", "参数错误");

    private final String code;
    private final String message;

    CommonErrorMessage(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
