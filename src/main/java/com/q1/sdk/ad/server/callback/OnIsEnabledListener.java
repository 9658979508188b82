/*
 * Callback that receives whether Adjust is enabled, as read by AdjustExt.isEnabled.
 */
package com.q1.sdk.ad.server.callback;

public interface OnIsEnabledListener {

    void onIsEnabledRead(boolean isEnabled);
}
