/*
 * Shares to Facebook one request at a time. share() picks link, quoted-link or photo content from
 * ShareParams and shows either a Facebook ShareDialog or a Messenger MessageDialog on the top
 * activity. Feed dialogs are shown only after FacebookShareWrapper's app check runs the share
 * action, while Messenger dialogs are shown at once. Every dialog is registered with the one
 * CallbackManager made in appInit under request code 200, so its result arrives only once the host
 * forwards onActivityResult here. Dialog outcomes are tracked as report events, and every outcome
 * goes to the request's own callback, or else to the one set with setShareCallback.
 */
package com.q1.sdk.share.platform.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.FunctionConstants;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.CommonError;
import com.q1.sdk.common.error.CommonErrorMessage;
import com.q1.sdk.common.sdk.dynamic.ExpandCallback;
import com.q1.sdk.common.sdk.dynamic.ExpandData;
import com.q1.sdk.common.utils.UriUtils;
import com.q1.sdk.common.utils.log.LogUtils;
import com.q1.sdk.report.ParamsHelper;
import com.q1.sdk.report.SDKReporterUtils;
import com.q1.sdk.share.SharePlatformFun;
import com.q1.sdk.share.server.callback.ShareCallback;
import com.q1.sdk.share.server.data.ShareParams;

public class FacebookSDK extends SharePlatformFun {

    /**
     * Request code that every dialog registers with; onActivityResult passes only results carrying
     * this code on to the CallbackManager.
     */
    private static final int REQUEST_CODE_FB_SHARE = 200;
    /**
     * Created in appInit and shared by all dialogs. This appInit sets up only this manager and
     * does not store the Application. It stays null until appInit runs.
     */
    private CallbackManager mCallbackManager;
    /**
     * Fallback receiver set by setShareCallback, used only when the current request's ShareParams
     * has no shareCallback of its own.
     */
    private ShareCallback mCallback;
    /**
     * The request being handled. Dialog callbacks and onShareFailed read this field when they
     * fire, so a newer share call also becomes the receiver of any earlier dialog's result.
     */
    private ShareParams shareParams;

    @Override
    public void appInit(CommonConfig commonConfig, Application application) {
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before appInit has created the manager are dropped.
        if (mCallbackManager == null) {
            return;
        }

        // Results for any other request code are not passed to Facebook's CallbackManager.
        if (requestCode == REQUEST_CODE_FB_SHARE) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public PlatformConstants getPlatform() {
        return PlatformConstants.Facebook;
    }

    @Override
    public void share(ShareParams shareParams) {
        // Stored before routing so that asynchronous dialog callbacks and onShareFailed can reach
        // this request's callback.
        this.shareParams = shareParams;
        // The checks run in order, so a non-empty contentUrl wins over filePath and bitmap, and
        // filePath wins over bitmap. For example, with contentUrl set, quote empty and messenger
        // true, the request goes to shareMessageUrl(contentUrl) and any image is ignored.
        if ((!TextUtils.isEmpty(shareParams.contentUrl)) && TextUtils.isEmpty(shareParams.quote)) {
            if (shareParams.messenger) {
                shareMessageUrl(shareParams.contentUrl);
            } else {
                shareUrl(shareParams.contentUrl);
            }
        } else if ((!TextUtils.isEmpty(shareParams.contentUrl)) && (!TextUtils.isEmpty(shareParams.quote))) {
            if (shareParams.messenger) {
                shareMessageUrl(shareParams.contentUrl, shareParams.quote);
            } else {
                shareUrl(shareParams.contentUrl, shareParams.quote);
            }
        } else if (!TextUtils.isEmpty(shareParams.filePath)) {
            // The file is decoded here, on the calling thread, before any Facebook app check
            // starts.
            shareImage(BitmapFactory.decodeFile(shareParams.filePath));
        } else if (shareParams.bitmap != null) {
            shareImage(shareParams.bitmap);
        } else {
            // Reached when contentUrl and filePath are both empty and bitmap is null.
            onShareFailed("参数错误或为空");
        }
    }

    /**
     * Shares a plain link to the feed. The dialog is built inside the Runnable, so it runs
     * whenever FacebookShareWrapper decides: either right away or from its main-thread timer.
     */
    private void shareUrl(final String contentUrl) {
        Activity activity = Q1ContextWrapper.getTopActivity();
        FacebookShareWrapper.startFacebookShareChecking(activity, new Runnable() {
            @Override
            public void run() {
                // The URL is converted inside the action, so a bad contentUrl is reported only
                // after the app check and any app launch.
                Uri uri = UriUtils.string2Uri(contentUrl);
                if (uri == null) {
                    onShareFailed("contentUrl参数错误，无法转Uri");
                    return;
                }

                // A new dialog is created for each share and bound to whichever activity is on top
                // at that moment.
                ShareDialog shareDialog = getShareDialog();
                // Content is built and shown only when the SDK reports that it can show link
                // content.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(uri).build();
                    shareDialog.show(content);
                }
            }
        });
    }

    /**
     * Same flow as the one-argument shareUrl, but the quote is added to the link content.
     */
    private void shareUrl(final String contentUrl, final String quote) {
        Activity activity = Q1ContextWrapper.getTopActivity();
        FacebookShareWrapper.startFacebookShareChecking(activity, new Runnable() {
            @Override
            public void run() {
                Uri uri = UriUtils.string2Uri(contentUrl);
                if (uri == null) {
                    onShareFailed("contentUrl参数错误，无法转Uri");
                    return;
                }

                ShareDialog shareDialog = getShareDialog();
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent content = new ShareLinkContent.Builder()
                            .setContentUrl(uri)
                            .setQuote(quote)
                            .build();
                    shareDialog.show(content);
                }
            }
        });
    }

    /**
     * Shares one bitmap as photo content, going through the same app check as the link shares.
     */
    private void shareImage(final Bitmap bitmap) {
        // A filePath that does not decode to an image fails here instead of sharing no photo.
        if (bitmap == null) {
            onShareFailed("filePath参数错误，无法解码图片");
            return;
        }
        Activity activity = Q1ContextWrapper.getTopActivity();
        FacebookShareWrapper.startFacebookShareChecking(activity, new Runnable() {
            @Override
            public void run() {
                ShareDialog shareDialog = getShareDialog();
                // The photo is shown only when the dialog reports that it can show photo content.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    shareDialog.show(content);
                }
            }
        });
    }

    /**
     * Like the dialog results, a failure before any dialog goes to the request's callback first.
     */
    private void onShareFailed(String msg) {
        if (shareParams.shareCallback != null) {
            shareParams.shareCallback.onFailed(msg);
        } else if (mCallback != null) {
            mCallback.onFailed(msg);
        }
    }

    /**
     * Builds a feed dialog on the current top activity and registers its result handler with the
     * shared CallbackManager under request code 200, so results come back through
     * onActivityResult.
     */
    private ShareDialog getShareDialog() {
        Activity topActivity = Q1ContextWrapper.getTopActivity();
        ShareDialog shareDialog = new ShareDialog(topActivity);
        shareDialog.registerCallback(mCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // Each outcome is reported as a tracked event before any callback is told.
                        SDKReporterUtils.track(
                                FunctionConstants.SHARE,
                                PlatformConstants.Facebook,
                                "fb_share_suc");
                        LogUtils.d("facebookShare:  onSuccess    postId = ");
                        // The request's own callback takes precedence and the module-wide one is
                        // used only when it is null, so at most one callback hears each outcome.
                        if (shareParams.shareCallback != null) {
                            shareParams.shareCallback.onSuccess();
                        } else if (mCallback != null) {
                            mCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        SDKReporterUtils.track(
                                FunctionConstants.SHARE,
                                PlatformConstants.Facebook,
                                "fb_share_cancel");
                        LogUtils.d("facebookShare: onCancel");
                        if (shareParams.shareCallback != null) {
                            shareParams.shareCallback.onCancel();
                        } else if (mCallback != null) {
                            mCallback.onCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // The exception message is sent with the report event under the key msg
                        // and is also passed to onFailed.
                        String msg = error.getMessage();
                        SDKReporterUtils.track(
                                FunctionConstants.SHARE,
                                PlatformConstants.Facebook,
                                "fb_share_fail",
                                ParamsHelper.createParams("msg", msg));
                        LogUtils.d("facebookShare: onError, " + msg);
                        if (shareParams.shareCallback != null) {
                            shareParams.shareCallback.onFailed(msg);
                        } else if (mCallback != null) {
                            mCallback.onFailed(msg);
                        }
                    }
                },
                REQUEST_CODE_FB_SHARE);
        return shareDialog;
    }

    /**
     * Messenger link share. The URI is checked first, then the dialog is shown at once, with no
     * Facebook app check and no canShow test.
     */
    private void shareMessageUrl(String contentUrl) {
        Uri uri = UriUtils.string2Uri(contentUrl);
        if (uri == null) {
            onShareFailed("contentUrl参数错误，无法转Uri");
            return;
        }
        MessageDialog messageDialog = getShareMessageDialog();
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(uri).build();
        messageDialog.show(content);
    }

    /**
     * Same flow as the one-argument shareMessageUrl, with the quote added to the link content.
     */
    private void shareMessageUrl(String contentUrl, String quote) {
        Uri uri = UriUtils.string2Uri(contentUrl);
        if (uri == null) {
            onShareFailed("contentUrl参数错误，无法转Uri");
            return;
        }
        MessageDialog messageDialog = getShareMessageDialog();
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(uri).setQuote(quote).build();
        messageDialog.show(content);
    }

    /**
     * Messenger counterpart of getShareDialog. It uses the same request code, the same fb_share_*
     * event names and the same callback precedence, so reports cannot tell feed shares from
     * Messenger shares.
     */
    private MessageDialog getShareMessageDialog() {
        Activity topActivity = Q1ContextWrapper.getTopActivity();
        MessageDialog messageDialog = new MessageDialog(topActivity);
        messageDialog.registerCallback(mCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        SDKReporterUtils.track(
                                FunctionConstants.SHARE,
                                PlatformConstants.Facebook,
                                "fb_share_suc");
                        LogUtils.d("facebookShare:  onSuccess    postId = ");
                        if (shareParams.shareCallback != null) {
                            shareParams.shareCallback.onSuccess();
                        } else if (mCallback != null) {
                            mCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onCancel() {
                        SDKReporterUtils.track(
                                FunctionConstants.SHARE,
                                PlatformConstants.Facebook,
                                "fb_share_cancel");
                        LogUtils.d("facebookShare: onCancel");
                        if (shareParams.shareCallback != null) {
                            shareParams.shareCallback.onCancel();
                        } else if (mCallback != null) {
                            mCallback.onCancel();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        String msg = error.getMessage();
                        SDKReporterUtils.track(
                                FunctionConstants.SHARE,
                                PlatformConstants.Facebook,
                                "fb_share_fail",
                                ParamsHelper.createParams("msg", msg));
                        LogUtils.d("facebookShare: onError, " + msg);
                        if (shareParams.shareCallback != null) {
                            shareParams.shareCallback.onFailed(msg);
                        } else if (mCallback != null) {
                            mCallback.onFailed(msg);
                        }
                    }
                },
                REQUEST_CODE_FB_SHARE);
        return messageDialog;
    }

    /**
     * Overrides the base setter, so the callback is kept in mCallback rather than in the inherited
     * shareCallback field.
     */
    @Override
    public void setShareCallback(ShareCallback shareCallback) {
        this.mCallback = shareCallback;
    }

    @Override
    public void requestApi(ExpandData data, ExpandCallback callback) {
        // Only the share method is handled; any other method name returns without calling the
        // ExpandCallback.
        if (data.getMethod().equals("share")) {
            ShareParams shareParams = GsonUtils.toBean(data.getJsonData(), ShareParams.class);
            // A null parse result is reported as a parameter error. After a successful parse the
            // ExpandCallback is not used again, and results go only through the ShareParams or
            // module callbacks.
            if (shareParams == null) {
                callback.onError(new CommonError(CommonErrorMessage.COMMON_PARAM_ERROR));
                return;
            }
            share(shareParams);
        }

    }
}
