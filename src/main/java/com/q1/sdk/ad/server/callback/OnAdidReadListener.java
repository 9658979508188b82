/*
 * Callback that receives the Adjust device id as a String.
 */
package com.q1.sdk.ad.server.callback;

public interface OnAdidReadListener {

    void onAdidRead(String adid);
}
