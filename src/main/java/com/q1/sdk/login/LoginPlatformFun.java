/*
 * Base of a login platform: appInit only keeps the Application, and each platform implements login
 * and logout and reports through platformLoginCallback.
 */
package com.q1.sdk.login;

import android.app.Application;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.sdk.PlatformFun;
import com.q1.sdk.login.server.callback.LoginCallback;

/**
 * 登录集成sdk基类: LoginPlatformManager sets the callback before each login.
 */
public abstract class LoginPlatformFun implements PlatformFun {
    /**
     * Per-subclass tag, e.g. a FacebookSDK instance gets "FacebookSDK_TAG".
     */
    protected final String TAG = getClass().getSimpleName() + "_TAG";
    protected LoginCallback platformLoginCallback;
    protected Application application;

    @Override
    public void appInit(CommonConfig config, Application application) {
        this.application = application;
    }

    public abstract void login();

    public abstract void logout();
}
