package com.q1.sdk.common.sdk;

import android.app.Application;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;

/**
 * One integrated platform of a function module (ad, login, share), created by its PlatformManager.
 */
public interface PlatformFun extends LifecycleInterface {

    void appInit(CommonConfig commonConfig, Application application);

    PlatformConstants getPlatform();

    void requestApi(ExpandData data, ExpandCallback callback);
}
