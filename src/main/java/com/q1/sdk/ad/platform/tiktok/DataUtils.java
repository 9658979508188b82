/*
 * Converts this SDK's purchase and event-name types into their TikTok Business SDK counterparts.
 * Neither method throws for a failed conversion: both report it by returning null, so callers must
 * check the result before passing it on to TikTok.
 */
package com.q1.sdk.ad.platform.tiktok;

import com.q1.sdk.ad.server.data.AdTTPurchaseInfo;
import com.q1.sdk.ad.server.data.BaseParams;
import com.tiktok.appevents.TTPurchaseInfo;
import com.tiktok.appevents.base.EventName;

public class DataUtils {

    /**
     * Wraps the purchase and SKU details from adInfo in a TTPurchaseInfo. If TikTok rejects the
     * pair with InvalidTTPurchaseInfoException, the stack trace is printed and null is returned. A
     * null adInfo is not guarded, so it fails with a NullPointerException at the getPurchase()
     * call.
     */
    public static TTPurchaseInfo sdk2ttData(AdTTPurchaseInfo adInfo) {
        TTPurchaseInfo info = null;
        try {
            info = new TTPurchaseInfo(adInfo.getPurchase(), adInfo.getSkuDetails());
        } catch (TTPurchaseInfo.InvalidTTPurchaseInfoException e) {
            e.printStackTrace();
        }
        return info;
    }


    public static EventName sdk2ttData(BaseParams.TTParams.EventName eventName) {
        // Switching on a null enum throws a NullPointerException, so null is handled here and
        // mapped to null.
        if (eventName == null) {
            return null;
        }

        // Each case maps a constant to TikTok's constant of the same name, one to one.
        switch (eventName) {
            case LOGIN:
                return EventName.LOGIN;
            case RATE:
                return EventName.RATE;
            case SEARCH:
                return EventName.SEARCH;
            case SUBSCRIBE:
                return EventName.SUBSCRIBE;
            case JOIN_GROUP:
                return EventName.JOIN_GROUP;
            case LAUNCH_APP:
                return EventName.LAUNCH_APP;
            case CREATE_ROLE:
                return EventName.CREATE_ROLE;
            case INSTALL_APP:
                return EventName.INSTALL_APP;
            case START_TRIAL:
                return EventName.START_TRIAL;
            case CREATE_GROUP:
                return EventName.CREATE_GROUP;
            case REGISTRATION:
                return EventName.REGISTRATION;
            case ACHIEVE_LEVEL:
                return EventName.ACHIEVE_LEVEL;
            case GENERATE_LEAD:
                return EventName.GENERATE_LEAD;
            case LOAN_APPROVAL:
                return EventName.LOAN_APPROVAL;
            case SPEND_CREDITS:
                return EventName.SPEND_CREDITS;
            case IN_APP_AD_IMPR:
                return EventName.IN_APP_AD_IMPR;
            case LOAN_DISBURSAL:
                return EventName.LOAN_DISBURSAL;
            case IN_APP_AD_CLICK:
                return EventName.IN_APP_AD_CLICK;
            case ADD_PAYMENT_INFO:
                return EventName.ADD_PAYMENT_INFO;
            case LOAN_APPLICATION:
                return EventName.LOAN_APPLICATION;
            case COMPLETE_TUTORIAL:
                return EventName.COMPLETE_TUTORIAL;
            case UNLOCK_ACHIEVEMENT:
                return EventName.UNLOCK_ACHIEVEMENT;
            // A constant without a case here yields null rather than an exception. This includes
            // one added to the SDK enum later.
            default:
                return null;
        }

    }
}
