/*
 * Adapts the TikTok Business SDK to this SDK's ad-platform interface. appInit reads two ids from
 * string resources and builds a TTConfig from the AD function config and the global debug flag. It
 * then initializes TikTok, starts tracking and sets mInit. The named track methods forward to
 * trackEvent(AdParams), which turns eventToken into a TTParams event name for
 * trackEvent(BaseParams); that method builds and sends a TTBaseEvent. Both trackEvent variants
 * drop events until appInit has finished, while identify and logout call TikTok directly without
 * that check.
 */
package com.q1.sdk.ad.platform.tiktok;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.common.util.ResUtils;
import com.q1.sdk.ad.server.AdPlatformFunIpm;
import com.q1.sdk.ad.server.data.AdFunConfig;
import com.q1.sdk.ad.server.data.AdParams;
import com.q1.sdk.ad.server.data.AdTTConfigData;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.ad.server.ext.TTExt;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.config.FunctionConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.CommonError;
import com.q1.sdk.common.error.CommonErrorMessage;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.common.utils.log.LogUtils;
import com.tiktok.TikTokBusinessSdk;
import com.tiktok.appevents.base.TTBaseEvent;

import java.util.Map;

public class TiktokSDK implements AdPlatformFunIpm, TTExt {

    public static final String TAG = TiktokSDK.class.getSimpleName() + "_TAG";

    private static final double TIME_DELAY_START = 5;

    /**
     * Application context stored by appInit. The resource lookups in getTTAppId and getTTId read
     * through it, so it must be assigned before they run.
     */
    private Context mContext;

    /**
     * Becomes true only after appInit has reached its end. The trackEvent guards test it.
     */
    private boolean mInit;

    @Override
    public void appInit(CommonConfig commonConfig, Application application) {
        mContext = application;
        final String ttAppId = getTTAppId();
        final String ttId = getTTId();
        // A missing or empty id aborts init with a CommonError carrying INIT_ERROR. mInit stays
        // false, so later track calls are silently dropped.
        if (TextUtils.isEmpty(ttAppId) || TextUtils.isEmpty(ttId)) {
            mInit = false;
            LogUtils.d(TAG + "q1sdk TiktokSDK 初始化失败, 未配置 appId 或 ttId 请检查 string 配置");
            throw new CommonError("q1sdk TiktokSDK 初始化失败, 未配置 appId 或 ttId 请检查 string 配置", CommonErrorMessage.INIT_ERROR);
        }
        // The Q1_BC_TIKTOK_ID value goes to setAppId, and the Q1_BC_TIKTOK_APP_ID value goes to
        // setTTAppId.
        TikTokBusinessSdk.TTConfig config = new TikTokBusinessSdk.TTConfig(application)
                .setAppId(ttId)
                .setTTAppId(ttAppId);
        FunctionConfig functionConfig = CommonConfig.getFunctionConfigs()
                .get(FunctionConstants.AD.getFunctionCode());
        // The platform options below apply only when the AD function config exists and its data is
        // an AdFunConfig. Otherwise TikTok's defaults stay in place.
        if (functionConfig != null && functionConfig.getFunData() instanceof AdFunConfig) {
            AdFunConfig adFunConfig = (AdFunConfig) functionConfig.getFunData();
            AdTTConfigData ttConfigData = (AdTTConfigData) adFunConfig.getConfig(PlatformConstants.Tiktok);
            if (ttConfigData != null) {
                // Each flag switches on one TikTok option independently. An unset flag leaves that
                // option at TikTok's default.
                if (ttConfigData.isEnableAutoIapTrack()) {
                    config.enableAutoIapTrack();
                }
                if (ttConfigData.isOpenDebugMode()) {
                    config.openDebugMode();
                }
                if (ttConfigData.isDisableAutoEvent()) {
                    config.disableAutoEvents();
                }
                if (ttConfigData.isDisableInstallLogging()) {
                    config.disableInstallLogging();
                }
                if (ttConfigData.isDisableLaunchLogging()) {
                    config.disableLaunchLogging();
                }
                if (ttConfigData.isDisableRetentionLogging()) {
                    config.disableRetentionLogging();
                }
                // DEBUG, INFO and WARN map directly. Any other configured level turns TikTok
                // logging off with NONE.
                switch (ttConfigData.getLogLevel()) {
                    case DEBUG:
                        config.setLogLevel(TikTokBusinessSdk.LogLevel.DEBUG);
                        break;
                    case INFO:
                        config.setLogLevel(TikTokBusinessSdk.LogLevel.INFO);
                        break;
                    case WARN:
                        config.setLogLevel(TikTokBusinessSdk.LogLevel.WARN);
                        break;
                    default:
                        config.setLogLevel(TikTokBusinessSdk.LogLevel.NONE);
                        break;
                }
            }
        }

        // The global debug flag enables debug mode even when the platform config did not ask for
        // it.
        if (CommonConfig.isDebug()) {
            config.openDebugMode();
        }

        // initializeSdk must come before startTrack. mInit is set last, so if either call throws,
        // tracking stays disabled.
        TikTokBusinessSdk.initializeSdk(config);
        TikTokBusinessSdk.startTrack();
        mInit = true;
    }

    /**
     * Returns an empty string if the lookup throws any Exception or even an Error. A missing
     * resource then ends in the empty check in appInit instead of crashing.
     */
    private String getTTAppId() {
        String result = "";
        try {
            result = ResUtils.getStringValue(mContext, "Q1_BC_TIKTOK_APP_ID");
        } catch (Exception ignore) {
        } catch (Error error) {
        }
        return result;
    }

    /**
     * Same lookup as getTTAppId, but for Q1_BC_TIKTOK_ID.
     */
    private String getTTId() {
        String result = "";
        try {
            result = ResUtils.getStringValue(mContext, "Q1_BC_TIKTOK_ID");
        } catch (Exception ignore) {
        } catch (Error error) {
        }
        return result;
    }

    @Override
    public void trackEvent(BaseParams p) {
        if (!mInit) {
            return;
        }
        if (p == null) {
            return;
        }
        // p must be a TTParams; any other BaseParams subtype fails here with a ClassCastException.
        final BaseParams.TTParams params = (BaseParams.TTParams) p;
        final String eventName = params.eventName;
        // An event without a name is dropped without logging.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        final String eventId = params.eventId;
        final TTBaseEvent.Builder builder;
        // With an eventId, the event is built with the two-argument builder; without one, it is
        // identified by name only.
        if (TextUtils.isEmpty(eventId)) {
            builder = TTBaseEvent.newBuilder(eventName);
        } else {
            builder = TTBaseEvent.newBuilder(eventName, eventId);
        }
        // Each map entry becomes one event property and is logged before it is added.
        if (params.params != null) {
            for (String s : params.params.keySet()) {
                LogUtils.d(TAG, "TiktokEvent: set" + s + ":" + params.params.get(s));
                builder.addProperty(s, params.params.get(s));
            }
        }
        TikTokBusinessSdk.trackTTEvent(builder.build());
        LogUtils.d(TAG, "TiktokEvent: " + eventName + ":" + eventId + " track");
    }

    /**
     * Only eventToken is read from ap. It becomes the event name of a fresh TTParams, and no
     * eventId or properties are set on it. For example, eventToken "level_up" is sent to TikTok as
     * an event named "level_up".
     */
    @Override
    public void trackEvent(AdParams ap) {
        if (!mInit) {
            return;
        }
        if (ap == null) {
            return;
        }
        final String eventToken = ap.eventToken;
        if (TextUtils.isEmpty(eventToken)) {
            return;
        }
        BaseParams.TTParams tp = new BaseParams.TTParams();
        tp.eventName = eventToken;
        trackEvent(tp);
    }

    /**
     * Like every named track method below that calls trackEvent, this sends an event named by
     * adParams.eventToken, not by which method was called.
     */
    @Override
    public void trackAdClick(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackAdImpression(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackAddPaymentInfo(AdParams params) {
        trackEvent(params);
    }

    @Override
    public void trackContact(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackCustomizeProduct(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackDonate(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackFindLocation(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackInitiateCheckout(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackRate(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackSchedule(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackSearch(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackSpendCredits(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackStartTrial(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackSubmitApplication(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackSubscribe(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackAchieveLevel(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackViewContent(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackAdd2WishList(AdParams adParams) {
        trackEvent(adParams);
    }

    /**
     * The same constant TiktokADProvider uses to register this class.
     */
    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.Tiktok;
    }

    /**
     * Passes the user identity straight to TikTok without checking mInit.
     */
    @Override
    public void identify(String externalId, String externalUserName, String phoneNumber, String email) {
        TikTokBusinessSdk.identify(externalId, externalUserName, phoneNumber, email);
    }

    /**
     * Calls TikTok's logout directly, also without the mInit check.
     */
    @Override
    public void logout() {
        TikTokBusinessSdk.logout();
    }

    @Override
    public void init() {

    }

    @Override
    public void trackActivatedApp() {

    }

    @Override
    public void registerSuperProperties(PlatformConstants platformAd, Map<String, String> map) {
        if (map == null) {
            return;
        }

    }

    @Override
    public void clearSuperProperties(PlatformConstants platformAd) {

    }

    @Override
    public void trackPayment(AdParams adParams) {
        if (!mInit) {
            return;
        }

    }

    /**
     * Install events follow the same eventToken path as the other forwarders.
     */
    @Override
    public void trackInstallApp(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackAdd2Card(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackCompleteRegistration(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public void trackCompleteTutorial(AdParams adParams) {
        trackEvent(adParams);
    }

    /**
     * Also forwards to trackEvent(AdParams), so an empty eventToken means nothing is sent.
     */
    @Override
    public void trackUnlockAchievement(AdParams adParams) {
        trackEvent(adParams);
    }

    @Override
    public <I extends DynamicApi> I fundPlatformExt(PlatformConstants platformAd) {
        return null;
    }

    @Override
    public void requestApi(ExpandData ext, ExpandCallback callBack) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }
}
