/*
 * TikTok options as a chainable builder: each setter stores its value and returns this. Every
 * boolean starts false and the log level starts at NONE. An instance with no setters called
 * therefore disables nothing and leaves debug mode off.
 */
package com.q1.sdk.ad.server.data;

/**
 * TikTok options, added to AdFunConfig under PlatformConstants.Tiktok.
 */
public class AdTTConfigData {

    /**
     * TikTok's log level choices, a separate enum from AdjustConfigData.LogLevel, so one cannot be
     * passed where the other is expected.
     */
    public enum LogLevel {
        DEBUG,
        INFO,
        WARN,
        NONE
    }

    private boolean enableAutoIapTrack;
    private boolean openDebugMode;
    private boolean disableAutoEvent;
    private boolean disableInstallLogging;
    private boolean disableLaunchLogging;
    private boolean disableRetentionLogging;
    /**
     * Initial value, so NONE applies even if setLogLevel is never called.
     */
    private LogLevel logLevel = LogLevel.NONE;

    public boolean isEnableAutoIapTrack() {
        return enableAutoIapTrack;
    }

    /**
     * Example of chaining: new
     * AdTTConfigData().setOpenDebugMode(true).setLogLevel(LogLevel.DEBUG).
     */
    public AdTTConfigData setEnableAutoIapTrack(boolean enableAutoIapTrack) {
        this.enableAutoIapTrack = enableAutoIapTrack;
        return this;
    }

    public boolean isOpenDebugMode() {
        return openDebugMode;
    }

    public AdTTConfigData setOpenDebugMode(boolean openDebugMode) {
        this.openDebugMode = openDebugMode;
        return this;
    }

    public boolean isDisableAutoEvent() {
        return disableAutoEvent;
    }

    public AdTTConfigData setDisableAutoEvent(boolean disableAutoEvent) {
        this.disableAutoEvent = disableAutoEvent;
        return this;
    }

    public boolean isDisableInstallLogging() {
        return disableInstallLogging;
    }

    public AdTTConfigData setDisableInstallLogging(boolean disableInstallLogging) {
        this.disableInstallLogging = disableInstallLogging;
        return this;
    }

    public boolean isDisableLaunchLogging() {
        return disableLaunchLogging;
    }

    public AdTTConfigData setDisableLaunchLogging(boolean disableLaunchLogging) {
        this.disableLaunchLogging = disableLaunchLogging;
        return this;
    }

    public boolean isDisableRetentionLogging() {
        return disableRetentionLogging;
    }

    public AdTTConfigData setDisableRetentionLogging(boolean disableRetentionLogging) {
        this.disableRetentionLogging = disableRetentionLogging;
        return this;
    }

    /** Never null. */
    public LogLevel getLogLevel() {
        return logLevel;
    }

    /** Null keeps NONE. */
    public AdTTConfigData setLogLevel(LogLevel logLevel) {
        // Example: setLogLevel(DEBUG) followed by setLogLevel(null) leaves NONE, not DEBUG. This
        // mapping is what keeps getLogLevel from returning null.
        this.logLevel = logLevel == null ? LogLevel.NONE : logLevel;
        return this;
    }
}
