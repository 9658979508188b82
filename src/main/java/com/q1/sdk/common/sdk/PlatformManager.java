/*
 * Keeps, for one function, which class implements each platform and the instances built from those
 * classes. Providers fill the class map with addPlatformClass before the app starts. appInit then
 * rebuilds the instance map, which findSDK, getPlatforms and every lifecycle method read.
 * Platforms get each callback in the map's iteration order, which is not fixed.
 */
package com.q1.sdk.common.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.constants.PlatformConstants;
import com.q1.sdk.common.error.CommonError;
import com.q1.sdk.common.utils.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The platforms of one function: their providers register the classes, appInit creates and starts
 * one of each, and every activity callback goes on to them.
 */
public class PlatformManager<T extends PlatformFun> implements LifecycleInterface {
    private static final String TAG = "PlatformManager";
    /**
     * One class per platform: registering the same platform again replaces its class, and a null
     * platform or class throws, since ConcurrentHashMap takes no nulls.
     */
    private final Map<PlatformConstants, Class<? extends T>> platformClasses = new ConcurrentHashMap<>();
    private final Map<PlatformConstants, T> platforms = new ConcurrentHashMap<>();

    public void addPlatformClass(PlatformConstants platform, Class<? extends T> platformClass) {
        platformClasses.put(platform, platformClass);
    }

    /**
     * A platform whose start fails is kept, and its error logged, so that the others still start.
     */
    public void appInit(CommonConfig config, Application application) {
        // Clearing first makes a second appInit replace every instance instead of keeping stale
        // ones next to the new ones.
        platforms.clear();
        for (Map.Entry<PlatformConstants, Class<? extends T>> entry : platformClasses.entrySet()) {
            T platform;
            try {
                // Needs a no-argument constructor that reflection can reach; otherwise the
                // platform is logged and left out, so findSDK returns null for it.
                platform = entry.getValue().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                LogUtils.e(TAG, "cannot create " + entry.getValue() + ": " + e);
                continue;
            }
            // Stored before its own appInit runs, which is why a platform that throws CommonError
            // stays findable.
            platforms.put(entry.getKey(), platform);
            try {
                platform.appInit(config, application);
            } catch (CommonError e) {
                LogUtils.e(TAG, entry.getKey() + " init failed: " + e.getMessage());
            }
        }
    }

    public T findSDK(PlatformConstants platform) {
        // Null for a platform that was never registered, could not be built, or is asked for
        // before appInit.
        return platforms.get(platform);
    }

    public Iterable<T> getPlatforms() {
        // A live view of the map, not a copy.
        return platforms.values();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each forwarding loop calls the platforms in turn, so one that throws stops the callback
        // from reaching the rest.
        for (T platform : platforms.values()) {
            platform.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        for (T platform : platforms.values()) {
            platform.onStart();
        }
    }

    @Override
    public void onRestart() {
        for (T platform : platforms.values()) {
            platform.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (T platform : platforms.values()) {
            platform.onResume();
        }
    }

    @Override
    public void onPause() {
        for (T platform : platforms.values()) {
            platform.onPause();
        }
    }

    @Override
    public void onStop() {
        for (T platform : platforms.values()) {
            platform.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (T platform : platforms.values()) {
            platform.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (T platform : platforms.values()) {
            platform.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (T platform : platforms.values()) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        for (T platform : platforms.values()) {
            platform.onWindowFocusChanged(hasFocus);
        }
    }
}
