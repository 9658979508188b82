/*
 * Callback that receives the Uri a short link resolved to.
 */
package com.q1.sdk.ad.server.callback;

import android.net.Uri;

public interface AdjustLinkResolutionListener {

    void resolvedLinkCallback(Uri resolvedLink);
}
