// Stand-in for the TikTok Business SDK entry point: keeps the config and logs calls.
package com.tiktok;

import android.app.Application;
import android.util.Log;

import com.tiktok.appevents.base.TTBaseEvent;

public class TikTokBusinessSdk {

    private static final String TAG = "TikTokBusinessSdk";

    private static TTConfig sConfig;
    private static boolean sTracking;
    private static String sExternalId;
    private static String sExternalUserName;
    private static String sPhoneNumber;
    private static String sEmail;

    public enum LogLevel {
        NONE, INFO, WARN, DEBUG
    }

    public static class TTConfig {
        private final Application application;
        private String appId;
        private String ttAppId;
        private boolean autoIapTrack;
        private boolean debugMode;
        private boolean autoEvents = true;
        private boolean installLogging = true;
        private boolean launchLogging = true;
        private boolean retentionLogging = true;
        private LogLevel logLevel = LogLevel.NONE;

        public TTConfig(Application application) {
            this.application = application;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig enableAutoIapTrack() {
            this.autoIapTrack = true;
            return this;
        }

        public TTConfig openDebugMode() {
            this.debugMode = true;
            return this;
        }

        public TTConfig disableAutoEvents() {
            this.autoEvents = false;
            return this;
        }

        public TTConfig disableInstallLogging() {
            this.installLogging = false;
            return this;
        }

        public TTConfig disableLaunchLogging() {
            this.launchLogging = false;
            return this;
        }

        public TTConfig disableRetentionLogging() {
            this.retentionLogging = false;
            return this;
        }

        public TTConfig setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        @Override
        public String toString() {
            return "TTConfig{application=" + application
                    + ", appId=" + appId
                    + ", ttAppId=" + ttAppId
                    + ", autoIapTrack=" + autoIapTrack
                    + ", debugMode=" + debugMode
                    + ", autoEvents=" + autoEvents
                    + ", installLogging=" + installLogging
                    + ", launchLogging=" + launchLogging
                    + ", retentionLogging=" + retentionLogging
                    + ", logLevel=" + logLevel + "}";
        }
    }

    public static synchronized void initializeSdk(TTConfig config) {
        sConfig = config;
        Log.d(TAG, "initializeSdk " + config);
    }

    public static synchronized void startTrack() {
        sTracking = true;
        Log.d(TAG, "startTrack");
    }

    /**
     * Only logs the event, and nothing is sent anywhere. The real SDK queues tracked events and
     * sends them to TikTok's servers.
     */
    public static synchronized void trackTTEvent(TTBaseEvent event) {
        if (sConfig == null || !sTracking) {
            Log.d(TAG, "trackTTEvent dropped (initialized=" + (sConfig != null)
                    + ", tracking=" + sTracking + ")");
            return;
        }
        if (event == null) {
            Log.d(TAG, "trackTTEvent dropped (null event)");
            return;
        }
        Log.d(TAG, "trackTTEvent " + event.getEventName() + " " + event.getEventId() + " "
                + event.getProperties());
    }

    /**
     * Only stores these values and logs them; no later call reads them. The real SDK attaches this
     * identity to the events it sends to TikTok.
     */
    public static synchronized void identify(String externalId, String externalUserName,
                                             String phoneNumber, String email) {
        sExternalId = externalId;
        sExternalUserName = externalUserName;
        sPhoneNumber = phoneNumber;
        sEmail = email;
        Log.d(TAG, "identify externalId=" + externalId + ", externalUserName=" + externalUserName
                + ", phoneNumber=" + phoneNumber + ", email=" + email);
    }

    public static synchronized void logout() {
        sExternalId = null;
        sExternalUserName = null;
        sPhoneNumber = null;
        sEmail = null;
        Log.d(TAG, "logout");
    }
}
