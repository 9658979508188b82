package com.q1.sdk.share.platform.facebook;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.report.base.ReportProvider;
import com.q1.sdk.share.SharePlatformManager;

public class FacebookShareProvider extends ReportProvider {

    @Override
    protected void initModule() {
        // Registers the share FacebookSDK as the implementation class for the Facebook platform.
        SharePlatformManager.getInstance().addPlatformClass(PlatformConstants.Facebook, FacebookSDK.class);
    }
}
