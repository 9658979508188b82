/*
 * Told only of a failed requestApi call, as a CommonError.
 */
package com.q1.sdk.common.sdk.dynamic;

import com.q1.sdk.common.error.CommonError;

public interface ExpandCallback {

    void onError(CommonError error);
}
