package com.q1.sdk.ad.server.data;

import com.q1.sdk.common.constants.PlatformConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad function's config, held as the fun data of its FunctionConfig: one options object per
 * platform, e.g. AdjustConfigData for Adjust and AdTTConfigData for Tiktok.
 */
public class AdFunConfig {

    private final Map<PlatformConstants, Object> configs = new HashMap<>();

    public AdFunConfig addConfig(PlatformConstants platform, Object config) {
        configs.put(platform, config);
        return this;
    }

    /** Null when none was added for the platform. */
    public Object getConfig(PlatformConstants platform) {
        return configs.get(platform);
    }
}
