/*
 * Enforces a naming rule on action names and parameter keys before a report is sent. An action
 * that breaks the rule is blocked with a code -1 response, while bad parameter keys are only
 * stripped and the request still proceeds. Either case sends one "reportError" event whose message
 * includes the action, the offending names and the request's target list. Actions named
 * "reportError" skip the check entirely.
 */
package com.q1.sdk.report.interceptor;

import android.text.TextUtils;

import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.sdk.common.utils.log.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 命名规范检测
 */
public class FormatCheckInterceptor implements ReportInterceptor {

    public static final String Q1SDK_FORMATCHECK = "Q1SDK_FORMATCHECK";

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {

        ReportRequest request = chain.request();
        String action = request.getAction();
        // String form of the target collection, appended to each error message to show where the
        // event was headed.
        String reportTarget = request.getReportTargets().toString();

        // Lets the error events sent here and by other interceptors pass without being checked.
        if(TextUtils.equals(action,"reportError")){
            //如果是reportError，不需要检测
            return chain.proceed(request);
        }

        //检测事件格式
        if (checkAction(action,reportTarget)) {
            return new ReportResponse.ReportResponseBuilder()
                    .request(request)
                    .msg("事件["+action+"]命名规范错误"+reportTarget)
                    .code(-1)
                    .build();
        }
        //检测参数格式
        checkParams(action, reportTarget, request.getParamsMaps(), request.getReportExtMaps());

        return chain.proceed(request);
    }


    @Override
    public ReportTarget.Platform targetPlatform() {
        return ReportTarget.Platform.ALL;
    }


    /**
     * 检测事件格式，true：错误
     *
     * @param action
     * @param reportTarget
     * @return true错误
     */
    private boolean checkAction(String action,String reportTarget) {
        if (!checkName(action)) {
            LogUtils.w(Q1SDK_FORMATCHECK, "事件["+action + "]命名规范错误"+reportTarget);
            ReportApi.action("reportError")
                    .target(ReportTarget.BC_USER)
                    .target(ReportTarget.THINKING_SDK)
                    .ext("msg","事件["+action + "]命名规范错误"+reportTarget)
                    .track();
            return true;
        }
        return false;
    }

    /**
     * 检测参数的格式
     *
     * @param action
     * @param reportTarget
     * @param paramsMaps
     * @param reportExtMaps
     */
    private void checkParams(String action, String reportTarget, HashMap<String, Object> paramsMaps, HashMap<String, Object> reportExtMaps) {
        Set<String> invalidKeySet = new HashSet<>();
        // Keys are copied into a list first, since removing from a HashMap while iterating its own
        // keySet would throw ConcurrentModificationException.
        List<String> paramsMapKeys = new ArrayList<>(paramsMaps.keySet());
        for (String key : paramsMapKeys) {
            if (!checkName(key)) {
                invalidKeySet.add(key);
                paramsMaps.remove(key);
            }
        }

        List<String> reportExtMapKeys = new ArrayList<>(reportExtMaps.keySet());
        for (String key : reportExtMapKeys) {
            if (!checkName(key)) {
                invalidKeySet.add(key);
                reportExtMaps.remove(key);
            }
        }

        // Bad keys from both maps are gathered into one set so a single error event covers them; a
        // key bad in both maps appears once.
        if(invalidKeySet.size() > 0){
            LogUtils.w(Q1SDK_FORMATCHECK, "事件[" + action + "]中的的属性" +invalidKeySet+ "命名规范错误"+reportTarget);
            ReportApi.action("reportError")
                    .target(ReportTarget.BC_USER)
                    .target(ReportTarget.THINKING_SDK)
                    .ext("msg","事件[" + action + "]中的的属性" +invalidKeySet+ "命名规范错误"+reportTarget)
                    .track();
        }
    }

    /**
     * 需要检测的action ，或者属性的格式
     *
     * @param key
     * @return
     */
    private boolean checkName(String key) {
        // "_androidid" is exempt because its leading underscore would fail the pattern.
        if (TextUtils.equals(key, "_androidid")) {
            return true;
        }

        // One letter followed by up to 49 letters, digits or underscores, so names run 1 to 50
        // characters: "login_ok" passes, while "1st", "pay-done" and an empty string fail.
        Pattern p = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{0,49}$");
        Matcher m = p.matcher(key);
        return m.matches();
    }

}
