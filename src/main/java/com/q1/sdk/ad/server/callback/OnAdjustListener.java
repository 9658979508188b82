/*
 * Receives Adjust's callbacks as this SDK's data types: attribution changes, the success or
 * failure of each event and session sent, and deeplinks. Only launchReceivedDeeplink answers back,
 * with its boolean.
 */
package com.q1.sdk.ad.server.callback;

import android.net.Uri;

import com.q1.sdk.ad.server.data.AdjustAttribution;
import com.q1.sdk.ad.server.data.AdjustEventFailure;
import com.q1.sdk.ad.server.data.AdjustEventSuccess;
import com.q1.sdk.ad.server.data.AdjustSessionFailure;
import com.q1.sdk.ad.server.data.AdjustSessionSuccess;

public interface OnAdjustListener {

    void onAttributionChanged(AdjustAttribution attribution);

    void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccess);

    /**
     * AdjustEventFailure has the fields of AdjustEventSuccess plus willRetry.
     */
    void onFinishedEventTrackingFailed(AdjustEventFailure eventFailure);

    void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccess);

    void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailure);

    /** The deeplink Uri of the launching or new Intent. */
    void getDeeplinkData(Uri uri);

    /** Whether Adjust should open the deferred deeplink itself. */
    boolean launchReceivedDeeplink(Uri deeplink);
}
