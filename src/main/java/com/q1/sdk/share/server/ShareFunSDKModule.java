/*
 * manager is created in a field initializer, so createPlatformManager runs while the base
 * constructor runs, before subclass fields are set, and must not depend on them.
 */
package com.q1.sdk.share.server;

import com.q1.sdk.common.sdk.PlatformManager;
import com.q1.sdk.share.server.callback.ShareCallback;
import com.q1.sdk.share.server.data.ShareParams;

/**
 * The game's share module over the platform manager that createPlatformManager gives.
 */
public abstract class ShareFunSDKModule<P extends SharePlatformFunIpm, M extends PlatformManager<P>> {
    protected final M manager = createPlatformManager();
    protected ShareCallback shareCallback;

    public abstract M createPlatformManager();

    public abstract void init();

    public void addShareCallback(ShareCallback callback) {
        // A later call replaces the earlier callback.
        this.shareCallback = callback;
    }

    public abstract void share(ShareParams shareParams);
}
