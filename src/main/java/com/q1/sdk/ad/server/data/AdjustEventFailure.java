/*
 * Passed to onFinishedEventTrackingFailed; eventToken and callbackId tie it to the event that was
 * tracked.
 */
package com.q1.sdk.ad.server.data;

import org.json.JSONObject;

public class AdjustEventFailure {
    public boolean willRetry;
    public String adid;
    public String message;
    public String timestamp;
    public String eventToken;
    public String callbackId;
    public JSONObject jsonResponse;
}
