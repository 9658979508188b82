/*
 * SDK functions, each with the int code that CommonConfig uses as the key of its function configs.
 */
package com.q1.sdk.common.constants;

public enum FunctionConstants {
    AD(1),
    LOGIN(2),
    PAY(3),
    SHARE(4);

    private final int functionCode;

    FunctionConstants(int functionCode) {
        this.functionCode = functionCode;
    }

    public int getFunctionCode() {
        return functionCode;
    }
}
