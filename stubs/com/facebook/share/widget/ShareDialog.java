// Stand-in for the Facebook SDK type ShareDialog (plain stand-in, no Facebook server here).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private final Activity activity;
    private final String action;
    // -1 until registerCallback: no result is requested.
    private int requestCode = -1;

    public ShareDialog(Activity activity) {
        this(activity, "com.facebook.SHARE");
    }

    protected ShareDialog(Activity activity, String action) {
        this.activity = activity;
        this.action = action;
    }

    /**
     * Decided by content type alone in this stub; the Facebook SDK also checks whether an
     * installed app or a web fallback can show that content.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback,
            int requestCode) {
        this.requestCode = requestCode;
        callbackManager.register(requestCode, callback, new CallbackManager.ResultBuilder<Sharer.Result>() {
            @Override
            public Sharer.Result build(Intent data) {
                return new Sharer.Result(data == null ? null : data.getStringExtra("post_id"));
            }
        });
    }

    public void show(Object content) {
        Log.d("FacebookStub", action + " " + content);
        activity.startActivityForResult(new Intent(action).putExtra("content", String.valueOf(content)), requestCode);
    }
}
