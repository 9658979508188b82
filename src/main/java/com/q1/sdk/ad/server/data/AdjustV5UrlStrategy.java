/*
 * Fields are final and set only by the constructor, so the three references never change once the
 * instance is placed in AdjustConfigData.
 */
package com.q1.sdk.ad.server.data;

import java.util.List;

/**
 * The arguments of Adjust's AdjustConfig.setUrlStrategy.
 */
public class AdjustV5UrlStrategy {
    private final List<String> urlStrategyDomains;
    private final boolean useSubdomains;
    private final boolean dataResidency;

    /**
     * The list is stored, not copied, so later edits to it by the caller show through
     * getUrlStrategyDomains.
     */
    public AdjustV5UrlStrategy(List<String> urlStrategyDomains, boolean useSubdomains, boolean dataResidency) {
        this.urlStrategyDomains = urlStrategyDomains;
        this.useSubdomains = useSubdomains;
        this.dataResidency = dataResidency;
    }

    public List<String> getUrlStrategyDomains() {
        return urlStrategyDomains;
    }

    public boolean isUseSubdomains() {
        return useSubdomains;
    }

    public boolean isDataResidency() {
        return dataResidency;
    }
}
