/*
 * Drives the Adjust platform of the ad function through the game SDK in Robolectric, and checks
 * what reaches Adjust by reading Adjust's log. startAdjust starts the SDK with an Adjust config
 * whose listener stores every answer in heard. It waits until Adjust has logged its foreground
 * timer and a session, then hands back the platform found by AdPlatformManager. Tests then call
 * that platform's AdPlatformFunIpm and AdjustExt methods. adjustLogged polls ShadowLog until one
 * message carries all given parts, which ties a token to the package it was sent in. Push tokens
 * and consent data are posted on LiveDataBus, where the platform's observers pick them up.
 */
package com.q1.sdk.ad;

import static com.q1.example.GameExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.oaid.AdjustOaid;
import com.q1.example.GameExample;
import com.q1.sdk.GameSdk;
import com.q1.sdk.SdkTest;
import com.q1.sdk.ad.platform.adjust.DataUtils;
import com.q1.sdk.ad.server.AdPlatformFunIpm;
import com.q1.sdk.ad.server.callback.OnAdjustListener;
import com.q1.sdk.ad.server.data.AdFunConfig;
import com.q1.sdk.ad.server.data.AdParams;
import com.q1.sdk.ad.server.data.AdjustAttribution;
import com.q1.sdk.ad.server.data.AdjustConfigData;
import com.q1.sdk.ad.server.data.AdjustEventFailure;
import com.q1.sdk.ad.server.data.AdjustEventSuccess;
import com.q1.sdk.ad.server.data.AdjustSessionFailure;
import com.q1.sdk.ad.server.data.AdjustSessionSuccess;
import com.q1.sdk.ad.server.data.AdjustThirdPartySharing;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.ad.server.ext.AdjustExt;
import com.q1.sdk.cmp.server.data.UmpDma;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.config.FunctionConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.CommonError;
import com.q1.sdk.common.error.CommonErrorMessage;
import com.q1.sdk.common.livedata.BusForeverConstant;
import com.q1.sdk.common.livedata.LiveDataBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdjustSDKTest extends SdkTest {
    /**
     * Holds every argument passed to the listener built by listener(), plus the values handed back
     * by the getter callbacks in idsAndState. JUnit builds a new test object for each test, so
     * this list starts empty every time.
     */
    private final List<Object> heard = new ArrayList<>();

    /**
     * The log level is set to VERBOSE because every check here reads Adjust's log, and the
     * listener from listener() replaces any listener already in data. The two waits only delay:
     * their results are ignored, so this method does not itself check that Adjust started.
     */
    private AdjustExt startAdjust(AdjustConfigData data) {
        GameSdk.getInstance().appInit(new CommonConfig().addFunctionConfig(FunctionConstants.AD, new FunctionConfig(new AdFunConfig().addConfig(
                PlatformConstants.Adjust, data.setLogLevel(AdjustConfigData.LogLevel.VERBOSE).setListener(listener())))),
                RuntimeEnvironment.getApplication());
        adjustLogged("Foreground timer");
        Robolectric.buildActivity(GameExample.GameActivity.class).setup();
        // Adjust watches the activities of the first test's Application only: tell it of this one.
        Adjust.onResume();
        adjustLogged("(session)");
        // findSDK returns the platform the SDK built during appInit. The tests cast the same
        // object to both AdjustExt and AdPlatformFunIpm.
        return (AdjustExt) AdPlatformManager.getInstance().findSDK(PlatformConstants.Adjust);
    }

    /** True once one message of Adjust's log holds every part. */
    private static boolean adjustLogged(String... parts) {
        // Each poll scans the whole log for the tag, so a message logged before this call also
        // counts, and two calls for the same parts can be satisfied by one message.
        return waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
                boolean all = true;
                for (String part : parts) {
                    // &= keeps checking the remaining parts after a miss. all stays true only when
                    // every part is a substring of this one message, so with no parts the first
                    // message matches.
                    all &= item.msg.contains(part);
                }
                if (all) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Builds an Adjust-specific event that carries only a token; the tests set any other fields
     * themselves.
     */
    private static BaseParams.AdjustParams event(String token) {
        BaseParams.AdjustParams params = new BaseParams.AdjustParams();
        params.eventToken = token;
        return params;
    }

    /**
     * Builds the generic parameters type, which the trackEvent, trackAdClick and trackPayment
     * calls below also accept.
     */
    private static AdParams adParams(String token) {
        AdParams params = new AdParams();
        params.eventToken = token;
        return params;
    }

    private OnAdjustListener listener() {
        return new OnAdjustListener() {
            public void onAttributionChanged(AdjustAttribution attribution) { heard.add(attribution); }
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess success) { heard.add(success); }
            public void onFinishedEventTrackingFailed(AdjustEventFailure failure) { heard.add(failure); }
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess success) { heard.add(success); }
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure failure) { heard.add(failure); }
            public void getDeeplinkData(Uri uri) { heard.add(uri); }
            // ArrayList.add always returns true, so every received deeplink is answered with true.
            public boolean launchReceivedDeeplink(Uri uri) { return heard.add(uri); }
        };
    }

    @Test
    public void startAppliesSettingsAndConfig() {
        // Default tracker, external device id and a global partner parameter come from this
        // config. The app token and sandbox environment checked below are not set in this data.
        AdjustExt adjust = startAdjust(new AdjustConfigData().setDefaultTracker("trk1").setExternalDeviceId("dev-9")
                .setGlobalPartnerParameters(Collections.singletonMap("p1", "v1")));
        ((AdPlatformFunIpm) adjust).trackEvent(event("evstart"));
        // The default tracker appears in Adjust's own log. The other settings must all appear
        // together in the single package logged for evstart.
        assertTrue(adjustLogged("Default tracker: 'trk1'"));
        assertTrue(adjustLogged("/event", "app_token        abc123def456", "environment      sandbox",
                "external_device_id dev-9", "partner_params   {\"p1\":\"v1\"}", "\"uuid\":"));
        // OAID reading is on after a plain start and is switched off through the AdjustExt call.
        assertTrue(AdjustOaid.isReadingOaid());
        adjust.doNotReadOaid();
        assertFalse(AdjustOaid.isReadingOaid());
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void emptyTokenThrowsInitErrorAndTracksNothing() {
        // mcc999 selects another resource set, under which Adjust's init fails. start runs the SDK
        // first so the platform exists; appInit is then called again directly so the thrown
        // CommonError can be caught.
        start(new CommonConfig());
        AdPlatformFunIpm adjust = AdPlatformManager.getInstance().findSDK(PlatformConstants.Adjust);
        CommonError error = assertThrows(CommonError.class,
                () -> adjust.appInit(new CommonConfig(), RuntimeEnvironment.getApplication()));
        assertSame(CommonErrorMessage.INIT_ERROR, error.getErrorMessage());
        // After the failed init, none of these three tracking calls may throw or queue a package
        // in Adjust.
        adjust.trackEvent(event("evnone"));
        adjust.trackEvent(adParams("evnone"));
        adjust.trackPayment(adParams("evnone"));
        assertFalse(adjustLogged("Added package"));
    }

    @Test
    public void tracksEventsWithTheirRules() {
        AdPlatformFunIpm adjust = (AdPlatformFunIpm) startAdjust(new AdjustConfigData());
        BaseParams.AdjustParams full = event("evfull");
        full.deduplicationId = "dedup-1";
        full.payRevenue = 1.5;
        full.payCurrency = "USD";
        full.callBackParams = Collections.singletonMap("cb", "c1");
        full.partnerParams = Collections.singletonMap("pp", "p1");
        full.callBackId = "cbid-1";
        full.productId = "prod-1";
        full.purchaseToken = "ptok-1";
        adjust.trackEvent(full);
        // One package must carry every field set above. Revenue 1.5 is logged with five decimals
        // as 1.50000, and the callback and partner maps are logged as JSON.
        assertTrue(adjustLogged("/event", "event_token      evfull", "revenue          1.50000", "deduplication_id dedup-1",
                "\"cb\":\"c1\"", "\"pp\":\"p1\"", "event_callback_id cbid-1", "product_id       prod-1", "purchase_token   ptok-1"));
        BaseParams.AdjustParams noCurrency = event("evnorev");
        // Revenue 2 with no currency still queues the event; this check does not look at whether
        // the revenue was sent.
        noCurrency.payRevenue = 2;
        adjust.trackEvent(noCurrency);
        assertTrue(adjustLogged("Added package", "event'evnorev'"));
        adjust.trackAdClick(adParams("evclick"));
        AdParams payment = adParams("evpay");
        payment.payRevenue = 9.99;
        payment.payCurrency = "EUR";
        payment.orderId = "order-7";
        // The payment is sent as an event whose package holds its token, revenue 9.99 and the
        // order id. The ad click before it is only checked as a queued package.
        adjust.trackPayment(payment);
        assertTrue(adjustLogged("Added package", "event'evclick'"));
        assertTrue(adjustLogged("/event", "event_token      evpay", "revenue          9.99000", "order-7"));
        // An empty token and trackActivatedApp have no assertion: the test only needs these calls
        // to return without throwing.
        adjust.trackEvent(event(""));
        adjust.trackActivatedApp();
    }

    @Test
    public void tracksAdRevenue() {
        AdjustExt adjust = startAdjust(new AdjustConfigData());
        BaseParams.AdjustAdParams ad = new BaseParams.AdjustAdParams();
        ad.source = "applovin_max_sdk";
        ad.payRevenue = 0.25;
        ad.payCurrency = "USD";
        ad.adRevenueNetwork = "net-1";
        ((AdPlatformFunIpm) adjust).trackEvent(ad);
        assertTrue(adjustLogged("/ad_revenue", "source           applovin_max_sdk", "revenue          0.25", "net-1"));
        // No impressions count was set on the params, so the package for this source must not
        // carry one.
        assertFalse(adjustLogged("/ad_revenue", "applovin_max_sdk", "ad_impressions_count"));
        // Even with zeros passed in, the AdMob call sends a package whose source is admob_sdk and
        // whose impressions count is logged as 0.
        adjust.trackAdmobRevenue(0, "USD", "admob", "unit-1", "place-1", 0);
        assertTrue(adjustLogged("/ad_revenue", "admob_sdk", "ad_impressions_count 0", "unit-1", "place-1"));
    }

    @Test
    public void globalParameters() {
        AdjustExt adjust = startAdjust(new AdjustConfigData());
        Map<String, String> properties = new HashMap<>();
        properties.put("sp1", "a");
        ((AdPlatformFunIpm) adjust).registerSuperProperties(PlatformConstants.Adjust, properties);
        // Super properties become Adjust's global callback parameters and are logged as such.
        assertTrue(adjustLogged("Wrote Global Callback parameters", "sp1=a"));
        ((AdPlatformFunIpm) adjust).clearSuperProperties(PlatformConstants.Adjust);
        adjust.addGlobalPartnerParameter(Collections.singletonMap("gp1", "b"));
        assertTrue(adjustLogged("Wrote Global Partner parameters: {gp1=b}"));
        // Both clears run before evglobal is tracked, so its package must hold neither sp1 nor
        // gp1.
        adjust.removeGlobalPartnerParameters();
        ((AdPlatformFunIpm) adjust).trackEvent(event("evglobal"));
        assertTrue(adjustLogged("/event", "evglobal"));
        assertFalse(adjustLogged("/event", "evglobal", "sp1"));
        assertFalse(adjustLogged("/event", "evglobal", "gp1"));
    }

    @Test
    public void idsAndState() {
        AdjustExt adjust = startAdjust(new AdjustConfigData());
        // Both getters answer through callbacks, so the test waits until the SDK version string
        // and true for enabled have arrived.
        adjust.getSdkVersion(heard::add);
        adjust.isEnabled(heard::add);
        assertTrue(waitFor(() -> heard.contains("android5.0.1") && heard.contains(true)));
        adjust.disable();
        assertTrue(adjustLogged("disabled"));
        adjust.enable();
        adjust.switchToOfflineMode();
        assertTrue(adjustLogged("offline mode"));
        adjust.switchBackToOnlineMode();
        assertTrue(adjustLogged("online mode"));
        // No attribution has arrived, because Adjust's packages fail in this environment.
        assertNull(adjust.getAttribution());
    }

    @Test
    public void deeplinks() {
        AdjustExt adjust = startAdjust(new AdjustConfigData());
        Uri link = Uri.parse("game://open?level=2");
        Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, link));
        ((AdPlatformFunIpm) adjust).onNewIntent(new Intent(Intent.ACTION_VIEW, link));
        assertTrue(heard.contains(link));
        // processDeeplink sends an sdk_click package that names the link.
        adjust.processDeeplink(link);
        assertTrue(adjustLogged("/sdk_click", "deeplink         game://open?level=2"));
        List<Uri> read = new ArrayList<>();
        adjust.getLastDeeplink(read::add);
        // The last deeplink read back is the processed link, and resolveLink answers with the URL
        // it was given. Both answers come through callbacks, hence the wait.
        adjust.resolveLink("https://example.com/a", new String[]{"https://other.example"}, read::add);
        assertTrue(waitFor(() -> read.contains(link) && read.contains(Uri.parse("https://example.com/a"))));
    }

    @Test
    public void consentReachesAdjust() {
        AdjustExt adjust = startAdjust(new AdjustConfigData());
        // The platform's observer turns consent data posted on the CMP channel into a third-party
        // sharing package with google_dma options, holding eea 1 and ad_personalization 0.
        LiveDataBus.get().with(BusForeverConstant.CMP.DATA, UmpDma.class).postValue(new UmpDma("1", "0", "1"));
        assertTrue(adjustLogged("/third_party_sharing", "google_dma", "\"eea\":\"1\"", "\"ad_personalization\":\"0\""));
        // Sharing false with a granular option is logged as disable, with the partner's options as
        // JSON.
        adjust.trackThirdPartySharing(new AdjustThirdPartySharing(false).addGranularOption("partner", "k", "v"));
        assertTrue(adjustLogged("/third_party_sharing", "sharing          disable", "\"partner\":{\"k\":\"v\"}"));
        adjust.trackMeasurementConsent(true);
        assertTrue(adjustLogged("/measurement_consent"));
        adjust.gdprForgetMe();
        assertTrue(adjustLogged("/gdpr_forget_device"));
    }

    /** How many AdjustSDK observers heard a posted token, and how many handed it to Adjust. */
    private static int[] postPushToken(String token) {
        // The log is cleared first, so the counts below cover only this post.
        ShadowLog.clear();
        LiveDataBus.get().with(BusForeverConstant.PUSH.PUSH_TOKEN, String.class).postValue(token);
        // LiveData's postValue delivers on the main thread, so the looper is idled to run every
        // observer before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        int heard = 0;
        int handed = 0;
        // Each observer logs one message when it hears a token and another when it passes the
        // token on. The counts are therefore counts of observers, including those left registered
        // by earlier tests.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdjustSDK_TAG")) {
            heard += item.msg.equals("收到firebase token通知") ? 1 : 0;
            handed += item.msg.equals("开启卸载重装功能") ? 1 : 0;
        }
        return new int[]{heard, handed};
    }

    @Test
    public void pushTokenFollowsInstallState() {
        AdjustExt adjust = startAdjust(new AdjustConfigData());
        // With this Application's normal resources, the token reaches Adjust as push_token in an
        // sdk_info package.
        int[] on = postPushToken("push-on");
        assertTrue(adjustLogged("/sdk_info", "push_token       push-on"));
        // Observers of earlier tests read their own Application's settings: only this test's one switches off.
        RuntimeEnvironment.setQualifiers("mcc999");
        // The heard count is unchanged and the handed count drops by exactly one. For example, 3
        // heard and 3 handed becomes 3 heard and 2 handed.
        int[] off = postPushToken("push-off");
        assertEquals(on[0], off[0]);
        assertEquals(on[1] - 1, off[1]);
        // A token set directly is still sent under mcc999.
        adjust.setPushToken("push-direct");
        assertTrue(adjustLogged("/sdk_info", "push_token       push-direct"));
    }

    @Test
    public void trackingAnswersReachTheListener() {
        startAdjust(new AdjustConfigData());
        // Adjust's server cannot be reached here: its session failure reaches the game's listener.
        assertTrue(waitFor(() -> heard.stream().anyMatch(answer -> answer instanceof AdjustSessionFailure)));
        // The remaining checks call DataUtils directly to convert Adjust's types to the SDK's.
        // Fields such as network, willRetry and eventToken are copied, a null input gives null,
        // and SUPPRESS maps to Adjust's SUPPRESS.
        com.adjust.sdk.AdjustAttribution attribution = new com.adjust.sdk.AdjustAttribution();
        attribution.network = "organic";
        attribution.costAmount = 0.5;
        assertEquals("organic", DataUtils.adjust2Native(attribution).network);
        com.adjust.sdk.AdjustEventFailure failure = new com.adjust.sdk.AdjustEventFailure();
        failure.eventToken = "evfail";
        failure.willRetry = true;
        AdjustEventFailure ours = DataUtils.adjust2Native(failure);
        assertTrue(ours.willRetry);
        assertEquals("evfail", ours.eventToken);
        assertNull(DataUtils.adjust2Native((com.adjust.sdk.AdjustSessionSuccess) null));
        assertEquals(com.adjust.sdk.LogLevel.SUPPRESS, DataUtils.logLevelLocal2Adjust(AdjustConfigData.LogLevel.SUPPRESS));
    }
}
