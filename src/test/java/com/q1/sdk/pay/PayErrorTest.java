/*
 * Checks that a PayError takes its code, code number, function and tip texts from its
 * PayErrorType, that a numeric message becomes its decimal string while a text message is kept,
 * and that getTipMessage follows the default locale.
 */
package com.q1.sdk.pay;

import static org.junit.Assert.assertEquals;

import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.pay.server.error.PayError;
import com.q1.sdk.pay.server.error.PayErrorType;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

public class PayErrorTest {
    /**
     * Saved before any test runs so that restoreLocale can undo the setDefault calls, which change
     * the locale for the whole JVM and so for later tests.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void codesAndTipsComeFromTheType() {
        PayError error = new PayError(PlatformConstants.Adjust, 1001, "bot", PayErrorType.PAY_CANCEL);
        assertEquals("3002", error.getErrorCode());
        assertEquals(3002, error.getErrorCodeInt());
        assertEquals("1001", error.getErrorMessage());
        assertEquals(FunctionConstants.PAY, error.getFun());
        assertEquals("支付已取消", error.getZhTipMessage());
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("支付已取消", error.getTipMessage());
        Locale.setDefault(Locale.US);
        assertEquals("Payment cancelled", error.getTipMessage());
        assertEquals("declined", new PayError(PlatformConstants.Adjust, "declined", "bot", PayErrorType.PAY_FAIL).getErrorMessage());
    }
}
