/*
 * BaseParams declares no members; it serves only as the common type that lets
 * trackEvent(BaseParams) accept any of the nested classes. Each nested class holds the fields of
 * one platform's event.
 */
package com.q1.sdk.ad.server.data;

import java.util.Map;

/**
 * Platform-specific event parameters for trackEvent(BaseParams); use the nested type of the
 * platform.
 */
public class BaseParams {

    public static class AdjustParams extends BaseParams {
        public String eventToken;
        public String orderId;
        public String deduplicationId;
        /**
         * A primitive, so an unset revenue reads as 0.0.
         */
        public double payRevenue;
        public String payCurrency;
        public Map<String, String> callBackParams;
        public Map<String, String> partnerParams;
        public String callBackId;
        public String productId;
        public String purchaseToken;
    }

    /** Ad revenue; source is the Adjust ad revenue source, e.g. "applovin_max_sdk". */
    public static class AdjustAdParams extends BaseParams {
        public String source;
        /**
         * Also a primitive double, so 0.0 is what an unset revenue reads as here too.
         */
        public double payRevenue;
        public String payCurrency;
        /** -1 = unset. */
        public int adImpressionsCount = -1;
        public String adRevenueNetwork;
        public String adRevenueUnit;
        public String adRevenuePlacement;
        /**
         * Callback and partner maps as in AdjustParams; null when not set.
         */
        public Map<String, String> callBackParams;
        public Map<String, String> partnerParams;
    }

    /**
     * eventName is a String; the nested EventName lists standard names, and EventName.LOGIN.name()
     * gives "LOGIN".
     */
    public static class TTParams extends BaseParams {
        public String eventName;
        public String eventId;
        /**
         * Values are Object, so numbers and booleans go in without being turned into strings.
         */
        public Map<String, Object> params;

        public enum EventName {
            ACHIEVE_LEVEL,
            ADD_PAYMENT_INFO,
            COMPLETE_TUTORIAL,
            CREATE_GROUP,
            CREATE_ROLE,
            GENERATE_LEAD,
            IN_APP_AD_CLICK,
            IN_APP_AD_IMPR,
            INSTALL_APP,
            JOIN_GROUP,
            LAUNCH_APP,
            LOAN_APPLICATION,
            LOAN_APPROVAL,
            LOAN_DISBURSAL,
            LOGIN,
            RATE,
            REGISTRATION,
            SEARCH,
            SPEND_CREDITS,
            START_TRIAL,
            SUBSCRIBE,
            UNLOCK_ACHIEVEMENT
        }
    }
}
