package com.q1.common.reporter;

/**
 * Where a report goes; an interceptor picks the requests it runs for by Platform.
 */
public enum ReportTarget {
    BC_USER(Platform.BC_USER),
    THINKING_SDK(Platform.THINKING_SDK);

    private final Platform platform;

    ReportTarget(Platform platform) {
        this.platform = platform;
    }

    public Platform getPlatform() {
        return platform;
    }

    public enum Platform {
        ALL,
        BC_USER,
        THINKING_SDK
    }
}
