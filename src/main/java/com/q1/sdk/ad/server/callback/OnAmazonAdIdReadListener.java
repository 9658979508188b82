/*
 * Callback that receives the Amazon advertising id as a String.
 */
package com.q1.sdk.ad.server.callback;

public interface OnAmazonAdIdReadListener {

    void onAmazonAdIdRead(String amazonAdId);
}
