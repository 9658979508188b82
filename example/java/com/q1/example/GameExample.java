/*
 * Runs the SDK end to end inside Robolectric. setUpHost registers the platforms and starts the
 * report server. playGame then calls appInit, builds the activity so the SDK sees its lifecycle,
 * and fires one Adjust and one TikTok event. It answers the Facebook login and share screens by
 * hand through the activity's result path. Last, it polls the main looper with waitFor and reads
 * results from Robolectric's captured log and from what the server received, not from return
 * values.
 */
package com.q1.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.SystemLifecycleContentProvider;
import com.q1.common.util.ResUtils;
import com.q1.sdk.GameSdk;
import com.q1.sdk.ad.AdPlatformManager;
import com.q1.sdk.ad.platform.adjust.AdjustADProvider;
import com.q1.sdk.ad.platform.tiktok.TiktokADProvider;
import com.q1.sdk.ad.server.data.AdFunConfig;
import com.q1.sdk.ad.server.data.AdTTConfigData;
import com.q1.sdk.ad.server.data.AdjustConfigData;
import com.q1.sdk.ad.server.data.AdjustV5UrlStrategy;
import com.q1.sdk.ad.server.data.BaseParams;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.config.FunctionConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.login.LoginPlatformManager;
import com.q1.sdk.login.platform.facebook.FacebookLoginProvider;
import com.q1.sdk.login.server.callback.LoginCallback;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.share.ShareModule;
import com.q1.sdk.share.platform.facebook.FacebookShareProvider;
import com.q1.sdk.share.server.callback.ShareCallback;
import com.q1.sdk.share.server.data.ShareParams;
import com.q1.server.ReportServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * A game using the SDK, run under Robolectric: it does the host's part, starts the SDK, tracks an
 * Adjust and a TikTok event, logs in with Facebook, shares a link, and prints what came back.
 * Run: mvn -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * The game's activity: it forwards its callbacks to the SDK.
     */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // super.onCreate runs first. Inside it the Application's lifecycle callbacks,
            // Q1ContextWrapper's among them, learn of the new activity, so the SDK modules see it
            // already recorded.
            GameSdk.getInstance().onCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            GameSdk.getInstance().onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            GameSdk.getInstance().onPause();
        }

        @Override
        protected void onNewIntent(Intent intent) {
            super.onNewIntent(intent);
            GameSdk.getInstance().onNewIntent(intent);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // This is the only route by which the login and share results delivered with
            // receiveResult in playGame reach the SDK modules.
            GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The host's part: the app creates the SDK's providers and holds the INTERNET permission, and
     * the report stand-in server listens on the port of Q1_BC_REPORT_URL.
     */
    public static ReportServer setUpHost() {
        Application app = RuntimeEnvironment.getApplication();
        // Each provider registers its platform class (AdjustADProvider adds AdjustSDK for Adjust).
        // They must exist before GameSdk.appInit builds the platforms from the config.
        Robolectric.setupContentProvider(SystemLifecycleContentProvider.class);
        Robolectric.setupContentProvider(AdjustADProvider.class);
        Robolectric.setupContentProvider(TiktokADProvider.class);
        Robolectric.setupContentProvider(FacebookLoginProvider.class);
        Robolectric.setupContentProvider(FacebookShareProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // When the setting is missing, ResUtils gives "", and a URL without an explicit port also
        // parses to port -1, which is then what the server is started with.
        return ReportServer.start(Uri.parse(ResUtils.getStringValue(app, "Q1_BC_REPORT_URL")).getPort());
    }

    /**
     * Runs the main looper until the condition holds; false after 5 s.
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // 100 rounds, each sleeping 50 ms, give the 5 s limit (100 × 50 ms = 5000 ms, plus the
        // time the idles take). Idling before each check lets work posted to the main looper run
        // first, such as ReportApi steps that ask for the MAIN thread.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * True when any message captured under the tag so far contains the text as a substring, not
     * only the latest one.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void printLogs(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                System.out.println(tag + ": " + item.msg);
            }
        }
    }

    @Test
    public void playGame() {
        // The host part comes first, because appInit can only create platforms whose classes the
        // providers have already registered.
        ReportServer server = setUpHost();
        CommonConfig config = new CommonConfig().addFunctionConfig(FunctionConstants.AD, new FunctionConfig(new AdFunConfig()
                .addConfig(PlatformConstants.Adjust, new AdjustConfigData().setLogLevel(AdjustConfigData.LogLevel.VERBOSE)
                        // Adjust's servers are not reachable here: it sends to this machine instead.
                        .setAdjustV5UrlStrategy(new AdjustV5UrlStrategy(Collections.singletonList("127.0.0.1"), false, false)))
                .addConfig(PlatformConstants.Tiktok, new AdTTConfigData().setLogLevel(AdTTConfigData.LogLevel.INFO))));
        // appInit runs before the activity is built, so Q1ContextWrapper's callbacks are in place
        // to record GameActivity as both main and top activity.
        GameSdk.getInstance().appInit(config, RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start, postCreate, resume and visible, so the
        // forwarded onCreate and onResume reach the SDK modules here.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();

        BaseParams.AdjustParams adjustEvent = new BaseParams.AdjustParams();
        adjustEvent.eventToken = "evtok1";
        adjustEvent.payRevenue = 1.5;
        adjustEvent.payCurrency = "USD";
        // findSDK returns the Adjust platform that appInit created from the config. waitFor later
        // looks for this event token in the Adjust log.
        AdPlatformManager.getInstance().findSDK(PlatformConstants.Adjust).trackEvent(adjustEvent);

        BaseParams.TTParams ttEvent = new BaseParams.TTParams();
        ttEvent.eventName = "level_up";
        ttEvent.params = new HashMap<>();
        ttEvent.params.put("level", 3);
        AdPlatformManager.getInstance().findSDK(PlatformConstants.Tiktok).trackEvent(ttEvent);

        LoginPlatformManager.getInstance().login(PlatformConstants.Facebook, new LoginCallback() {
            @Override
            public void onSucceed(LoginParams params) {
                System.out.println("Login: token " + params.getToken() + ", user id " + params.getUserId());
            }

            @Override
            public void onFailed(LoginError error) {
                System.out.println("Login failed: " + error.getErrorCode() + " " + error.getErrorMessage());
            }
        });
        // The Facebook login activity answers as its user would.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The reply goes through GameActivity.onActivityResult to GameSdk, which passes it to
        // every module in turn.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "EAAB-token").putExtra("user_id", "10001"));

        // The callback is added before share is called, so the result delivered below can reach
        // it.
        ShareModule shareModule = new ShareModule();
        shareModule.addShareCallback(new ShareCallback() {
            @Override
            public void onSuccess() {
                System.out.println("Share: success");
            }

            @Override
            public void onCancel() {
                System.out.println("Share: cancelled");
            }

            @Override
            public void onFailed(String message) {
                System.out.println("Share failed: " + message);
            }
        });
        ShareParams share = new ShareParams();
        share.platform = PlatformConstants.Facebook;
        share.contentUrl = "https://example.com/game";
        shareModule.share(share);
        Intent shareIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(shareIntent, Activity.RESULT_OK, new Intent().putExtra("post_id", "post-1"));

        // Waits until Adjust has logged the event token and at least five reports have arrived.
        // The boolean is not checked, so after the limit the test goes on and prints whatever is
        // there.
        waitFor(() -> logged("Adjust", "evtok1") && server.received().size() >= 5);
        printLogs("Adjust", "Added package");
        printLogs("TikTokBusinessSdk", "trackTTEvent");
        for (String report : server.received()) {
            System.out.println("Report server received: " + report);
        }
    }
}
