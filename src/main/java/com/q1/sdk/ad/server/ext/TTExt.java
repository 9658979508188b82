package com.q1.sdk.ad.server.ext;

import com.q1.sdk.common.sdk.dynamic.DynamicApi;

/**
 * TikTok-only API beyond the shared ad tracking calls.
 */
public interface TTExt extends DynamicApi {

    void identify(String externalId, String externalUserName, String phoneNumber, String email);

    void logout();
}
