package com.q1.sdk.login.platform.facebook;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.login.LoginPlatformManager;
import com.q1.sdk.report.base.ReportProvider;

public class FacebookLoginProvider extends ReportProvider {

    @Override
    protected void initModule() {
        // Registers the login FacebookSDK as the implementation class for the Facebook platform.
        LoginPlatformManager.getInstance().addPlatformClass(PlatformConstants.Facebook, FacebookSDK.class);
    }
}
