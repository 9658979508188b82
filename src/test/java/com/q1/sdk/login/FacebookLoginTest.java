/*
 * Runs Facebook login through LoginPlatformManager in Robolectric and checks its answers, the
 * activities it starts and the actions it reports. Each test starts the SDK with start, keeps the
 * game activity and calls login, which returns the Facebook login intent that was started for
 * result. Feeding a result back into that activity makes the callback add a LoginParams or
 * LoginError to answers. reported waits for an action to appear in the bodies the report server
 * received. Versions plays the installed Facebook app's provider in the polling test.
 */
package com.q1.sdk.login;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.q1.example.GameExample.waitFor;
import static com.q1.sdk.common.constants.PlatformConstants.Facebook;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.q1.sdk.SdkTest;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.login.server.callback.LoginCallback;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.login.server.error.LoginErrorType;
import com.q1.sdk.report.stand.LoginStand;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class FacebookLoginTest extends SdkTest {
    /**
     * Holds the callback answers in order, so index 0 is the first login that finished.
     */
    private final List<Object> answers = new ArrayList<>();
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onSucceed(LoginParams params) {
            answers.add(params);
        }

        @Override
        public void onFailed(LoginError error) {
            answers.add(error);
        }
    };
    private Activity activity;

    @Before
    public void reset() {
        AccessToken.setCurrentAccessToken(null);
        LoginStand.setUserId("");
    }

    private boolean reported(String action) {
        // A body matches when it holds the action as a JSON pair, for example
        // "action":"fb_login_init_suc". The wait covers reports that arrive asynchronously.
        return waitFor(() -> server.received().stream().anyMatch(b -> b.contains("\"action\":\"" + action + "\"")));
    }

    /** Logs in; the Facebook login activity it started, or null. */
    private Intent login() {
        // activity must already be set by start. A null result means nothing was started for
        // result: the login either answered at once or failed.
        LoginPlatformManager.getInstance().login(Facebook, callback);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        return started == null ? null : started.intent;
    }

    private LoginErrorType errorType(int i) {
        return ((LoginError) answers.get(i)).getLoginErrorType();
    }

    @Test
    public void startReportsInitSuccess() {
        start(new CommonConfig());
        assertTrue(reported("fb_login_init_suc"));
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void startWithoutClientTokenFailsInitAndLogin() {
        // Under mcc999 init fails, so login starts nothing and answers once with
        // FACEBOOK_INIT_ERROR.
        activity = start(new CommonConfig());
        assertTrue(reported("fb_login_init_fail"));
        assertNull(login());
        assertEquals(LoginErrorType.FACEBOOK_INIT_ERROR, errorType(0));
    }

    @Test
    @Config(qualifiers = "mcc998")
    public void standardClientTokenResourceIsTheFallback() {
        // Under mcc998 init still succeeds, and login reaches the Facebook activity.
        activity = start(new CommonConfig());
        assertTrue(reported("fb_login_init_suc"));
        assertNotNull(login());
    }

    @Test
    public void loginAnswersWithFacebookToken() {
        activity = start(new CommonConfig());
        Intent intent = login();
        // Without the friend meta-data, the login asks for email and public_profile.
        assertEquals(asList("email", "public_profile"), intent.getStringArrayListExtra("permissions"));
        // A RESULT_OK carrying token and user id extras finishes the login. The open app id
        // 1234567890 in the answer does not come from this result.
        shadowOf(activity).receiveResult(intent, RESULT_OK,
                new Intent().putExtra("access_token", "t").putExtra("user_id", "u"));
        LoginParams params = (LoginParams) answers.get(0);
        assertEquals(asList("t", "u", "1234567890", Facebook),
                asList(params.getToken(), params.getUserId(), params.getOpenAppId(), params.getConstants()));
        assertEquals("u", LoginStand.getUserId());
        assertTrue(reported("sdk_platform_suc"));
    }

    @Test
    public void unexpiredTokenAnswersAtOnceExpiredOneLogsIn() {
        activity = start(new CommonConfig());
        // A token that expired 1 ms ago is ignored, so login starts the activity and that login
        // stays pending. A token valid for another 60 s answers at once with no activity, so
        // answers[0] belongs to this second login.
        AccessToken.setCurrentAccessToken(new AccessToken("old", "o", System.currentTimeMillis() - 1));
        assertNotNull(login());
        AccessToken.setCurrentAccessToken(new AccessToken("c", "cu", System.currentTimeMillis() + 60000));
        assertNull(login());
        LoginParams params = (LoginParams) answers.get(0);
        assertEquals(asList("c", "cu"), asList(params.getToken(), params.getUserId()));
        assertEquals("cu", LoginStand.getUserId());
    }

    @Test
    public void cancelAndErrorAnswerOnFailed() {
        activity = start(new CommonConfig());
        // A cancel maps to FACEBOOK_LOGIN_CANCEL. An error extra, even with RESULT_OK, maps to
        // FACEBOOK_LOGIN_FAIL and carries the error text.
        shadowOf(activity).receiveResult(login(), RESULT_CANCELED, new Intent());
        shadowOf(activity).receiveResult(login(), RESULT_OK, new Intent().putExtra("error", "boom"));
        assertEquals(LoginErrorType.FACEBOOK_LOGIN_CANCEL, errorType(0));
        assertEquals(LoginErrorType.FACEBOOK_LOGIN_FAIL, errorType(1));
        assertEquals("boom", ((LoginError) answers.get(1)).getErrorMessage());
        assertTrue(reported("sdk_platform_cancel") && reported("sdk_platform_fail"));
    }

    @Test
    public void friendMetaDataAsksUserFriends() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("Q1_BC_FACEBOOK_FRIEND", "1");
        // The meta-data is set on the package info before start; with value 1, user_friends is
        // added to the permissions.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        activity = start(new CommonConfig());
        assertEquals(asList("email", "public_profile", "user_friends"),
                login().getStringArrayListExtra("permissions"));
    }

    @Test
    public void installedFacebookAppIsLaunchedThenPolledUntilItAnswers() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName("com.facebook.katana", "com.facebook.katana.Main");
        // Registering a launcher activity for com.facebook.katana makes the Facebook app look
        // installed.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        activity = start(new CommonConfig());
        ShadowActivity game = shadowOf(activity);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        LoginPlatformManager.getInstance().login(Facebook, callback);
        // Login first starts an activity with the game's own component, then the Facebook app by
        // package.
        assertEquals(activity.getComponentName(), game.getNextStartedActivity().getComponent());
        assertEquals("com.facebook.katana", game.getNextStartedActivity().getPackage());
        game.clearNextStartedActivities();
        looper.idleFor(Duration.ofMillis(360)); // 19 polls, 20 ms apart
        // No provider answers yet, so no login activity has been started for result.
        assertNull(game.getNextStartedActivityForResult());
        ProviderInfo provider = pm.addProviderIfNotPresent(new ComponentName("com.facebook.katana", Versions.class.getName()));
        provider.authority = "com.facebook.katana.provider.PlatformProvider";
        pm.addOrUpdateProvider(provider);
        // Once the provider answers a protocol version, the next poll starts the login activity
        // with LoginManager's request code. A further second of polling starts nothing more, so
        // polling has stopped.
        Robolectric.buildContentProvider(Versions.class).create(provider);
        looper.idleFor(Duration.ofMillis(20));
        assertEquals(LoginManager.LOGIN_REQUEST_CODE, game.getNextStartedActivityForResult().requestCode);
        looper.idleFor(Duration.ofSeconds(1));
        assertNull(game.getNextStartedActivityForResult());
    }

    @Test
    public void logoutClearsToken() {
        start(new CommonConfig());
        AccessToken.setCurrentAccessToken(new AccessToken("c", "cu", System.currentTimeMillis() + 60000));
        LoginPlatformManager.getInstance().logout(Facebook);
        // Logout clears the current Facebook token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    /** The Facebook app's PlatformProvider, answering one protocol version. */
    public static class Versions extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query, whatever its arguments, answers one row holding a single version value.
            MatrixCursor cursor = new MatrixCursor(new String[] {"version"});
            cursor.addRow(new Object[] {20170417});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining methods do nothing and answer null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
