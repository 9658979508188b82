package com.q1.sdk.ad.server.data;

import org.json.JSONObject;

/**
 * A Google Play purchase and its SKU details as JSON, for TikTok's purchase info.
 */
public class AdTTPurchaseInfo {
    private final JSONObject purchase;
    private final JSONObject skuDetails;

    public AdTTPurchaseInfo(JSONObject purchase, JSONObject skuDetails) {
        this.purchase = purchase;
        this.skuDetails = skuDetails;
    }

    public JSONObject getPurchase() {
        return purchase;
    }

    public JSONObject getSkuDetails() {
        return skuDetails;
    }
}
