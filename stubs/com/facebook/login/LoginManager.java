// Stand-in for the Facebook SDK type LoginManager (plain stand-in, no Facebook server here).
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(LOGIN_REQUEST_CODE, callback, new CallbackManager.ResultBuilder<LoginResult>() {
            @Override
            public LoginResult build(Intent data) {
                String token = data == null ? null : data.getStringExtra("access_token");
                if (token == null) {
                    throw new FacebookException("login result without access_token");
                }
                long expiresAt = data.getLongExtra("expires_at", System.currentTimeMillis() + 3600000L);
                AccessToken accessToken = new AccessToken(token, data.getStringExtra("user_id"), expiresAt);
                AccessToken.setCurrentAccessToken(accessToken);
                return new LoginResult(accessToken);
            }
        });
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        ArrayList<String> list = new ArrayList<String>(permissions);
        Log.d("FacebookStub", "logIn permissions=" + list);
        // Starts an Intent with the plain action com.facebook.LOGIN, whereas the Facebook SDK
        // opens its own login activity or browser tab.
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", list),
                LOGIN_REQUEST_CODE);
    }

    /**
     * Only clears the current token here, while the Facebook SDK's logOut also clears the current
     * profile.
     */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
