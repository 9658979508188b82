/*
 * Callback for attribution, used by AdjustExt.addListener and getAttribution(listener).
 */
package com.q1.sdk.ad.server.callback;

import com.q1.sdk.ad.server.data.AdjustAttribution;

public interface OnAttributionChangedListener {

    void onAttributionChanged(AdjustAttribution attribution);
}
