package com.q1.sdk.ad.platform.adjust;

import com.q1.sdk.ad.AdPlatformManager;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.report.base.ReportProvider;

public class AdjustADProvider extends ReportProvider {

    @Override
    protected void initModule() {
        // Registers AdjustSDK as the implementation class for the Adjust platform.
        AdPlatformManager.getInstance().addPlatformClass(PlatformConstants.Adjust, AdjustSDK.class);
    }
}
