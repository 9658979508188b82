/*
 * Callback that receives the Adjust SDK version string from AdjustExt.getSdkVersion.
 */
package com.q1.sdk.ad.server.callback;

public interface OnSdkVersionReadListener {

    void onSdkVersionRead(String sdkVersion);
}
