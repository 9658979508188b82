/*
 * Attribution given to the attribution listeners and returned by AdjustExt.getAttribution.
 */
package com.q1.sdk.ad.server.data;

public class AdjustAttribution {
    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String costType;
    /**
     * Boxed Double, so unlike a primitive it can be null.
     */
    public Double costAmount;
    public String costCurrency;
    public String fbInstallReferrer;
}
