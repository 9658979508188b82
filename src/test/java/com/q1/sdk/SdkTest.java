package com.q1.sdk;

import com.q1.example.GameExample;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.server.ReportServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test plays the host as the example does, then starts the SDK as a game would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected ReportServer server;

    @Before
    public void setUpHost() {
        server = GameExample.setUpHost();
        server.clear();
    }

    protected GameExample.GameActivity start(CommonConfig config) {
        GameSdk.getInstance().appInit(config, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(GameExample.GameActivity.class).setup().get();
    }
}
