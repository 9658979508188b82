/*
 * Singleton manager of the share platforms. setShareListener reaches only the instances that exist
 * when it runs, so it belongs after appInit, which builds new instances this call has not reached.
 */
package com.q1.sdk.share;

import com.q1.sdk.common.sdk.PlatformManager;
import com.q1.sdk.share.server.SharePlatformFunIpm;
import com.q1.sdk.share.server.callback.ShareCallback;

public class SharePlatformManager extends PlatformManager<SharePlatformFunIpm> {
    private static final SharePlatformManager INSTANCE = new SharePlatformManager();

    public static SharePlatformManager getInstance() {
        return INSTANCE;
    }

    /**
     * Hands the module's callback to every share platform.
     */
    public void setShareListener(ShareCallback callback) {
        for (SharePlatformFunIpm platform : getPlatforms()) {
            platform.setShareCallback(callback);
        }
    }
}
