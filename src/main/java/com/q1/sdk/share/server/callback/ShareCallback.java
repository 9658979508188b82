/*
 * Outcome of a share: success, cancellation, or failure with a message.
 */
package com.q1.sdk.share.server.callback;

public interface ShareCallback {

    void onSuccess();

    void onCancel();

    void onFailed(String message);
}
