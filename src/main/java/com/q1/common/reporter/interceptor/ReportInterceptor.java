package com.q1.common.reporter.interceptor;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.thread.wheel.ThreadPoolType;

/**
 * One link of the report chain: it answers a request itself, or hands it on with chain.proceed.
 */
public interface ReportInterceptor {

    ReportResponse intercept(Chain chain) throws RuntimeException;

    /**
     * The requests it runs for: ALL, or those with a target of this platform.
     */
    ReportTarget.Platform targetPlatform();

    default ThreadPoolType getThread() {
        return ThreadPoolType.BACKGROUND;
    }

    interface Chain {

        ReportRequest request();

        ReportResponse proceed(ReportRequest request);
    }
}
