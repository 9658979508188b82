package com.q1.sdk.share.server.data;

import android.graphics.Bitmap;

import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.share.server.callback.ShareCallback;

/**
 * What to share and where: a link (with a quote, or to Messenger), an image file or a bitmap.
 * The bitmap and the request's own callback are not part of its JSON form.
 */
public class ShareParams {
    public PlatformConstants platform;
    public String contentUrl;
    public String quote;
    public boolean messenger;
    public String filePath;
    public transient Bitmap bitmap;
    public transient ShareCallback shareCallback;
}
