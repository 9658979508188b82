/*
 * A login result: the platform's LoginParams on success, otherwise a LoginError.
 */
package com.q1.sdk.login.server.callback;

import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;

public interface LoginCallback {

    void onSucceed(LoginParams params);

    void onFailed(LoginError error);
}
