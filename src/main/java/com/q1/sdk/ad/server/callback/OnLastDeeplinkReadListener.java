/*
 * Callback that receives the last deeplink, from AdjustExt.getLastDeeplink.
 */
package com.q1.sdk.ad.server.callback;

import android.net.Uri;

public interface OnLastDeeplinkReadListener {

    void onLastDeeplinkRead(Uri lastDeeplink);
}
