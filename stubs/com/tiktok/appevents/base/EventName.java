// Stand-in for TikTok's standard event name enum (only the constants the SDK maps to).
package com.tiktok.appevents.base;

public enum EventName {
    LOGIN,
    RATE,
    SEARCH,
    SUBSCRIBE,
    JOIN_GROUP,
    LAUNCH_APP,
    CREATE_ROLE,
    INSTALL_APP,
    START_TRIAL,
    CREATE_GROUP,
    REGISTRATION,
    ACHIEVE_LEVEL,
    GENERATE_LEAD,
    LOAN_APPROVAL,
    SPEND_CREDITS,
    IN_APP_AD_IMPR,
    LOAN_DISBURSAL,
    IN_APP_AD_CLICK,
    ADD_PAYMENT_INFO,
    LOAN_APPLICATION,
    COMPLETE_TUTORIAL,
    UNLOCK_ACHIEVEMENT
}
