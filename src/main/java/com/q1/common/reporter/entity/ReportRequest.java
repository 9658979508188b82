/*
 * A holder for one report as it moves through ReportApi's interceptor chain.
 */
package com.q1.common.reporter.entity;

import com.q1.common.reporter.ReportTarget;

import java.util.HashMap;
import java.util.List;

/**
 * One report: its action, params, ext and targets. Interceptors may change the maps in place.
 */
public class ReportRequest {
    private final String action;
    private final HashMap<String, Object> params;
    private final HashMap<String, Object> ext;
    private final List<ReportTarget> targets;

    /**
     * Keeps the given maps and list without copying, and the getters return those same objects. A
     * change made by one interceptor is therefore seen by the next one and by send.
     */
    public ReportRequest(String action, HashMap<String, Object> params, HashMap<String, Object> ext, List<ReportTarget> targets) {
        this.action = action;
        this.params = params;
        this.ext = ext;
        this.targets = targets;
    }

    public String getAction() {
        return action;
    }

    public HashMap<String, Object> getParamsMaps() {
        return params;
    }

    public HashMap<String, Object> getReportExtMaps() {
        return ext;
    }

    public List<ReportTarget> getReportTargets() {
        return targets;
    }
}
