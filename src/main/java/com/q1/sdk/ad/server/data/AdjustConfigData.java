/*
 * Collects Adjust options in one mutable object whose setters each store their argument and return
 * this, so a configuration can be written as one chained expression. The setters check and copy
 * nothing: a null is stored as given, and the maps and the URL strategy are held by reference.
 * Changes the caller makes to a map afterwards are therefore seen by whoever reads it later. The
 * same type starts Adjust again through AdjustExt.restartAdjust. toString prints every field,
 * including the device id and the parameter maps.
 */
package com.q1.sdk.ad.server.data;

import com.q1.sdk.ad.server.callback.OnAdjustListener;

import java.util.Map;

/**
 * Adjust options, added to AdFunConfig under PlatformConstants.Adjust. Unset options keep the
 * Adjust defaults.
 */
public class AdjustConfigData {

    /**
     * Mirrors Adjust's log level names; logLevel starts at INFO.
     */
    public enum LogLevel {
        VERBOSE,
        DEBUG,
        INFO,
        WARN,
        ERROR,
        ASSERT,
        SUPPRESS
    }

    /**
     * Receives Adjust's attribution, event, session and deeplink callbacks; null until setListener
     * is called.
     */
    private OnAdjustListener listener;
    /**
     * Starts at INFO, but setLogLevel stores null as given, unlike AdTTConfigData.setLogLevel, so
     * getLogLevel can return null.
     */
    private LogLevel logLevel = LogLevel.INFO;
    /** Needed for LogLevel.SUPPRESS to take effect. */
    private boolean allowSuppressLogLevel;
    /**
     * Like every String option here, null until set, which by the class rule keeps the Adjust
     * default.
     */
    private String externalDeviceId;
    private String defaultTracker;
    /**
     * Like every boolean option here, false until its setter is called.
     */
    private boolean costDataInAttribution;
    private boolean sendInBackground;
    private boolean preinstallTrackingEnabled;
    private String processName;
    /** 0 or less keeps the Adjust default. */
    private int eventDeduplicationIdsMaxSize;
    /**
     * Holds the three URL strategy arguments as one value, so they are set together or not at all.
     */
    private AdjustV5UrlStrategy adjustV5UrlStrategy;
    private boolean coppaCompliance;
    private boolean playStoreKidsCompliance;
    /** Registered as global callback parameters, like globalCallbackParameters. */
    private Map<String, String> properties;
    /**
     * Sent as global callback parameters together with properties; partner parameters go in
     * globalPartnerParameters instead.
     */
    private Map<String, String> globalCallbackParameters;
    private Map<String, String> globalPartnerParameters;

    public OnAdjustListener getListener() {
        return listener;
    }

    /**
     * Passing null clears a listener set earlier.
     */
    public AdjustConfigData setListener(OnAdjustListener listener) {
        this.listener = listener;
        return this;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public AdjustConfigData setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public boolean isAllowSuppressLogLevel() {
        return allowSuppressLogLevel;
    }

    /**
     * Does not touch logLevel; setLogLevel(SUPPRESS) is still needed as a separate call.
     */
    public AdjustConfigData setAllowSuppressLogLevel(boolean allowSuppressLogLevel) {
        this.allowSuppressLogLevel = allowSuppressLogLevel;
        return this;
    }

    public String getExternalDeviceId() {
        return externalDeviceId;
    }

    public AdjustConfigData setExternalDeviceId(String externalDeviceId) {
        this.externalDeviceId = externalDeviceId;
        return this;
    }

    public String getDefaultTracker() {
        return defaultTracker;
    }

    public AdjustConfigData setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
        return this;
    }

    public boolean isCostDataInAttribution() {
        return costDataInAttribution;
    }

    public AdjustConfigData setCostDataInAttribution(boolean costDataInAttribution) {
        this.costDataInAttribution = costDataInAttribution;
        return this;
    }

    public boolean isSendInBackground() {
        return sendInBackground;
    }

    public AdjustConfigData setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
        return this;
    }

    public boolean isPreinstallTrackingEnabled() {
        return preinstallTrackingEnabled;
    }

    public AdjustConfigData setPreinstallTrackingEnabled(boolean preinstallTrackingEnabled) {
        this.preinstallTrackingEnabled = preinstallTrackingEnabled;
        return this;
    }

    public String getProcessName() {
        return processName;
    }

    public AdjustConfigData setProcessName(String processName) {
        this.processName = processName;
        return this;
    }

    public int getEventDeduplicationIdsMaxSize() {
        return eventDeduplicationIdsMaxSize;
    }

    /**
     * The field starts at 0, so the Adjust default applies until a positive size is set. Negative
     * input is stored as is.
     */
    public AdjustConfigData setEventDeduplicationIdsMaxSize(int eventDeduplicationIdsMaxSize) {
        this.eventDeduplicationIdsMaxSize = eventDeduplicationIdsMaxSize;
        return this;
    }

    public AdjustV5UrlStrategy getAdjustV5UrlStrategy() {
        return adjustV5UrlStrategy;
    }

    /**
     * Null is stored as is, which leaves the URL strategy unset.
     */
    public AdjustConfigData setAdjustV5UrlStrategy(AdjustV5UrlStrategy adjustV5UrlStrategy) {
        this.adjustV5UrlStrategy = adjustV5UrlStrategy;
        return this;
    }

    public boolean isCoppaCompliance() {
        return coppaCompliance;
    }

    /**
     * The COPPA and Play Store kids flags are independent booleans; setting one does not change
     * the other.
     */
    public AdjustConfigData setCoppaCompliance(boolean coppaCompliance) {
        this.coppaCompliance = coppaCompliance;
        return this;
    }

    public boolean isPlayStoreKidsCompliance() {
        return playStoreKidsCompliance;
    }

    public AdjustConfigData setPlayStoreKidsCompliance(boolean playStoreKidsCompliance) {
        this.playStoreKidsCompliance = playStoreKidsCompliance;
        return this;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Replaces rather than merges: a second call drops the first map. The same holds for both
     * parameter map setters below.
     */
    public AdjustConfigData setProperties(Map<String, String> properties) {
        this.properties = properties;
        return this;
    }

    public Map<String, String> getGlobalCallbackParameters() {
        return globalCallbackParameters;
    }

    public AdjustConfigData setGlobalCallbackParameters(Map<String, String> globalCallbackParameters) {
        this.globalCallbackParameters = globalCallbackParameters;
        return this;
    }

    public Map<String, String> getGlobalPartnerParameters() {
        return globalPartnerParameters;
    }

    public AdjustConfigData setGlobalPartnerParameters(Map<String, String> globalPartnerParameters) {
        this.globalPartnerParameters = globalPartnerParameters;
        return this;
    }

    @Override
    public String toString() {
        // String concatenation prints the listener through its toString, or "null", and prints
        // each map with all its entries.
        return "AdjustConfigData{" +
                "listener=" + listener +
                ", logLevel=" + logLevel +
                ", allowSuppressLogLevel=" + allowSuppressLogLevel +
                ", externalDeviceId='" + externalDeviceId + '\'' +
                ", defaultTracker='" + defaultTracker + '\'' +
                ", costDataInAttribution=" + costDataInAttribution +
                ", sendInBackground=" + sendInBackground +
                ", preinstallTrackingEnabled=" + preinstallTrackingEnabled +
                ", processName='" + processName + '\'' +
                ", eventDeduplicationIdsMaxSize=" + eventDeduplicationIdsMaxSize +
                ", adjustV5UrlStrategy=" + adjustV5UrlStrategy +
                ", coppaCompliance=" + coppaCompliance +
                ", playStoreKidsCompliance=" + playStoreKidsCompliance +
                ", properties=" + properties +
                ", globalCallbackParameters=" + globalCallbackParameters +
                ", globalPartnerParameters=" + globalPartnerParameters +
                '}';
    }
}
