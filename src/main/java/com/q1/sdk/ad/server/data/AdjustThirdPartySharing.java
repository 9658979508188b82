/*
 * Builds one request for AdjustExt.trackThirdPartySharing: an enable flag fixed at construction,
 * plus per-partner string options and boolean settings added one key at a time. Both are two-level
 * maps keyed first by partner name. Each inner map is made on the first add for that partner.
 */
package com.q1.sdk.ad.server.data;

import java.util.HashMap;
import java.util.Map;

public class AdjustThirdPartySharing {

    /** Null leaves third-party sharing unchanged and only sends the options. */
    private final Boolean isEnabled;
    private final Map<String, Map<String, String>> granularOptions = new HashMap<>();
    private final Map<String, Map<String, Boolean>> partnerSharingSettings = new HashMap<>();

    public AdjustThirdPartySharing(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public AdjustThirdPartySharing addGranularOption(String partnerName, String key, String value) {
        Map<String, String> options = granularOptions.get(partnerName);
        if (options == null) {
            options = new HashMap<>();
            granularOptions.put(partnerName, options);
        }
        // A repeated key for the same partner overwrites the earlier value: adding ("google_dma",
        // "eea", "a") then ("google_dma", "eea", "b") leaves "b".
        options.put(key, value);
        return this;
    }

    public AdjustThirdPartySharing addPartnerSharingSetting(String partnerName, String key, boolean value) {
        Map<String, Boolean> settings = partnerSharingSettings.get(partnerName);
        if (settings == null) {
            settings = new HashMap<>();
            partnerSharingSettings.put(partnerName, settings);
        }
        settings.put(key, value);
        return this;
    }

    public Boolean getEnabled() {
        return isEnabled;
    }

    /**
     * Returns the live maps, so changing them changes this request.
     */
    public Map<String, Map<String, String>> getGranularOptions() {
        return granularOptions;
    }

    public Map<String, Map<String, Boolean>> getPartnerSharingSettings() {
        return partnerSharingSettings;
    }
}
