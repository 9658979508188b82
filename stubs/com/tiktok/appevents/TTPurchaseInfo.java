// Stand-in for TikTok's purchase info: a purchase JSON paired with its SKU details JSON.
package com.tiktok.appevents;

import org.json.JSONObject;

public class TTPurchaseInfo {

    private final JSONObject purchase;
    private final JSONObject skuDetails;

    public TTPurchaseInfo(JSONObject purchase, JSONObject skuDetails)
            throws InvalidTTPurchaseInfoException {
        if (purchase == null || skuDetails == null) {
            throw new InvalidTTPurchaseInfoException("purchase and skuDetails must not be null");
        }
        String purchaseProductId = purchase.optString("productId", null);
        String skuProductId = skuDetails.optString("productId", null);
        if (purchaseProductId == null ? skuProductId != null
                : !purchaseProductId.equals(skuProductId)) {
            throw new InvalidTTPurchaseInfoException("productId mismatch: " + purchaseProductId
                    + " vs " + skuProductId);
        }
        this.purchase = purchase;
        this.skuDetails = skuDetails;
    }

    public JSONObject getPurchase() {
        return purchase;
    }

    public JSONObject getSkuDetails() {
        return skuDetails;
    }

    public static class InvalidTTPurchaseInfoException extends Exception {
        private static final long serialVersionUID = 1L;

        public InvalidTTPurchaseInfoException(String message) {
            super(message);
        }
    }
}
