/*
 * Shared fields of one tracking call; payRevenue goes with payCurrency.
 */
package com.q1.sdk.ad.server.data;

public class AdParams {
    public String eventToken;
    public String callbackId;
    public double payRevenue;
    public String payCurrency;
    public String orderId;
}
