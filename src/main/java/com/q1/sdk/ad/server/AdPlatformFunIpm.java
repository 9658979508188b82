/*
 * Declares the calls the SDK makes on each ad platform: setup through init, event tracking with
 * either the shared AdParams or a platform's BaseParams subtype, super properties kept per
 * PlatformConstants value, and one method per standard event. Every event method except
 * trackActivatedApp takes AdParams. fundPlatformExt hands back the platform's own extra API, such
 * as AdjustExt or TTExt, typed to whatever DynamicApi subtype the caller asks for, so
 * platform-only features stay out of this shared interface.
 */
package com.q1.sdk.ad.server;

import com.q1.sdk.ad.server.data.AdParams;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.PlatformFun;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;

import java.util.Map;

/**
 * The tracking API every ad platform implements.
 */
public interface AdPlatformFunIpm extends PlatformFun {

    void init();

    /**
     * BaseParams has no fields of its own; pass one of its nested types, AdjustParams,
     * AdjustAdParams or TTParams.
     */
    void trackEvent(BaseParams params);

    void trackEvent(AdParams adParams);

    void trackActivatedApp();

    void registerSuperProperties(PlatformConstants platform, Map<String, String> map);

    void clearSuperProperties(PlatformConstants platform);

    void trackPayment(AdParams adParams);

    void trackInstallApp(AdParams adParams);

    void trackAdd2Card(AdParams adParams);

    void trackCompleteRegistration(AdParams adParams);

    void trackCompleteTutorial(AdParams adParams);

    void trackUnlockAchievement(AdParams adParams);

    void trackAdClick(AdParams adParams);

    void trackAdImpression(AdParams adParams);

    void trackAddPaymentInfo(AdParams adParams);

    void trackContact(AdParams adParams);

    void trackCustomizeProduct(AdParams adParams);

    void trackDonate(AdParams adParams);

    void trackFindLocation(AdParams adParams);

    void trackInitiateCheckout(AdParams adParams);

    void trackRate(AdParams adParams);

    void trackSchedule(AdParams adParams);

    void trackSearch(AdParams adParams);

    void trackSpendCredits(AdParams adParams);

    void trackStartTrial(AdParams adParams);

    void trackSubmitApplication(AdParams adParams);

    void trackSubscribe(AdParams adParams);

    void trackAchieveLevel(AdParams adParams);

    void trackViewContent(AdParams adParams);

    void trackAdd2WishList(AdParams adParams);

    <I extends DynamicApi> I fundPlatformExt(PlatformConstants platform);
}
