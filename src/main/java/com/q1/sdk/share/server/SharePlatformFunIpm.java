/*
 * Share platform contract: a callback setter, used by SharePlatformManager, and the share call
 * itself.
 */
package com.q1.sdk.share.server;

import com.q1.sdk.common.sdk.PlatformFun;
import com.q1.sdk.share.server.callback.ShareCallback;
import com.q1.sdk.share.server.data.ShareParams;

public interface SharePlatformFunIpm extends PlatformFun {

    void setShareCallback(ShareCallback shareCallback);

    void share(ShareParams shareParams);
}
