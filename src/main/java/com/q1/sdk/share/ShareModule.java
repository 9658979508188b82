/*
 * Routes each share request to the platform SDK registered for its platform, which it looks up
 * through the SharePlatformManager singleton returned by createPlatformManager. Callbacks added
 * here are registered both with the base module and with that manager.
 */
package com.q1.sdk.share;

import com.q1.sdk.common.utils.log.LogUtils;
import com.q1.sdk.share.server.ShareFunSDKModule;
import com.q1.sdk.share.server.SharePlatformFunIpm;
import com.q1.sdk.share.server.callback.ShareCallback;
import com.q1.sdk.share.server.data.ShareParams;

public class ShareModule extends ShareFunSDKModule<SharePlatformFunIpm, SharePlatformManager> {
    private static final String TAG = ShareModule.class.getSimpleName() + "_TAG";

    @Override
    public SharePlatformManager createPlatformManager() {
        return SharePlatformManager.getInstance();
    }

    @Override
    public void init() {

    }

    @Override
    public void addShareCallback(ShareCallback callback) {
        super.addShareCallback(callback);
        SharePlatformManager.getInstance().setShareListener(callback);
    }

    @Override
    public void share(ShareParams shareParams) {
        // If no SDK is found for the platform, the request is only logged as an error and no
        // callback is told.
        SharePlatformFunIpm sdk = manager.findSDK(shareParams.platform);

        if (sdk != null) {
            sdk.share(shareParams);
        } else {
            LogUtils.e(TAG, "模块未集成：" + shareParams.platform);
        }
    }
}
