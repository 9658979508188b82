/*
 * Robolectric tests that start the SDK through the example game, then check the platform instances
 * in each manager and which activities the context wrapper tracks.
 */
package com.q1.sdk;

import static com.q1.example.GameExample.logged;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.q1.common.Q1ContextWrapper;
import com.q1.example.GameExample;
import com.q1.sdk.ad.AdPlatformManager;
import com.q1.sdk.ad.platform.adjust.AdjustSDK;
import com.q1.sdk.ad.platform.tiktok.TiktokSDK;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.login.LoginPlatformManager;
import com.q1.sdk.share.SharePlatformManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class GameSdkTest extends SdkTest {

    @Test
    public void startCreatesTheRegisteredPlatformsAndTracksActivities() {
        // start returns the game's first activity, used below as the expected main activity.
        GameExample.GameActivity main = start(new CommonConfig());
        // The wrapper's context is the Robolectric application, not an activity.
        assertSame(RuntimeEnvironment.getApplication(), Q1ContextWrapper.getContext());
        // Each platform, looked up by enum, is an instance of the class its provider registered;
        // login and share each use the FacebookSDK class from their own package.
        assertTrue(AdPlatformManager.getInstance().findSDK(PlatformConstants.Adjust) instanceof AdjustSDK);
        assertTrue(AdPlatformManager.getInstance().findSDK(PlatformConstants.Tiktok) instanceof TiktokSDK);
        assertTrue(LoginPlatformManager.getInstance().findSDK(PlatformConstants.Facebook)
                instanceof com.q1.sdk.login.platform.facebook.FacebookSDK);
        assertTrue(SharePlatformManager.getInstance().findSDK(PlatformConstants.Facebook)
                instanceof com.q1.sdk.share.platform.facebook.FacebookSDK);
        // A second activity must become the top activity while the main activity stays the first
        // one.
        GameExample.GameActivity second = Robolectric.buildActivity(GameExample.GameActivity.class).setup().get();
        assertSame(main, Q1ContextWrapper.getMainActivity());
        assertSame(second, Q1ContextWrapper.getTopActivity());
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void platformsThatFailToStartLeaveTheOthers() {
        start(new CommonConfig());
        // Matches the text appInit logs under the PlatformManager tag: the platform followed by
        // "init failed".
        assertTrue(logged("PlatformManager", "Adjust init failed"));
        assertTrue(logged("PlatformManager", "Tiktok init failed"));
        // The share platform is still built even though ad platforms failed.
        assertTrue(SharePlatformManager.getInstance().findSDK(PlatformConstants.Facebook) != null);
        // Tiktok is still found after its failed init, because appInit stores each instance before
        // starting it.
        assertTrue(AdPlatformManager.getInstance().findSDK(PlatformConstants.Tiktok) != null);
    }
}
