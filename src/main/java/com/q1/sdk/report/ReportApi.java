/*
 * Maps EventParams onto the common reporter: its map goes as params, and its extra text goes under
 * the ext key "extra".
 */
package com.q1.sdk.report;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.report.data.EventParams;

/**
 * Reports the game's user events to BC_USER and THINKING_SDK.
 */
public class ReportApi {

    public static void trackUserEvent(EventParams params) {
        com.q1.common.reporter.ReportApi.action(params.getAction())
                .params(params.getParams())
                .ext("extra", params.getExtra())
                .target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK)
                .track();
    }
}
