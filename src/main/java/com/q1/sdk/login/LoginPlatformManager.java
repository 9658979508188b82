/*
 * Single shared manager of the login platforms; login wraps the game's callback so that the
 * manager's own bookkeeping runs first on success.
 */
package com.q1.sdk.login;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.PlatformManager;
import com.q1.sdk.common.utils.log.LogUtils;
import com.q1.sdk.login.server.callback.LoginCallback;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.report.heart.OnlineTimeManager;
import com.q1.sdk.report.stand.LoginStand;

/**
 * Logs the game in and out through a login platform. A success sets the reported user and starts
 * counting role online time; a logout stops it.
 */
public class LoginPlatformManager extends PlatformManager<LoginPlatformFun> {
    private static final String TAG = "LoginPlatformManager";
    private static final LoginPlatformManager INSTANCE = new LoginPlatformManager();

    public static LoginPlatformManager getInstance() {
        return INSTANCE;
    }

    public void login(PlatformConstants platform, final LoginCallback callback) {
        LoginPlatformFun sdk = findSDK(platform);
        // An unregistered or unbuilt platform is only logged, and the game's callback is never
        // called for it.
        if (sdk == null) {
            LogUtils.e(TAG, "模块未集成：" + platform);
            return;
        }
        // Set anew on each login, so a platform answers only the callback of the latest caller.
        sdk.platformLoginCallback = new LoginCallback() {
            @Override
            public void onSucceed(LoginParams params) {
                // Done before the game's callback, so code run in that callback already sees the
                // new user id and login state.
                LoginStand.setUserId(params.getUserId());
                OnlineTimeManager.getInstance().setLogin(true);
                callback.onSucceed(params);
            }

            @Override
            public void onFailed(LoginError error) {
                // Failures pass straight through, leaving the user id and online state as they
                // were.
                callback.onFailed(error);
            }
        };
        sdk.login();
    }

    public void logout(PlatformConstants platform) {
        LoginPlatformFun sdk = findSDK(platform);
        if (sdk == null) {
            LogUtils.e(TAG, "模块未集成：" + platform);
            return;
        }
        sdk.logout();
        // Cleared after the platform's logout returns.
        OnlineTimeManager.getInstance().setLogin(false);
    }
}
