/*
 * Plain mutable holder with no logic of its own: each field starts at its default (0, null, false)
 * and changes only through its setter.
 */
package com.q1.sdk.report.data;

/**
 * CoolingReportInterceptor's state for one action.
 */
public class CoolingReportEntity {
    private long lastTimestamp;
    /**
     * Kept as text; this class neither computes nor checks it.
     */
    private String contentMd5;
    /**
     * Nothing here bounds or resets the count; callers do that through the setter.
     */
    private int frequentCount;
    private boolean hasReportError;

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }

    public int getFrequentCount() {
        return frequentCount;
    }

    public void setFrequentCount(int frequentCount) {
        this.frequentCount = frequentCount;
    }

    public boolean isHasReportError() {
        return hasReportError;
    }

    public void setHasReportError(boolean hasReportError) {
        this.hasReportError = hasReportError;
    }
}
