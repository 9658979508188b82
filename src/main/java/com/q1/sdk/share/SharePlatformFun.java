/*
 * Base for the platform share SDKs. It keeps the Application passed to appInit and the callback
 * passed to setShareCallback in protected fields for subclasses, so a subclass that overrides
 * either method without calling super leaves that field unset.
 */
package com.q1.sdk.share;

import android.app.Application;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.share.server.SharePlatformFunIpm;
import com.q1.sdk.share.server.callback.ShareCallback;

/**
 * 分享集成sdk基类
 */
public abstract class SharePlatformFun implements SharePlatformFunIpm {

    protected ShareCallback shareCallback;
    protected Application context;


    @Override
    public void appInit(CommonConfig commonConfig, Application application) {
        context = application;
    }

    @Override
    public void setShareCallback(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
    }
}
