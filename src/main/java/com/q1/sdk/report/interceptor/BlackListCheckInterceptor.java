/*
 * Drops report requests whose action appears in a blacklist cached as a JSON string array under
 * "report_black_events". A blocked request gets a code -1 response instead of being passed down
 * the chain. The list is read and parsed again on every request, so a change to the cache applies
 * from the next event.
 */
package com.q1.sdk.report.interceptor;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.log.LogUtils;

import java.util.List;

/**
 * @Description: 事件黑名单拦截器
 */
public class BlackListCheckInterceptor implements ReportInterceptor {

    public static final String Q1SDK_BLACK = "Q1SDK_BLACK";

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {
        ReportRequest request = chain.request();
        String action = request.getAction();
        LogUtils.d(Q1SDK_BLACK, "BlackListCheckInterceptor.intercept, action: " + action);

        if (actionInBlackList(action)) {
            // Returning here means later interceptors and the actual send never see the request.
            return new ReportResponse.ReportResponseBuilder()
                    .request(request)
                    .msg("action in black list")
                    .code(-1)
                    .build();
        }
        return chain.proceed(request);
    }

    @Override
    public ReportTarget.Platform targetPlatform() {
        return ReportTarget.Platform.ALL;
    }

    /**
     * Matching is exact and case-sensitive via List.contains. An empty action, an empty cache
     * entry or a list that parses to null all count as not blacklisted.
     */
    private boolean actionInBlackList(String action) {
        if (TextUtils.isEmpty(action)) {
            LogUtils.d(Q1SDK_BLACK, "BlackListCheckInterceptor.actionInBlackList, param action is empty");
            return false;
        }

        //从缓存读取黑名单事件
        String reportBlackListStr = Q1CacheUtils.getSPreferencesData("report_black_events", String.class);
        LogUtils.d(Q1SDK_BLACK, "BlackListCheckInterceptor.actionInBlackList, " + "reportBlackList:" + reportBlackListStr);

        if (TextUtils.isEmpty(reportBlackListStr)) {
            LogUtils.d(Q1SDK_BLACK, "BlackListCheckInterceptor.actionInBlackList, reportBlackList is empty");
            return false;
        }

        // Example: a cached value of ["login","pay"] blocks action "pay" but not "Pay".
        List<String> reportBlackList = GsonUtils.toBean(reportBlackListStr, new TypeToken<List<String>>(){}.getType());
        if (reportBlackList == null) {
            return false;
        }

        //当前action是否在黑名单集合中
        return reportBlackList.contains(action);
    }
}
