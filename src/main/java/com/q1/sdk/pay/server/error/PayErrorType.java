/*
 * Payment failure kinds with codes 3001 to 3003, each holding a MultiLanguage tip that picks
 * Chinese on a zh device locale and English otherwise.
 */
package com.q1.sdk.pay.server.error;

public enum PayErrorType {
    PAY_INIT_ERROR("3001", new MultiLanguage("支付初始化失败", "Payment is not available")),
    PAY_CANCEL("3002", new MultiLanguage("支付已取消", "Payment cancelled")),
    PAY_FAIL("3003", new MultiLanguage("支付失败", "Payment failed"));

    private final String code;
    private final MultiLanguage multiLanguage;

    PayErrorType(String code, MultiLanguage multiLanguage) {
        this.code = code;
        this.multiLanguage = multiLanguage;
    }

    public String getCode() {
        return code;
    }

    public MultiLanguage getMultiLanguage() {
        return multiLanguage;
    }
}
