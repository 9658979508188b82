/*
 * Starts the TikTok platform of the ad function through the game SDK and checks, in the TikTok
 * SDK's log, what it was told. startTiktok runs the shared start with a TikTok config and a debug
 * flag, then returns the platform found by AdPlatformManager. One test starts it several times, so
 * lastInit reads the newest initializeSdk message. The event, identify and logout checks look for
 * whole messages under the same tag. The last test calls DataUtils directly.
 */
package com.q1.sdk.ad;

import static com.q1.example.GameExample.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.q1.sdk.SdkTest;
import com.q1.sdk.ad.platform.tiktok.DataUtils;
import com.q1.sdk.ad.server.AdPlatformFunIpm;
import com.q1.sdk.ad.server.data.AdFunConfig;
import com.q1.sdk.ad.server.data.AdParams;
import com.q1.sdk.ad.server.data.AdTTConfigData;
import com.q1.sdk.ad.server.data.AdTTPurchaseInfo;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.ad.server.ext.TTExt;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.config.FunctionConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.CommonError;
import com.q1.sdk.common.error.CommonErrorMessage;
import com.tiktok.appevents.base.EventName;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

public class TiktokSDKTest extends SdkTest {
    /**
     * Log tag of the TikTok SDK, which every log check here reads.
     */
    private static final String TAG = "TikTokBusinessSdk";

    private AdPlatformFunIpm startTiktok(AdTTConfigData data, boolean debug) {
        start(new CommonConfig().setDebug(debug).addFunctionConfig(FunctionConstants.AD,
                new FunctionConfig(new AdFunConfig().addConfig(PlatformConstants.Tiktok, data))));
        return AdPlatformManager.getInstance().findSDK(PlatformConstants.Tiktok);
    }

    private static AdParams adParams(String token) {
        AdParams params = new AdParams();
        params.eventToken = token;
        return params;
    }

    /**
     * Overwrites last with each initializeSdk message in turn, so the result is the newest one, or
     * null if none was logged.
     */
    private static String lastInit() {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
            last = item.msg.startsWith("initializeSdk") ? item.msg : last;
        }
        return last;
    }

    @Test
    public void startPassesIdsOptionsAndLogLevel() {
        // Each Disable option set to true is logged as the matching feature false, while auto IAP
        // tracking is logged as set. appId and ttAppId are not set in this data.
        startTiktok(new AdTTConfigData().setEnableAutoIapTrack(true).setDisableAutoEvent(true).setDisableInstallLogging(true)
                .setDisableLaunchLogging(true).setDisableRetentionLogging(true).setLogLevel(AdTTConfigData.LogLevel.WARN), false);
        assertTrue(lastInit().contains("appId=com.q1.game, ttAppId=7000000001, autoIapTrack=true, debugMode=false, "
                + "autoEvents=false, installLogging=false, launchLogging=false, retentionLogging=false, logLevel=WARN"));
        // The debug flag of CommonConfig becomes debugMode, and autoEvents is back to true once
        // Disable is not set.
        startTiktok(new AdTTConfigData().setLogLevel(AdTTConfigData.LogLevel.DEBUG), true);
        assertTrue(lastInit().contains("debugMode=true, autoEvents=true"));
        assertTrue(lastInit().contains("logLevel=DEBUG"));
        startTiktok(new AdTTConfigData().setLogLevel(AdTTConfigData.LogLevel.INFO), false);
        assertTrue(lastInit().contains("logLevel=INFO"));
        // Without a log level, TikTok is started with NONE.
        startTiktok(new AdTTConfigData(), false);
        assertTrue(lastInit().contains("logLevel=NONE"));
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void missingIdThrowsInitErrorAndTracksNothing() {
        AdPlatformFunIpm tiktok = startTiktok(new AdTTConfigData(), false);
        // Under mcc999, appInit called directly throws INIT_ERROR.
        CommonError error = assertThrows(CommonError.class,
                () -> tiktok.appInit(new CommonConfig(), RuntimeEnvironment.getApplication()));
        assertSame(CommonErrorMessage.INIT_ERROR, error.getErrorMessage());
        // With the log cleared first, any message holding the event name could only come from this
        // trackEvent, and none may appear.
        ShadowLog.clear();
        tiktok.trackEvent(adParams("before_start"));
        assertFalse(logged(TAG, "before_start"));
    }

    @Test
    public void tracksEventsByName() {
        AdPlatformFunIpm tiktok = startTiktok(new AdTTConfigData(), false);
        BaseParams.TTParams params = new BaseParams.TTParams();
        params.eventName = "Purchase";
        params.eventId = "order-1";
        params.params = Collections.singletonMap("value", (Object) 9.99);
        // A TikTok-specific event is logged with its name, its id and its properties as JSON.
        tiktok.trackEvent(params);
        assertTrue(logged(TAG, "trackTTEvent Purchase order-1 {\"value\":9.99}"));
        // Plain AdParams use the token as the event name, with a null id and empty properties;
        // trackSearch is handled the same way.
        tiktok.trackEvent(adParams("ViewContent"));
        tiktok.trackSearch(adParams("Search"));
        assertTrue(logged(TAG, "trackTTEvent ViewContent null {}"));
        assertTrue(logged(TAG, "trackTTEvent Search null {}"));
        // The log is cleared so that only the empty-name calls are checked: neither an empty token
        // nor an empty eventName reaches TikTok.
        ShadowLog.clear();
        tiktok.trackEvent(adParams(""));
        params.eventName = "";
        tiktok.trackEvent(params);
        assertFalse(logged(TAG, "trackTTEvent"));
    }

    @Test
    public void identifyAndLogoutReachTiktok() {
        TTExt tiktok = (TTExt) startTiktok(new AdTTConfigData(), false);
        // The four identity values are passed through in this order, as the logged line shows.
        tiktok.identify("ext-1", "player", "+100", "a@b.c");
        tiktok.logout();
        assertTrue(logged(TAG, "identify externalId=ext-1, externalUserName=player, phoneNumber=+100, email=a@b.c"));
        assertTrue(logged(TAG, "logout"));
    }

    @Test
    public void dataUtilsConvertsPurchasesAndEventNames() throws Exception {
        JSONObject purchase = new JSONObject().put("productId", "gem_100");
        // The purchase converts only when both JSON objects name the same productId; gem_100
        // against gem_200 gives null.
        AdTTPurchaseInfo same = new AdTTPurchaseInfo(purchase, new JSONObject().put("productId", "gem_100"));
        assertNotNull(DataUtils.sdk2ttData(same));
        assertNull(DataUtils.sdk2ttData(new AdTTPurchaseInfo(purchase, new JSONObject().put("productId", "gem_200"))));
        // Every SDK event name maps to the TikTok name with the same spelling, and both enums have
        // the same count, so the mapping reaches every TikTok name.
        for (BaseParams.TTParams.EventName name : BaseParams.TTParams.EventName.values()) {
            assertEquals(name.name(), DataUtils.sdk2ttData(name).name());
        }
        assertEquals(EventName.values().length, BaseParams.TTParams.EventName.values().length);
        assertNull(DataUtils.sdk2ttData((BaseParams.TTParams.EventName) null));
    }
}
