/*
 * Plugs the Facebook SDK's LoginManager into the SDK's LoginPlatformFun login flow. appInit stores
 * the application context and runs init, which reads the app id, client token and scheme
 * resources; only when all are non-empty does it create a CallbackManager and register this object
 * as the login callback. mInit records that outcome and guards onActivityResult, login and logout.
 * login reuses an unexpired cached AccessToken when there is one; otherwise it builds the
 * permission list and hands LoginManager.logIn to FacebookLoginWrapper. Results return through
 * onActivityResult into the CallbackManager and then onSuccess, onCancel or onError, which report
 * and forward to platformLoginCallback; success also stores the user's email asynchronously.
 */
package com.q1.sdk.login.platform.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.ResUtils;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.common.user.UserSpUtils;
import com.q1.sdk.common.utils.MetaUtils;
import com.q1.sdk.common.utils.log.LogUtils;
import com.q1.sdk.login.LoginPlatformFun;
import com.q1.sdk.login.server.data.LoginParams;
import com.q1.sdk.login.server.error.LoginError;
import com.q1.sdk.login.server.error.LoginErrorType;
import com.q1.sdk.report.ParamsHelper;
import com.q1.sdk.report.SDKReporterUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Facebook登录
 */
public class FacebookSDK extends LoginPlatformFun implements FacebookCallback<LoginResult> {

    /**
     * Application context set in appInit; every config getter reads resources through it, so init
     * must run after it is assigned.
     */
    private Context mContext;
    private CallbackManager mCallbackManager;

    @Override
    public void appInit(CommonConfig config, Application application) {
        super.appInit(config, application);

        mContext = application;

        init();
    }

    /**
     * True only after init found all three config values; it stays false if appInit never ran.
     */
    private boolean mInit;

    private void init() {
        // Set first and cleared below when a config value is empty, so a failed check leaves mInit
        // false and mCallbackManager null.
        mInit = true;

        if (TextUtils.isEmpty(facebookAppId())
                || TextUtils.isEmpty(facebookClientToken())
                || TextUtils.isEmpty(facebookLoginProtocolSchmem())) {
            mInit = false;
            SDKReporterUtils.track(FunctionConstants.LOGIN, PlatformConstants.Facebook,"fb_login_init_fail",
                    ParamsHelper.createParams("msg", "Cannot config facebook id in AndroidManifest.xml or string.xml"));
            LogUtils.e(TAG, "Facebook Login 初始化失败");
            return;
        }
        //注册以下Facebook 登录回调
        mCallbackManager = CallbackManager.Factory.create();

        //注册登录回调
        LoginManager.getInstance().registerCallback(mCallbackManager, this);

        //上报facebook 登录初始化成功
        SDKReporterUtils.track(FunctionConstants.LOGIN, PlatformConstants.Facebook ,"fb_login_init_suc");
        LogUtils.i(TAG, "Facebook Login 初始化成功");
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        if (!mInit) return;
        if (mCallbackManager == null) return;
        // Without this forwarding, LoginManager never delivers the activity result to onSuccess,
        // onCancel or onError.
        mCallbackManager.onActivityResult(requestCode, responseCode, data);
    }

    @Override
    public void login() {
        if (!mInit) {
            // dispatchLogin drops the error silently when no platformLoginCallback is set.
            dispatchLogin(new LoginError(PlatformConstants.Facebook, "1000",
                    "Facebook平台初始化失败，请检查SDK集成是否正确。注意Facebook登录必须配置Q1_BC_FACEBOOK_APP_ID等",
                    LoginErrorType.FACEBOOK_INIT_ERROR));
            return;
        }
        final Activity activity = Q1ContextWrapper.getTopActivity();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        //cache login
        if (accessToken != null && !accessToken.isExpired()) {
            // The cached path reports both call and success together, without any LoginManager
            // round trip.
            SDKReporterUtils.platformCall(PlatformConstants.Facebook.getPlatformTag(), FunctionConstants.LOGIN);
            SDKReporterUtils.platformSuc(PlatformConstants.Facebook.getPlatformTag(), FunctionConstants.LOGIN);
            // The email request runs asynchronously, so onSucceed below does not wait for it or
            // depend on it.
            requestEmail(accessToken);
            LoginParams params = new LoginParams.LoginParamsBuilder()
                    .token(accessToken.getToken())
                    .userId(accessToken.getUserId())
                    .openAppId(facebookAppId())
                    .constants(PlatformConstants.Facebook)
                    .build();
            platformLoginCallback.onSucceed(params);
            return;
        }

        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and the add
        // of user_friends below would throw UnsupportedOperationException.
        final List<String> permissions = new ArrayList<String>(
                Arrays.asList(
                        "email",
                        "public_profile"
                ));
        // 是否申请好友信息
        boolean needFriendInfo = getFbFriend();
        if (needFriendInfo) {
            permissions.add("user_friends");
        }

        //上报
        SDKReporterUtils.track(FunctionConstants.LOGIN, PlatformConstants.Facebook, "fb_launch_login");
        SDKReporterUtils.platformCall(PlatformConstants.Facebook.getPlatformTag(), FunctionConstants.LOGIN);

        // 走正常的Facebook登录流程
        FacebookLoginWrapper.startFacebookLoginChecking(activity, new Runnable() {
            @Override
            public void run() {
                // Runs either immediately or from the wrapper's timer once the app's provider
                // answers; the activity is the top activity captured when login was called.
                LoginManager.getInstance().logIn(activity, permissions);
            }
        });
    }

    @Override
    public void logout() {
        if (!mInit) return;
        //clear cookies
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookie clears every WebView cookie in the app, not only those set during
        // Facebook login.
        cookieManager.removeAllCookie();

        // Clearing the current token means the next login() no longer takes the cached-token path.
        AccessToken.setCurrentAccessToken(null);
        LoginManager.getInstance().logOut();
    }

    /**
     * The Q1_BC key is tried first and facebook_app_id only when it is empty. Any Exception or
     * Error from ResUtils yields "", which init treats as missing config.
     */
    private String facebookAppId() {
        try {
            String id = ResUtils.getStringValue(mContext, "Q1_BC_FACEBOOK_APP_ID");
            if (TextUtils.isEmpty(id)) {
                id = ResUtils.getStringValue(mContext, "facebook_app_id");
            }
            return id;
        } catch (Exception | Error e) {
            return "";
        }
    }

    /**
     * Same lookup order as the app id: Q1_BC_FACEBOOK_CLIENT_TOKEN first, then
     * facebook_client_token, with "" on any throwable.
     */
    private String facebookClientToken() {
        try {
            String clientToken = ResUtils.getStringValue(mContext, "Q1_BC_FACEBOOK_CLIENT_TOKEN");
            if (TextUtils.isEmpty(clientToken)) {
                clientToken = ResUtils.getStringValue(mContext, "facebook_client_token");
            }
            return clientToken;
        } catch (Exception | Error e) {
            return "";
        }
    }

    /**
     * Catches Exception and Error alike and returns "", which makes init fail and report
     * fb_login_init_fail.
     */
    private String facebookLoginProtocolSchmem() {
        try {
            String scheme = ResUtils.getStringValue(mContext, "Q1_BC_FACEBOOK_LOGIN_PROTOCOL_SCHMEM");
            if (TextUtils.isEmpty(scheme)) {
                scheme = ResUtils.getStringValue(mContext, "Q1_BC_FACEBOOK_LOGIN_PROTOCOL_SCHMEM");
            }
            return scheme;
        } catch (Exception | Error e) {
            return "";
        }
    }

    @Override
    public void onCancel() {
        LogUtils.d(TAG, "Facebook login onCancel");
        LoginError error = new LoginError(PlatformConstants.Facebook, "", "facebook login cancel", LoginErrorType.FACEBOOK_LOGIN_CANCEL);
        SDKReporterUtils.platformCancel(PlatformConstants.Facebook.getPlatformTag(), FunctionConstants.LOGIN, error.getErrorCode(), error.getZhTipMessage(), error.getDevCode(), error.getErrorMessage());
        dispatchLogin(error);
    }

    @Override
    public void onError(FacebookException error) {
        LogUtils.d(TAG, "Facebook login error, " + error);
        // The exception's message becomes the error message reported and passed to the callback.
        LoginError loginError = new LoginError(PlatformConstants.Facebook, "", error.getMessage(), LoginErrorType.FACEBOOK_LOGIN_FAIL);

        SDKReporterUtils.platformFail(PlatformConstants.Facebook.getPlatformTag(), FunctionConstants.LOGIN, loginError.getErrorCode(), loginError.getZhTipMessage(), loginError.getDevCode(), loginError.getErrorMessage());
        dispatchLogin(loginError);
    }

    private void dispatchLogin(LoginError error) {
        if (this.platformLoginCallback == null) return;
        this.platformLoginCallback.onFailed(error);
    }

    @Override
    public void onSuccess(LoginResult result) {
        LogUtils.d(TAG, "Facebook login success");
        // If any of the callback, result or token is null, this returns without reporting success
        // or requesting the email.
        if (this.platformLoginCallback == null) return;
        if (result == null) return;
        AccessToken accessToken = result.getAccessToken();
        if (accessToken == null) return;
        requestEmail(accessToken);

        SDKReporterUtils.platformSuc(PlatformConstants.Facebook.getPlatformTag(), FunctionConstants.LOGIN);
        LoginParams params = new LoginParams.LoginParamsBuilder()
                .token(accessToken.getToken())
                .userId(accessToken.getUserId())
                .openAppId(facebookAppId())
                .constants(PlatformConstants.Facebook)
                .build();
        this.platformLoginCallback.onSucceed(params);
    }

    private void requestEmail(AccessToken accessToken) {
        GraphRequest request =
                GraphRequest.newMeRequest(
                        accessToken, new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject user, GraphResponse response) {
                                try {
                                    // user is null when the Graph request fails, and getString
                                    // throws when the email field is absent, for example when the
                                    // email permission was declined; both cases land in the catch
                                    // and only log.
                                    UserSpUtils.saveEmail(user.getString("email"));
                                } catch (Exception e) {
                                    LogUtils.d(TAG, "Facebook cannot get email");
                                }
                            }
                        });
        Bundle parameters = new Bundle();
        // Limits the /me response to these three fields; only email is read.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.Facebook;
    }

    private boolean getFbFriend() {
        String value = ResUtils.getStringValue(Q1ContextWrapper.getContext(), "Q1_BC_FACEBOOK_FRIEND");
        // Either the string resource equal to "1" or the meta flag turns on the user_friends
        // permission in login.
        return TextUtils.equals(value, "1") || MetaUtils.getFB_FRIEND();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onCreate(Bundle saveInfo) {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }


    /**
     * Accepts no extended API calls; the callback is never invoked.
     */
    @Override
    public void requestApi(ExpandData data, ExpandCallback callback) {

    }
}
