// Stand-in for the Facebook SDK type CallbackManager (plain stand-in, no Facebook server here).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * A class with a package-private constructor in this stub, whereas in the Facebook SDK
 * CallbackManager is an interface obtained through Factory.create.
 */
public class CallbackManager {
    // Builds the success result from the result Intent; may throw FacebookException.
    public interface ResultBuilder<R> {
        R build(Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private static class Registration<R> {
        final FacebookCallback<R> callback;
        final ResultBuilder<R> builder;

        Registration(FacebookCallback<R> callback, ResultBuilder<R> builder) {
            this.callback = callback;
            this.builder = builder;
        }

        void dispatch(int resultCode, Intent data) {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                R result;
                try {
                    result = builder.build(data);
                } catch (FacebookException e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(result);
            } else {
                callback.onCancel();
            }
        }
    }

    private final Map<Integer, Registration<?>> registrations = new HashMap<Integer, Registration<?>>();

    CallbackManager() {
    }

    // A new registration for the same request code replaces the old one.
    public <R> void register(int requestCode, FacebookCallback<R> callback, ResultBuilder<R> builder) {
        registrations.put(requestCode, new Registration<R>(callback, builder));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.dispatch(resultCode, data);
        return true;
    }
}
