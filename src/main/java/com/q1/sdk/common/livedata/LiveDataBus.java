/*
 * Keeps a map from key to BusData, made on the first with() call for a key and shared by every
 * later caller. The Class argument only fixes T, and nothing checks that callers of one key agree
 * on it.
 */
package com.q1.sdk.common.livedata;

import android.os.Handler;
import android.os.Looper;

import com.q1.common.androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One channel per key between modules: a value posted reaches every observer on the main thread,
 * and an observer that comes later gets the last value posted.
 */
public class LiveDataBus {
    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, BusData<?>> channels = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads asking for a new key get one BusData, not two.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> BusData<T> with(String key, Class<T> type) {
        if (!channels.containsKey(key)) {
            channels.put(key, new BusData<T>());
        }
        return (BusData<T>) channels.get(key);
    }

    public static class BusData<T> {
        private final List<Observer<T>> observers = new CopyOnWriteArrayList<>();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Volatile because postValue's runnable writes these on the main thread while
         * observeForever may read them from another thread.
         */
        private volatile boolean hasValue;
        private volatile T value;

        public void observeForever(final Observer<T> observer) {
            observers.add(observer);
            if (hasValue) {
                final T last = value;
                // Replay is posted rather than called inline, so the observer always hears on the
                // main thread, even when it registers from a background thread.
                mainHandler.post(() -> observer.onChanged(last));
            }
        }

        public void postValue(final T value) {
            mainHandler.post(() -> {
                BusData.this.value = value;
                hasValue = true;
                // CopyOnWriteArrayList lets an observer register during this loop without error;
                // the newcomer is left out of this pass.
                for (Observer<T> observer : observers) {
                    observer.onChanged(value);
                }
            });
        }
    }
}
