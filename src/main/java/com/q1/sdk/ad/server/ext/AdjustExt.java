/*
 * Lists the Adjust features outside the shared tracking interface; as a DynamicApi it can be the
 * type that AdPlatformFunIpm.fundPlatformExt returns for Adjust. The adid, advertising ids, SDK
 * version, enabled state, last deeplink and attribution come back through one-method listeners
 * rather than return values. The exception is getAttribution(), which returns the last attribution
 * held. Global parameters, enabled state and online state each come as paired calls that undo one
 * another.
 */
package com.q1.sdk.ad.server.ext;

import android.net.Uri;

import com.q1.sdk.ad.server.callback.AdjustLinkResolutionListener;
import com.q1.sdk.ad.server.callback.OnAdidReadListener;
import com.q1.sdk.ad.server.callback.OnAmazonAdIdReadListener;
import com.q1.sdk.ad.server.callback.OnAttributionChangedListener;
import com.q1.sdk.ad.server.callback.OnGoogleAdIdReadListener;
import com.q1.sdk.ad.server.callback.OnIsEnabledListener;
import com.q1.sdk.ad.server.callback.OnLastDeeplinkReadListener;
import com.q1.sdk.ad.server.callback.OnSdkVersionReadListener;
import com.q1.sdk.ad.server.data.AdjustAttribution;
import com.q1.sdk.ad.server.data.AdjustConfigData;
import com.q1.sdk.ad.server.data.AdjustThirdPartySharing;
import com.q1.sdk.cmp.server.data.UmpDma;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;

import java.util.Map;

/**
 * Adjust-only API beyond the shared ad tracking calls.
 */
public interface AdjustExt extends DynamicApi {

    void trackAdmobRevenue(double revenue, String currency, String network, String unitId, String placement, int impressionsCount);

    void processDeeplink(Uri deeplink);

    void getLastDeeplink(OnLastDeeplinkReadListener listener);

    void resolveLink(String shortUrl, String[] allowedUrlPrefixes, AdjustLinkResolutionListener listener);

    void gdprForgetMe();

    void trackThirdPartySharing(AdjustThirdPartySharing adjustThirdPartySharing);

    void trackMeasurementConsent(boolean consentMeasurement);

    /**
     * Takes several parameters at once as a map, while the remove calls take one key or clear them
     * all.
     */
    void addGlobalCallbackParameter(Map<String, String> globalCallbackParameters);

    void removeGlobalCallbackParameter(String key);

    void removeGlobalCallbackParameters();

    void addGlobalPartnerParameter(Map<String, String> globalPartnerParameters);

    void removeGlobalPartnerParameter(String key);

    void removeGlobalPartnerParameters();

    /**
     * Takes the same UmpDma type that is posted on LiveDataBus under BusForeverConstant.CMP.DATA.
     */
    void sendDmaToAdjustSdk(UmpDma umpDma);

    void addListener(OnAttributionChangedListener listener);

    /** The last attribution received, or null before any. */
    AdjustAttribution getAttribution();

    void getAttribution(OnAttributionChangedListener listener);

    void getAdid(OnAdidReadListener listener);

    void getGoogleAdId(OnGoogleAdIdReadListener listener);

    void getAmazonAdId(OnAmazonAdIdReadListener listener);

    void getSdkVersion(OnSdkVersionReadListener listener);

    void switchToOfflineMode();

    void switchBackToOnlineMode();

    /**
     * Takes a String token, the same type posted under BusForeverConstant.PUSH.PUSH_TOKEN.
     */
    void setPushToken(String token);

    void disable();

    void enable();

    void isEnabled(OnIsEnabledListener listener);

    void doNotReadOaid();

    /**
     * Takes a whole AdjustConfigData, so every option is given again, not only the ones that
     * change.
     */
    void restartAdjust(AdjustConfigData adjustConfigData);
}
