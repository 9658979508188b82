package com.q1.sdk;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustTestOptions;
import com.q1.common.util.ResUtils;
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
        // A fresh Adjust for each test, sending its packages to this machine (it needs https, so
        // they fail here and its failure listeners run).
        AdjustTestOptions options = new AdjustTestOptions();
        options.teardown = true;
        options.context = RuntimeEnvironment.getApplication();
        options.baseUrl = options.gdprUrl = options.subscriptionUrl = options.purchaseVerificationUrl =
                ResUtils.getStringValue(options.context, "Q1_BC_REPORT_URL").replace("/report", "");
        Adjust.setTestOptions(options);
    }

    protected GameExample.GameActivity start(CommonConfig config) {
        GameSdk.getInstance().appInit(config, RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(GameExample.GameActivity.class).setup().get();
    }
}
