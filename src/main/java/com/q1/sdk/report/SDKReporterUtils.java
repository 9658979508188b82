/*
 * Every method ends in report, which adds the platform tag and the function name as ext fields and
 * sends the action to both targets. Only cancel and fail carry parameters.
 */
package com.q1.sdk.report;

import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports what the SDK's platforms do: an event of a function on a platform, and each platform
 * call with its outcome.
 */
public class SDKReporterUtils {

    public static void track(FunctionConstants fun, PlatformConstants platform, String event) {
        // Plain events send no parameter map.
        track(fun, platform, event, null);
    }

    public static void track(FunctionConstants fun, PlatformConstants platform, String event, Map<String, Object> params) {
        // Converts the platform enum to its tag, so both track forms share the tagged path that
        // the platform* methods use.
        report(event, platform.getPlatformTag(), fun, params);
    }

    /**
     * The four platform* methods fix the action name, so callers choose only the outcome.
     */
    public static void platformCall(String platformTag, FunctionConstants fun) {
        report("sdk_platform_call", platformTag, fun, null);
    }

    public static void platformSuc(String platformTag, FunctionConstants fun) {
        report("sdk_platform_suc", platformTag, fun, null);
    }

    public static void platformCancel(String platformTag, FunctionConstants fun, String code, String tip, String devCode, String msg) {
        report("sdk_platform_cancel", platformTag, fun, errorParams(code, tip, devCode, msg));
    }

    public static void platformFail(String platformTag, FunctionConstants fun, String code, String tip, String devCode, String msg) {
        report("sdk_platform_fail", platformTag, fun, errorParams(code, tip, devCode, msg));
    }

    /**
     * All four keys are always present, even when a value is null, so every cancel and fail event
     * has the same shape.
     */
    private static Map<String, Object> errorParams(String code, String tip, String devCode, String msg) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("tip", tip);
        params.put("devCode", devCode);
        params.put("msg", msg);
        return params;
    }

    private static void report(String action, String platformTag, FunctionConstants fun, Map<String, Object> params) {
        // fun.name() is the enum constant's name, e.g. LOGIN for a login report.
        ReportApi.action(action)
                .params(params)
                .ext("platform", platformTag)
                .ext("function", fun.name())
                .target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK)
                .track();
    }
}
