/*
 * Connects the host SDK's ad-platform and Adjust extension interfaces to the Adjust SDK. appInit
 * subscribes to consent and push-token broadcasts on LiveDataBus, reads the optional Adjust
 * settings from the ad function config, stores the application context and calls initAdjust.
 * initAdjust checks the app token, builds an AdjustConfig from resources and AdjustConfigData,
 * routes Adjust callbacks into listener, changedListener and the cached attribution, and then
 * starts Adjust. Event tracking is gated on mInit, which becomes true only after the token check
 * passes, and most named track* methods funnel into trackEvent(AdParams). The remaining methods
 * map Adjust's static calls and listener types one to one onto the host's callback interfaces.
 */
package com.q1.sdk.ad.platform.adjust;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustDeeplink;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustLinkResolution;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnAttributionReadListener;
import com.adjust.sdk.OnDeferredDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.adjust.sdk.oaid.AdjustOaid;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.androidx.lifecycle.Observer;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.ResUtils;
import com.q1.sdk.ad.server.AdPlatformFunIpm;
import com.q1.sdk.ad.server.callback.AdjustLinkResolutionListener;
import com.q1.sdk.ad.server.callback.OnAdidReadListener;
import com.q1.sdk.ad.server.callback.OnAdjustListener;
import com.q1.sdk.ad.server.callback.OnAmazonAdIdReadListener;
import com.q1.sdk.ad.server.callback.OnAttributionChangedListener;
import com.q1.sdk.ad.server.callback.OnGoogleAdIdReadListener;
import com.q1.sdk.ad.server.callback.OnIsEnabledListener;
import com.q1.sdk.ad.server.callback.OnLastDeeplinkReadListener;
import com.q1.sdk.ad.server.callback.OnSdkVersionReadListener;
import com.q1.sdk.ad.server.data.AdFunConfig;
import com.q1.sdk.ad.server.data.AdParams;
import com.q1.sdk.ad.server.data.AdjustAttribution;
import com.q1.sdk.ad.server.data.AdjustConfigData;
import com.q1.sdk.ad.server.data.AdjustThirdPartySharing;
import com.q1.sdk.ad.server.data.AdjustV5UrlStrategy;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.ad.server.ext.AdjustExt;
import com.q1.sdk.cmp.server.data.UmpDma;
import com.q1.sdk.common.config.AppParameter;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.config.FunctionConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.CommonError;
import com.q1.sdk.common.error.CommonErrorMessage;
import com.q1.sdk.common.livedata.BusForeverConstant;
import com.q1.sdk.common.livedata.LiveDataBus;
import com.q1.sdk.common.sdk.dynamic.DynamicApi;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.common.utils.MetaUtils;
import com.q1.sdk.common.utils.log.LogUtils;

import java.util.Map;
import java.util.Set;

public class AdjustSDK implements AdPlatformFunIpm, AdjustExt {

    /**
     * When the Q1_BC_ADJUST_WAIT_CMP resource equals this value, appInit subscribes to consent
     * results and forwards each one to Adjust.
     */
    public static final String Q1_BC_ADJUST_WAIT_CMP_ONE = "1";
    public static final String Q1_BC_ADJUST_INSTALL_STATE = "1";//回传 push token
    public static final String Q1_BC_ADJUST_ENVIRONMENT_ONE = "1";//Q1_BC_ADJUST_ENVIRONMENT 为此值时 Adjust 使用 Sandbox 环境，否则使用 Production 环境
    /**
     * When the Q1_BC_ADJUST_UUID_CALLBACK resource equals this value, initAdjust adds the SDK uuid
     * as a global callback parameter.
     */
    public static final String Q1_BC_ADJUST_UUID_CALLBACK_ONE = "1";

    /**
     * Converted attribution cached by the attribution-changed callback and by
     * getAttribution(listener). It stays null until one of those callbacks has fired.
     */
    private AdjustAttribution adjustAttribution;
    private Context mContext;
    private static final String TAG = "AdjustSDK_TAG";
    private Set<String> mKeys;// 存储注册的参数
    /**
     * Taken from AdjustConfigData in initAdjust, and only when that data is non-null. It receives
     * tracking results, deferred deeplinks and intent deeplinks, and may be null.
     */
    private OnAdjustListener listener;
    /**
     * Set through addListener. It holds a single listener, so a new call replaces the previous
     * one.
     */
    private OnAttributionChangedListener changedListener;
    private boolean mInit;//Adjust 是否初始化成功

    @Override
    public void appInit(CommonConfig platformConfig, Application application) {
        // The flag is checked once, at init. If the resource is not "1", no consent observer is
        // registered and consent reaches Adjust only through direct sendDmaToAdjustSdk calls.
        if (TextUtils.equals(ResUtils.getStringValue(application, "Q1_BC_ADJUST_WAIT_CMP"), Q1_BC_ADJUST_WAIT_CMP_ONE)) {
            LogUtils.d(TAG, "设置监听等待ump结果");
            LiveDataBus.get().with(BusForeverConstant.CMP.DATA, UmpDma.class).observeForever(new Observer<UmpDma>() {
                @Override
                public void onChanged(UmpDma umpDma) {
                    //将ump 回调的参数回传adjust
                    sendDmaToAdjustSdk(umpDma);
                }
            });
        }
        // This observer is always registered, but the install-state resource is checked each time
        // a token arrives, at delivery rather than at registration. observeForever observers are
        // never removed here.
        LiveDataBus.get().with(BusForeverConstant.PUSH.PUSH_TOKEN, String.class).observeForever(new Observer<String>() {
            @Override
            public void onChanged(String token) {
                LogUtils.d(TAG, "收到firebase token通知");
                if (TextUtils.equals(ResUtils.getStringValue(application, "Q1_BC_ADJUST_INSTALL_STATE"), Q1_BC_ADJUST_INSTALL_STATE)) {
                    LogUtils.d(TAG, "开启卸载重装功能");
                    Adjust.setPushToken(token, Q1ContextWrapper.getContext());
                }
            }
        });
        // adjustConfigData stays null unless the ad function config holds an AdFunConfig. A null
        // value makes initAdjust build a default AdjustConfig with no listener.
        FunctionConfig functionConfig = CommonConfig.getFunctionConfigs().get(FunctionConstants.AD.getFunctionCode());
        AdjustConfigData adjustConfigData = null;
        if (functionConfig != null && functionConfig.getFunData() instanceof AdFunConfig) {
            AdFunConfig adFunConfig = (AdFunConfig) functionConfig.getFunData();
            // The Adjust entry of AdFunConfig is cast to AdjustConfigData, so it must hold that
            // type or the cast throws.
            adjustConfigData = (AdjustConfigData) adFunConfig.getConfig(PlatformConstants.Adjust);
        }
        // mContext must be set before initAdjust, because adjustAppToken and adjustOpenOaid read
        // their resources through mContext.
        mContext = application;
        initAdjust(adjustConfigData, application);
    }

    /**
     * Builds and starts Adjust. It is called from appInit and again from restartAdjust. The app
     * token is required and every other option is optional. Options from adjustConfigData are
     * applied only when that object is non-null. Options read from resources, such as the Facebook
     * app id and uuid, are applied in either case. All callbacks are attached before
     * Adjust.initSdk.
     */
    private void initAdjust(AdjustConfigData adjustConfigData, Context context) {
        String adjustAppToken = adjustAppToken();
        // A missing token clears mInit, so the trackEvent and trackPayment methods return early.
        // It then throws CommonError before Adjust is started. On a restart this also stops
        // tracking that was running before.
        if (TextUtils.isEmpty(adjustAppToken)) {
            mInit = false;
            LogUtils.d(TAG, "q1sdk Adjust 初始化失败, 未配置 appToken");
            throw new CommonError("Adjust 初始化失败, 未配置 appToken", CommonErrorMessage.INIT_ERROR);
        }
        // OAID reading is started before the config is built, and only when the resource is
        // exactly "1". An empty value or a failed lookup leaves it off.
        if (TextUtils.equals(adjustOpenOaid(), "1")) {
            LogUtils.d(TAG, "开启adjust的oiad功能");
            AdjustOaid.readOaid(context);
        }
        mInit = true;
        String environment;
        if (TextUtils.equals(ResUtils.getStringValue(context, "Q1_BC_ADJUST_ENVIRONMENT"), Q1_BC_ADJUST_ENVIRONMENT_ONE)) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        } else {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        AdjustConfig adjustConfig = null;
        if (adjustConfigData != null) {
            // The fourth constructor argument carries the data's allowSuppressLogLevel flag. The
            // fallback constructor below passes false.
            adjustConfig = new AdjustConfig(context, adjustAppToken, environment, adjustConfigData.isAllowSuppressLogLevel());
            LogUtils.v(TAG, "adjust 属性配置 ：" + adjustConfigData.toString());
            listener = adjustConfigData.getListener();
            //设置sdk的log级别
            LogUtils.v(TAG, "adjust 属性配置 setLogLevel:" + adjustConfigData.getLogLevel());
            // DataUtils.logLevelLocal2Adjust maps the host's log level value to Adjust's LogLevel.
            adjustConfig.setLogLevel(DataUtils.logLevelLocal2Adjust(adjustConfigData.getLogLevel()));

            if (!TextUtils.isEmpty(adjustConfigData.getExternalDeviceId())) {
                LogUtils.v(TAG, "adjust 属性配置 setExternalDeviceId:" + adjustConfigData.getExternalDeviceId());
                adjustConfig.setExternalDeviceId(adjustConfigData.getExternalDeviceId());
            }

            if (!TextUtils.isEmpty(adjustConfigData.getDefaultTracker())) {
                LogUtils.v(TAG, "adjust 属性配置 setDefaultTracker:" + adjustConfigData.getDefaultTracker());
                adjustConfig.setDefaultTracker(adjustConfigData.getDefaultTracker());
            }

            if (adjustConfigData.isCostDataInAttribution()) {
                LogUtils.v(TAG, "adjust 属性配置 enableCostDataInAttribution:" + adjustConfigData.isCostDataInAttribution());
                adjustConfig.enableCostDataInAttribution();
            }

            if (adjustConfigData.isSendInBackground()) {
                LogUtils.v(TAG, "adjust 属性配置 enableSendingInBackground:" + adjustConfigData.isSendInBackground());
                adjustConfig.enableSendingInBackground();
            }

            if (adjustConfigData.isPreinstallTrackingEnabled()) {
                LogUtils.v(TAG, "adjust 属性配置 enablePreinstallTracking:" + adjustConfigData.isPreinstallTrackingEnabled());
                adjustConfig.enablePreinstallTracking();
            }

            if (!TextUtils.isEmpty(adjustConfigData.getProcessName())) {
                LogUtils.v(TAG, "adjust 属性配置 setProcessName:" + adjustConfigData.getProcessName());
                adjustConfig.setProcessName(adjustConfigData.getProcessName());
            }

            // A size of zero or less is not passed on, so Adjust keeps its own default limit.
            if (adjustConfigData.getEventDeduplicationIdsMaxSize() > 0) {
                LogUtils.v(TAG, "adjust 属性配置 setEventDeduplicationIdsMaxSize:" + adjustConfigData.getEventDeduplicationIdsMaxSize());
                adjustConfig.setEventDeduplicationIdsMaxSize(adjustConfigData.getEventDeduplicationIdsMaxSize());
            }

            if (adjustConfigData.getAdjustV5UrlStrategy() != null) {
                AdjustV5UrlStrategy adjustV5UrlStrategy = adjustConfigData.getAdjustV5UrlStrategy();
                LogUtils.v(TAG, "adjust 属性配置 setUrlStrategy:" + GsonUtils.toJson(adjustV5UrlStrategy));
                // The domain list, the subdomain flag and the data-residency flag are passed to
                // Adjust as the strategy object holds them.
                adjustConfig.setUrlStrategy(adjustV5UrlStrategy.getUrlStrategyDomains(), adjustV5UrlStrategy.isUseSubdomains(), adjustV5UrlStrategy.isDataResidency());
            }

            if (adjustConfigData.isCoppaCompliance()) {
                LogUtils.v(TAG, "adjust 属性配置 enableCoppaCompliance:" + adjustConfigData.isCoppaCompliance());
                adjustConfig.enableCoppaCompliance();
            }

            if (adjustConfigData.isPlayStoreKidsCompliance()) {
                LogUtils.v(TAG, "adjust 属性配置 enablePlayStoreKidsCompliance:" + adjustConfigData.isPlayStoreKidsCompliance());
                adjustConfig.enablePlayStoreKidsCompliance();
            }

            if (adjustConfigData.getProperties() != null) {
                LogUtils.v(TAG, "adjust 属性配置 addGlobalCallbackParameter:" + adjustConfigData.getProperties());
                // This goes through registerSuperProperties rather than Adjust directly, so the
                // keys are recorded in mKeys. The next two steps can overwrite mKeys again with
                // their own keys.
                registerSuperProperties(getPlatform(), adjustConfigData.getProperties());
            }

            if (adjustConfigData.getGlobalCallbackParameters() != null) {
                LogUtils.v(TAG, "adjust 属性配置 addGlobalCallbackParameter:" + adjustConfigData.getGlobalCallbackParameters());
                addGlobalCallbackParameter(adjustConfigData.getGlobalCallbackParameters());
            }

            if (adjustConfigData.getGlobalPartnerParameters() != null) {
                LogUtils.v(TAG, "adjust 属性配置 addGlobalCallbackParameter:" + adjustConfigData.getGlobalPartnerParameters());
                // Partner parameters use Adjust's separate partner list, although the log text
                // above names callback parameters.
                addGlobalPartnerParameter(adjustConfigData.getGlobalPartnerParameters());
            }
        }
        // Reached when adjustConfigData is null. Adjust then gets a plain config, and listener
        // keeps whatever value it held before, which is null on first init.
        if (adjustConfig == null) {
            adjustConfig = new AdjustConfig(context, adjustAppToken, environment, false);
        }


        String fbAppId = ResUtils.getStringValue(context, "Q1_BC_ADJUST_META_APP_ID");
        if (!TextUtils.isEmpty(fbAppId)) {
            LogUtils.d(TAG, "设置Facebook MIR:" + fbAppId);
            // The id is sent only if the resource holds a non-empty value.
            adjustConfig.setFbAppId(fbAppId);
        }

        if (TextUtils.equals(ResUtils.getStringValue(context, "Q1_BC_ADJUST_UUID_CALLBACK"), Q1_BC_ADJUST_UUID_CALLBACK_ONE)) {
            LogUtils.d(TAG, "将sdk的uuid设置adjust回传:" + AppParameter.uuid());
            // This is added through Adjust's static API before initSdk, so it does not depend on
            // adjustConfigData being present.
            Adjust.addGlobalCallbackParameter("uuid", AppParameter.uuid());
        }

        adjustConfig.setOnAttributionChangedListener(new com.adjust.sdk.OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(com.adjust.sdk.AdjustAttribution adjustAttribution) {
                // The cache and each listener get the result of a separate DataUtils.adjust2Native
                // call on the same Adjust attribution.
                AdjustSDK.this.adjustAttribution = DataUtils.adjust2Native(adjustAttribution);
                if (changedListener != null) {
                    changedListener.onAttributionChanged(DataUtils.adjust2Native(adjustAttribution));
                }
                if (listener != null) {
                    listener.onAttributionChanged(DataUtils.adjust2Native(adjustAttribution));
                }
            }
        });

        adjustConfig.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onEventTrackingSucceeded(final AdjustEventSuccess adjustEventSuccess) {
                if (listener != null) {
                    // Each tracking callback forwards a converted result to listener when one is
                    // set, and logs the result in any case.
                    listener.onFinishedEventTrackingSucceeded(DataUtils.adjust2Native(adjustEventSuccess));
                }
                LogUtils.i(TAG, "onFinishedEventTrackingSucceeded:" + adjustEventSuccess.eventToken + ":success");
            }
        });

        adjustConfig.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onEventTrackingFailed(final AdjustEventFailure adjustEventFailure) {
                if (listener != null) {
                    listener.onFinishedEventTrackingFailed(DataUtils.adjust2Native(adjustEventFailure));
                }
                LogUtils.i(TAG, "onFinishedEventTrackingFailed:" + adjustEventFailure.eventToken + ":fail:" + adjustEventFailure.message);
            }
        });

        adjustConfig.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onSessionTrackingSucceeded(final AdjustSessionSuccess adjustSessionSuccess) {
                if (listener != null) {
                    listener.onFinishedSessionTrackingSucceeded(DataUtils.adjust2Native(adjustSessionSuccess));
                }
                LogUtils.i(TAG, "onFinishedSessionTrackingSucceeded:" + adjustSessionSuccess.toString() + ":success:" + adjustSessionSuccess.message);
            }
        });

        adjustConfig.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onSessionTrackingFailed(final AdjustSessionFailure adjustSessionFailure) {
                if (listener != null) {
                    listener.onFinishedSessionTrackingFailed(DataUtils.adjust2Native(adjustSessionFailure));
                }
                LogUtils.i(TAG, "onFinishedSessionTrackingFailed:" + adjustSessionFailure.toString() + ":fail:" + adjustSessionFailure.message);
            }
        });

        adjustConfig.setOnDeferredDeeplinkResponseListener(new OnDeferredDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                if (listener != null) {
                    return listener.launchReceivedDeeplink(deeplink);
                }
                return false;
            }
        });
        // Adjust is started last, so every option and listener set above is in place when it
        // starts.
        Adjust.initSdk(adjustConfig);
    }

    @Override
    public void trackAdmobRevenue(final double revenue, final String currency, final String network, final String unitId, final String placement, final int impressionsCount) {
        LogUtils.e(TAG, "trackAdmobRevenue() called");
        LogUtils.e(TAG, "trackAdmobRevenue() revenue: " + revenue + ", currency: " + currency + ", network: " + network + ", unitId: " + unitId + ", placement: " + placement + ", impressionsCount: " + impressionsCount);
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("admob_sdk");
        if (revenue >= 0 && !TextUtils.isEmpty(currency)) {
            adRevenue.setRevenue(revenue, currency);
        }
        if (!TextUtils.isEmpty(network)) {
            adRevenue.setAdRevenueNetwork(network);
        }
        if (!TextUtils.isEmpty(unitId)) {
            adRevenue.setAdRevenueUnit(unitId);
        }
        if (!TextUtils.isEmpty(placement)) {
            adRevenue.setAdRevenuePlacement(placement);
        }
        if (impressionsCount >= 0) {
            adRevenue.setAdImpressionsCount(impressionsCount);
        }
        Adjust.trackAdRevenue(adRevenue);
    }

    @Override
    public void processDeeplink(Uri deeplink) {
        // The raw Uri is wrapped in an AdjustDeeplink and given to Adjust with the global context.
        Adjust.processDeeplink(new AdjustDeeplink(deeplink), Q1ContextWrapper.getContext());
    }

    @Override
    public void getLastDeeplink(final OnLastDeeplinkReadListener listener) {
        Adjust.getLastDeeplink(Q1ContextWrapper.getContext(), new com.adjust.sdk.OnLastDeeplinkReadListener() {
            @Override
            public void onLastDeeplinkRead(Uri lastDeeplink) {
                // A null deeplink from Adjust is dropped, so the caller's listener is not called
                // when there is none.
                if (lastDeeplink != null) {
                    listener.onLastDeeplinkRead(lastDeeplink);
                }
            }
        });
    }

    @Override
    public void resolveLink(final String shortUrl, final String[] allowedUrlPrefixes, final AdjustLinkResolutionListener listener) {
        AdjustLinkResolution.resolveLink(shortUrl, allowedUrlPrefixes, new AdjustLinkResolution.AdjustLinkResolutionCallback() {
            @Override
            public void resolvedLinkCallback(Uri resolvedLink) {
                // When Adjust yields a null link, the caller's listener is never called, so
                // callers cannot tell a null result from a pending one.
                if (resolvedLink != null) {
                    listener.resolvedLinkCallback(resolvedLink);
                }
            }
        });
    }

    @Override
    public void gdprForgetMe() {
        Adjust.gdprForgetMe(Q1ContextWrapper.getContext());
    }


    @Override
    public void trackThirdPartySharing(AdjustThirdPartySharing adjustThirdPartySharing) {
        // DataUtils.adjust2Native converts the host's sharing object to Adjust's type before
        // sending.
        Adjust.trackThirdPartySharing(DataUtils.adjust2Native(adjustThirdPartySharing));
    }

    @Override
    public void trackMeasurementConsent(boolean consentMeasurement) {
        Adjust.trackMeasurementConsent(consentMeasurement);
    }

    @Override
    public void trackEvent(BaseParams params) {
        if (!mInit) {
            return;
        }
        if (params == null) {
            return;
        }
        if (params instanceof BaseParams.AdjustAdParams) {
            trackAdEvent(params);
            return;
        }
        BaseParams.AdjustParams adjustParams = (BaseParams.AdjustParams) params;
        String eventToken = adjustParams.eventToken;
        // An event without a token cannot be built, so it is dropped without logging.
        if (TextUtils.isEmpty(eventToken)) {
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        if (!TextUtils.isEmpty(adjustParams.orderId)) {
            adjustEvent.setOrderId(adjustParams.orderId);
            LogUtils.d(TAG, "AdjustEvent: " + eventToken + " set orderId:" + adjustParams.orderId);
        }
        if (!TextUtils.isEmpty(adjustParams.deduplicationId)) {
            adjustEvent.setDeduplicationId(adjustParams.deduplicationId);
            LogUtils.d(TAG, "AdjustEvent: " + eventToken + " set deduplicationId:" + adjustParams.deduplicationId);
        }
        // Revenue needs both parts. For example, payRevenue 0.99 with "USD" is set, but 0 or an
        // empty currency leaves the event without revenue.
        if (adjustParams.payRevenue > 0 && !TextUtils.isEmpty(adjustParams.payCurrency)) {
            adjustEvent.setRevenue(adjustParams.payRevenue, adjustParams.payCurrency);
            LogUtils.d(TAG, "AdjustEvent: " + eventToken + " set payRevenue:" + adjustParams.payRevenue + adjustParams.payCurrency);
        }
        // Every map entry is added one by one. A null map is skipped, and an empty map adds
        // nothing but is still logged.
        if (adjustParams.callBackParams != null) {
            Set<Map.Entry<String, String>> entrySet = adjustParams.callBackParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                adjustEvent.addCallbackParameter(entry.getKey(), entry.getValue());
            }
            LogUtils.d(TAG, "AdjustEvent: " + eventToken + " set callBackParams:" + adjustParams.callBackParams.toString());
        }
        if (adjustParams.partnerParams != null) {
            Set<Map.Entry<String, String>> entrySet = adjustParams.partnerParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                adjustEvent.addPartnerParameter(entry.getKey(), entry.getValue());
            }
            LogUtils.d(TAG, "AdjustEvent: " + eventToken + " set partnerParams:" + adjustParams.partnerParams.toString());
        }
        if (!TextUtils.isEmpty(adjustParams.callBackId)) {
            adjustEvent.setCallbackId(adjustParams.callBackId);
            LogUtils.d(TAG, "AdjustEvent: " + eventToken + " set callBackId:" + adjustParams.callBackId);
        }
        if (!TextUtils.isEmpty(adjustParams.productId)) {
            adjustEvent.setProductId(adjustParams.productId);
            LogUtils.d(TAG, "AdjustEvent: " + eventToken + " set productId:" + adjustParams.productId);
        }
        if (!TextUtils.isEmpty(adjustParams.purchaseToken)) {
            adjustEvent.setPurchaseToken(adjustParams.purchaseToken);
            LogUtils.d(TAG, "AdjustEvent: " + eventToken + " set purchaseToken:" + adjustParams.purchaseToken);
        }
        Adjust.trackEvent(adjustEvent);
        LogUtils.d(TAG, "AdjustEvent: " + eventToken + " track");
    }


    /**
     * Sends ad revenue for AdjustAdParams. It is reached only through trackEvent(BaseParams), so
     * the mInit and null checks have already run there. The source field names the revenue source,
     * and an empty source drops the call.
     */
    private void trackAdEvent(BaseParams params) {
        BaseParams.AdjustAdParams adjustParams = (BaseParams.AdjustAdParams) params;
        String eventToken = adjustParams.source;
        if (TextUtils.isEmpty(eventToken)) {
            return;
        }
        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(eventToken);
        // As in trackEvent, revenue is set only when it is positive and a currency is present.
        if (adjustParams.payRevenue > 0 && !TextUtils.isEmpty(adjustParams.payCurrency)) {
            adjustAdRevenue.setRevenue(adjustParams.payRevenue, adjustParams.payCurrency);
            LogUtils.d(TAG, "AdjustAdEvent: " + eventToken + " set payRevenue:" + adjustParams.payRevenue + adjustParams.payCurrency);
        }
        // Zero is a valid count and is sent. Only negative values are skipped.
        if (adjustParams.adImpressionsCount >= 0) {
            adjustAdRevenue.setAdImpressionsCount(adjustParams.adImpressionsCount);
            LogUtils.d(TAG, "AdjustAdEvent: " + eventToken + " set adImpressionsCount:" + adjustParams.adImpressionsCount);
        }
        if (!TextUtils.isEmpty(adjustParams.adRevenueNetwork)) {
            adjustAdRevenue.setAdRevenueNetwork(adjustParams.adRevenueNetwork);
            LogUtils.d(TAG, "AdjustAdEvent: " + eventToken + " set adRevenueNetwork:" + adjustParams.adRevenueNetwork);
        }
        if (!TextUtils.isEmpty(adjustParams.adRevenueUnit)) {
            adjustAdRevenue.setAdRevenueUnit(adjustParams.adRevenueUnit);
            LogUtils.d(TAG, "AdjustAdEvent: " + eventToken + " set adRevenueUnit:" + adjustParams.adRevenueUnit);
        }
        if (!TextUtils.isEmpty(adjustParams.adRevenuePlacement)) {
            adjustAdRevenue.setAdRevenuePlacement(adjustParams.adRevenuePlacement);
            LogUtils.d(TAG, "AdjustAdEvent: " + eventToken + " set adRevenuePlacement:" + adjustParams.adRevenuePlacement);
        }
        if (adjustParams.callBackParams != null) {
            Set<Map.Entry<String, String>> entrySet = adjustParams.callBackParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                adjustAdRevenue.addCallbackParameter(entry.getKey(), entry.getValue());
            }
            LogUtils.d(TAG, "AdjustAdEvent: " + eventToken + " set callBackParams:" + adjustParams.callBackParams.toString());
        }
        if (adjustParams.partnerParams != null) {
            Set<Map.Entry<String, String>> entrySet = adjustParams.partnerParams.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                adjustAdRevenue.addPartnerParameter(entry.getKey(), entry.getValue());
            }
            LogUtils.d(TAG, "AdjustAdEvent: " + eventToken + " set partnerParams:" + adjustParams.partnerParams.toString());
        }
        Adjust.trackAdRevenue(adjustAdRevenue);
        LogUtils.d(TAG, "AdjustAdEvent: " + eventToken + " track");
    }

    @Override
    public void trackEvent(AdParams adParams) {
        if (!mInit) {
            return;
        }
        if (adParams == null) {
            return;
        }
        String eventToken = adParams.eventToken;
        if (TextUtils.isEmpty(eventToken)) {
            return;
        }
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        if (!TextUtils.isEmpty(adParams.callbackId)) {
            adjustEvent.setCallbackId(adParams.callbackId);
        }
        Adjust.trackEvent(adjustEvent);
        LogUtils.d(TAG, "AdjustEvent: " + eventToken);
    }

    @Override
    public void registerSuperProperties(PlatformConstants platform, Map<String, String> globalParameterMap) {
        if (globalParameterMap == null) {
            return;
        }
        if (globalParameterMap.size() == 0) {
            return;
        }
        mKeys = globalParameterMap.keySet();
        Set<Map.Entry<String, String>> entrySet = globalParameterMap.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            Adjust.addGlobalCallbackParameter(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void clearSuperProperties(PlatformConstants platform) {
        if (mKeys == null) {
            return;
        }
        if (mKeys.size() == 0) {
            return;
        }
        for (String key : mKeys) {
            Adjust.removeGlobalCallbackParameter(key);
        }
    }


    @Override
    public void trackPayment(AdParams adjustParams) {
        if (!mInit) {
            return;
        }
        if (TextUtils.isEmpty(adjustParams.eventToken)) {
            return;
        }
        AdjustEvent event = new AdjustEvent(adjustParams.eventToken);
        event.setRevenue(adjustParams.payRevenue, adjustParams.payCurrency);
        if (!TextUtils.isEmpty(adjustParams.orderId)) {
            event.setOrderId(adjustParams.orderId);
        }
        Adjust.trackEvent(event);
    }

    @Override
    public void trackActivatedApp() {
    }

    @Override
    public void trackInstallApp(AdParams adjustParams)  {
        trackEvent(adjustParams);
    }


    @Override
    public void trackAdd2Card(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackCompleteRegistration(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackCompleteTutorial(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackUnlockAchievement(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackAdClick(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackAdImpression(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackAddPaymentInfo(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackContact(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackCustomizeProduct(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackDonate(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackFindLocation(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackInitiateCheckout(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackRate(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackSchedule(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackSearch(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackSpendCredits(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackStartTrial(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackSubmitApplication(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackSubscribe(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackAchieveLevel(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackViewContent(AdParams adjustParams) {
        trackEvent(adjustParams);
    }

    @Override
    public void trackAdd2WishList(AdParams adjustParams) {
        trackEvent(adjustParams);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = Q1ContextWrapper.getMainActivity().getIntent();
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        if (listener != null) {
            listener.getDeeplinkData(uri);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        if (listener != null) {
            listener.getDeeplinkData(uri);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void init() {
    }

    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.Adjust;
    }

    @Override
    public <I extends DynamicApi> I fundPlatformExt(PlatformConstants platformConstants) {
        return null;
    }

    @Override
    public void requestApi(ExpandData expandData, ExpandCallback expandCallback) {
    }

    @Override
    public void addGlobalCallbackParameter(Map<String, String> globalCallbackParameters) {
        if (globalCallbackParameters == null) {
            return;
        }
        if (globalCallbackParameters.isEmpty()) {
            return;
        }
        mKeys = globalCallbackParameters.keySet();
        Set<Map.Entry<String, String>> entrySet = globalCallbackParameters.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            Adjust.addGlobalCallbackParameter(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void removeGlobalCallbackParameter(String key) {
        Adjust.removeGlobalCallbackParameter(key);
    }

    @Override
    public void removeGlobalCallbackParameters() {
        Adjust.removeGlobalCallbackParameters();
    }

    @Override
    public void addGlobalPartnerParameter(Map<String, String> globalPartnerParameters) {
        if (globalPartnerParameters == null) {
            return;
        }
        if (globalPartnerParameters.isEmpty()) {
            return;
        }
        mKeys = globalPartnerParameters.keySet();
        Set<Map.Entry<String, String>> entrySet = globalPartnerParameters.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            Adjust.addGlobalPartnerParameter(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void removeGlobalPartnerParameter(String key) {
        Adjust.removeGlobalPartnerParameter(key);
    }

    @Override
    public void removeGlobalPartnerParameters() {
        Adjust.removeGlobalPartnerParameters();
    }

    @Override
    public void sendDmaToAdjustSdk(UmpDma umpDma) {
        LogUtils.d("UmpManager", "收到消息，将dma数据传给adjust：" + GsonUtils.toJson(umpDma));
        com.adjust.sdk.AdjustThirdPartySharing adjustThirdPartySharing = new com.adjust.sdk.AdjustThirdPartySharing(null);
        adjustThirdPartySharing.addGranularOption("google_dma", "eea", umpDma.getEea());
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_personalization", umpDma.getAd_personalization());
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_user_data", umpDma.getAd_user_data());
        Adjust.trackThirdPartySharing(adjustThirdPartySharing);
    }

    @Override
    public void addListener(OnAttributionChangedListener listener) {
        this.changedListener = listener;
    }

    @Override
    public AdjustAttribution getAttribution() {
        return adjustAttribution;
    }

    @Override
    public void getAttribution(OnAttributionChangedListener listener) {
        Adjust.getAttribution(new OnAttributionReadListener() {
            @Override
            public void onAttributionRead(com.adjust.sdk.AdjustAttribution adjustAttribution) {
                AdjustSDK.this.adjustAttribution = DataUtils.adjust2Native(adjustAttribution);
                listener.onAttributionChanged(AdjustSDK.this.adjustAttribution);
            }
        });
    }

    @Override
    public void getAdid(OnAdidReadListener listener) {
        Adjust.getAdid(new com.adjust.sdk.OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                LogUtils.e(TAG, "Adid:" + adid);
                listener.onAdidRead(adid);
            }
        });
    }

    @Override
    public void getGoogleAdId(OnGoogleAdIdReadListener listener) {
        Adjust.getGoogleAdId(mContext, new com.adjust.sdk.OnGoogleAdIdReadListener() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                LogUtils.e(TAG, "googleAdId:" + googleAdId);
                listener.onGoogleAdIdRead(googleAdId);
            }
        });
    }


    @Override
    public void getAmazonAdId(OnAmazonAdIdReadListener listener) {
        Adjust.getAmazonAdId(mContext, new com.adjust.sdk.OnAmazonAdIdReadListener() {
            @Override
            public void onAmazonAdIdRead(String amazonAdId) {
                listener.onAmazonAdIdRead(amazonAdId);
            }
        });
    }

    @Override
    public void getSdkVersion(OnSdkVersionReadListener listener) {
        Adjust.getSdkVersion(new com.adjust.sdk.OnSdkVersionReadListener() {
            @Override
            public void onSdkVersionRead(String sdkVersion) {
                listener.onSdkVersionRead(sdkVersion);
            }
        });
    }

    @Override
    public void switchToOfflineMode() {
        Adjust.switchToOfflineMode();
    }

    @Override
    public void switchBackToOnlineMode() {
        Adjust.switchBackToOnlineMode();
    }

    @Override
    public void setPushToken(String token) {
        Adjust.setPushToken(token, Q1ContextWrapper.getContext());
    }

    @Override
    public void disable() {
        Adjust.disable();
    }

    @Override
    public void enable() {
        Adjust.enable();
    }

    @Override
    public void isEnabled(OnIsEnabledListener isEnabledListener) {
        Adjust.isEnabled(Q1ContextWrapper.getContext(), new com.adjust.sdk.OnIsEnabledListener() {
            @Override
            public void onIsEnabledRead(boolean isEnabled) {
                isEnabledListener.onIsEnabledRead(isEnabled);
            }

        });
    }

    @Override
    public void doNotReadOaid() {
        AdjustOaid.doNotReadOaid();
    }

    @Override
    public void restartAdjust(AdjustConfigData adjustConfigData) {
        initAdjust(adjustConfigData, Q1ContextWrapper.getContext());
    }

    private String adjustAppToken() {
        // Looks up the token resource first. Any exception or error from that lookup is swallowed
        // and leaves the value empty, and an empty result falls back to MetaUtils.adjustAppToken.
        String value = "";
        try {
            value = ResUtils.getStringValue(mContext, "Q1_BC_ADJUST_APP_TOKEN");
        } catch (Exception | Error e) {
        }
        if (TextUtils.isEmpty(value)) {
            value = MetaUtils.adjustAppToken();
        }
        return value;
    }

    private String adjustOpenOaid() {
        // Returns an empty string when the lookup fails, so initAdjust treats OAID as off.
        String value = "";
        try {
            value = ResUtils.getStringValue(mContext, "Q1_BC_ADJUST_OPEN_OAID");
        } catch (Exception | Error e) {
        }
        return value;
    }
}
