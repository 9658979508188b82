/*
 * Keeps process-wide static references to the Application and two activities, updated by lifecycle
 * callbacks that init registers. The first activity created while no main activity is held becomes
 * the main one, and the one resumed most recently becomes the top one; destroying either clears
 * it. init must run before the activities it should see are created, or both stay null until the
 * next create or resume.
 */
package com.q1.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Holds the Application and the game's activities: the first one created (the main activity) and
 * the one resumed last (the top activity).
 */
public class Q1ContextWrapper {
    private static Application sContext;
    private static Activity sMainActivity;
    private static Activity sTopActivity;

    public static void init(Application application) {
        sContext = application;
        sMainActivity = null;
        sTopActivity = null;
        // Each call to init registers another callback, and every one of them writes the same
        // static fields.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (sMainActivity == null) {
                    sMainActivity = activity;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Pausing does not clear it, so a paused activity stays top until another resumes
                // or it is destroyed.
                sTopActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (sMainActivity == activity) {
                    sMainActivity = null;
                }
                if (sTopActivity == activity) {
                    sTopActivity = null;
                }
            }
        });
    }

    public static Application getContext() {
        return sContext;
    }

    public static Activity getMainActivity() {
        return sMainActivity;
    }

    public static Activity getTopActivity() {
        return sTopActivity;
    }
}
