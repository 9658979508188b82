/*
 * Converts between the SDK's own types and Adjust's. The log level and the third-party sharing
 * settings go to Adjust, while attribution and event and session results come back from it. Each
 * converter builds a new object and copies fields one by one, and a null input gives null. The
 * adjust2Native overloads differ only by parameter type, so the argument's static type decides
 * which one runs.
 */
package com.q1.sdk.ad.platform.adjust;

import com.adjust.sdk.LogLevel;
import com.q1.sdk.ad.server.data.AdjustAttribution;
import com.q1.sdk.ad.server.data.AdjustConfigData;
import com.q1.sdk.ad.server.data.AdjustEventFailure;
import com.q1.sdk.ad.server.data.AdjustEventSuccess;
import com.q1.sdk.ad.server.data.AdjustSessionFailure;
import com.q1.sdk.ad.server.data.AdjustSessionSuccess;
import com.q1.sdk.ad.server.data.AdjustThirdPartySharing;

import java.util.Map;

public class DataUtils {

    /**
     * Maps the SDK's log level onto Adjust's by constant name. A null input gives null.
     */
    public static LogLevel logLevelLocal2Adjust(AdjustConfigData.LogLevel logLevel) {
        if (logLevel == null) {
            return null;
        }
        switch (logLevel) {
            case VERBOSE:
                return LogLevel.VERBOSE;
            case DEBUG:
                return LogLevel.DEBUG;
            case INFO:
                return LogLevel.INFO;
            case WARN:
                return LogLevel.WARN;
            case ERROR:
                return LogLevel.ERROR;
            case ASSERT:
                return LogLevel.ASSERT;
            case SUPPRESS:
                return LogLevel.SUPPRESS;
            // Only a constant not listed above reaches this, and it then gives null, the same as a
            // null input.
            default:
                return null;
        }
    }

    /**
     * All eleven attribution fields are copied as they are, with no defaults filled in for missing
     * values.
     */
    public static AdjustAttribution adjust2Native(com.adjust.sdk.AdjustAttribution attribution) {
        if (attribution == null) {
            return null;
        }
        AdjustAttribution result = new AdjustAttribution();
        result.trackerToken = attribution.trackerToken;
        result.trackerName = attribution.trackerName;
        result.network = attribution.network;
        result.campaign = attribution.campaign;
        result.adgroup = attribution.adgroup;
        result.creative = attribution.creative;
        result.clickLabel = attribution.clickLabel;
        result.costType = attribution.costType;
        result.costAmount = attribution.costAmount;
        result.costCurrency = attribution.costCurrency;
        result.fbInstallReferrer = attribution.fbInstallReferrer;
        return result;
    }

    /**
     * Copies the same fields as the failure converter below, except willRetry, which only the
     * failure copies carry.
     */
    public static AdjustEventSuccess adjust2Native(com.adjust.sdk.AdjustEventSuccess success) {
        if (success == null) {
            return null;
        }
        AdjustEventSuccess result = new AdjustEventSuccess();
        result.adid = success.adid;
        result.message = success.message;
        result.timestamp = success.timestamp;
        result.eventToken = success.eventToken;
        result.callbackId = success.callbackId;
        result.jsonResponse = success.jsonResponse;
        return result;
    }

    public static AdjustEventFailure adjust2Native(com.adjust.sdk.AdjustEventFailure failure) {
        if (failure == null) {
            return null;
        }
        AdjustEventFailure result = new AdjustEventFailure();
        result.willRetry = failure.willRetry;
        result.adid = failure.adid;
        result.message = failure.message;
        result.timestamp = failure.timestamp;
        result.eventToken = failure.eventToken;
        result.callbackId = failure.callbackId;
        result.jsonResponse = failure.jsonResponse;
        return result;
    }

    /**
     * Session results carry no eventToken or callbackId, so only four fields are copied.
     */
    public static AdjustSessionSuccess adjust2Native(com.adjust.sdk.AdjustSessionSuccess success) {
        if (success == null) {
            return null;
        }
        AdjustSessionSuccess result = new AdjustSessionSuccess();
        result.adid = success.adid;
        result.message = success.message;
        result.timestamp = success.timestamp;
        result.jsonResponse = success.jsonResponse;
        return result;
    }

    /**
     * Copies the same four fields as the session success converter, plus willRetry.
     */
    public static AdjustSessionFailure adjust2Native(com.adjust.sdk.AdjustSessionFailure failure) {
        if (failure == null) {
            return null;
        }
        AdjustSessionFailure result = new AdjustSessionFailure();
        result.willRetry = failure.willRetry;
        result.adid = failure.adid;
        result.message = failure.message;
        result.timestamp = failure.timestamp;
        result.jsonResponse = failure.jsonResponse;
        return result;
    }

    /**
     * Copies the enabled flag and every granular option and partner sharing setting into Adjust's
     * type. A null input gives null.
     */
    public static com.adjust.sdk.AdjustThirdPartySharing adjust2Native(AdjustThirdPartySharing sharing) {
        if (sharing == null) {
            return null;
        }
        // The enabled flag goes in through the constructor; the options follow as separate calls.
        com.adjust.sdk.AdjustThirdPartySharing result = new com.adjust.sdk.AdjustThirdPartySharing(sharing.getEnabled());
        // Granular options are nested by partner, then by option key. Example: a partner p with
        // options a=1 and b=2 leads to addGranularOption(p, a, 1) and addGranularOption(p, b, 2).
        for (Map.Entry<String, Map<String, String>> partner : sharing.getGranularOptions().entrySet()) {
            for (Map.Entry<String, String> option : partner.getValue().entrySet()) {
                result.addGranularOption(partner.getKey(), option.getKey(), option.getValue());
            }
        }
        // Partner sharing settings use the same nesting by partner, then key, with one Boolean
        // passed per key.
        for (Map.Entry<String, Map<String, Boolean>> partner : sharing.getPartnerSharingSettings().entrySet()) {
            for (Map.Entry<String, Boolean> setting : partner.getValue().entrySet()) {
                result.addPartnerSharingSetting(partner.getKey(), setting.getKey(), setting.getValue());
            }
        }
        return result;
    }
}
