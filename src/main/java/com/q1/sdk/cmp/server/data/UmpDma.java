package com.q1.sdk.cmp.server.data;

/**
 * Google DMA consent values from the UMP result, as sent in Adjust's "google_dma" granular
 * options. Field names are the option keys.
 */
public class UmpDma {
    private String eea;
    private String ad_personalization;
    private String ad_user_data;

    public UmpDma(String eea, String adPersonalization, String adUserData) {
        this.eea = eea;
        this.ad_personalization = adPersonalization;
        this.ad_user_data = adUserData;
    }

    public String getEea() {
        return eea;
    }

    public String getAd_personalization() {
        return ad_personalization;
    }

    public String getAd_user_data() {
        return ad_user_data;
    }
}
