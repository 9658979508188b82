package com.q1.sdk.ad;

import com.q1.sdk.ad.server.AdPlatformFunIpm;
import com.q1.sdk.common.sdk.PlatformManager;

/**
 * The ad platforms (Adjust, TikTok): the game reaches one by findSDK.
 */
public class AdPlatformManager extends PlatformManager<AdPlatformFunIpm> {
    private static final AdPlatformManager INSTANCE = new AdPlatformManager();

    public static AdPlatformManager getInstance() {
        return INSTANCE;
    }
}
