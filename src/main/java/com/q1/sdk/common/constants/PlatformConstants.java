/*
 * Names a platform in configs and calls; getPlatformTag gives its lowercase tag, for example
 * "adjust" for Adjust.
 */
package com.q1.sdk.common.constants;

public enum PlatformConstants {
    Adjust("adjust"),
    Tiktok("tiktok"),
    Facebook("facebook");

    private final String platformTag;

    PlatformConstants(String platformTag) {
        this.platformTag = platformTag;
    }

    public String getPlatformTag() {
        return platformTag;
    }
}
