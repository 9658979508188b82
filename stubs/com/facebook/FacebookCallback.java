// Stand-in for the Facebook SDK type FacebookCallback (plain stand-in, no Facebook server here).
package com.facebook;

public interface FacebookCallback<R> {
    void onSuccess(R result);

    void onCancel();

    void onError(FacebookException error);
}
