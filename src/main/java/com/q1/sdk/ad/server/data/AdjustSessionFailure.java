/*
 * Passed to onFinishedSessionTrackingFailed; unlike event results it has no eventToken or
 * callbackId.
 */
package com.q1.sdk.ad.server.data;

import org.json.JSONObject;

public class AdjustSessionFailure {
    public boolean willRetry;
    public String adid;
    public String message;
    public String timestamp;
    public JSONObject jsonResponse;
}
