// Stand-in for the Facebook SDK type MessageDialog (plain stand-in, no Facebook server here).
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends ShareDialog {
    public MessageDialog(Activity activity) {
        super(activity, "com.facebook.MESSENGER_SHARE");
    }
}
