/*
 * Callback that receives the Google advertising id as a String.
 */
package com.q1.sdk.ad.server.callback;

public interface OnGoogleAdIdReadListener {

    void onGoogleAdIdRead(String googleAdId);
}
