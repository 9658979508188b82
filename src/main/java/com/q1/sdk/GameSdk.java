/*
 * Runs as a single instance. appInit stores the config and resets Q1ContextWrapper. On the first
 * call only, it adds the three report interceptors and starts OnlineTimeManager; it then hands the
 * config to the ad, login and share managers. Each activity callback is fanned out to the same
 * four modules in a fixed order: ad, login, share, then online time.
 */
package com.q1.sdk;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.reporter.ReportApi;
import com.q1.sdk.ad.AdPlatformManager;
import com.q1.sdk.common.config.CommonConfig;
import com.q1.sdk.common.sdk.LifecycleInterface;
import com.q1.sdk.login.LoginPlatformManager;
import com.q1.sdk.report.heart.OnlineTimeManager;
import com.q1.sdk.report.interceptor.BlackListCheckInterceptor;
import com.q1.sdk.report.interceptor.CoolingReportInterceptor;
import com.q1.sdk.report.interceptor.FormatCheckInterceptor;
import com.q1.sdk.share.SharePlatformManager;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK's start: the game calls appInit from its Application, and each activity callback from
 * its Activity. The platforms were registered before by their providers.
 */
public class GameSdk implements LifecycleInterface {
    private static final GameSdk INSTANCE = new GameSdk();
    private final List<LifecycleInterface> modules = Arrays.asList(AdPlatformManager.getInstance(),
            LoginPlatformManager.getInstance(), SharePlatformManager.getInstance(), OnlineTimeManager.getInstance());
    /**
     * Guarded by appInit being synchronized. It is set once the interceptors exist, so a later
     * appInit adds no duplicates.
     */
    private boolean mStarted;

    public static GameSdk getInstance() {
        return INSTANCE;
    }

    /**
     * The report interceptors and the heartbeat are set up once per process; the platforms are
     * created anew with this config.
     */
    public synchronized void appInit(CommonConfig config, Application application) {
        CommonConfig.setConfig(config);
        // Called on every appInit, so the main and top activity are cleared and another set of
        // lifecycle callbacks is registered.
        Q1ContextWrapper.init(application);
        if (!mStarted) {
            // Registration order is chain order: the blacklist check runs first, then cooling,
            // then the format check, and only then is the request sent.
            ReportApi.addInterceptor(new BlackListCheckInterceptor());
            ReportApi.addInterceptor(new CoolingReportInterceptor());
            ReportApi.addInterceptor(new FormatCheckInterceptor());
            // The heartbeat starts on the first appInit only, before any platform has been
            // created.
            OnlineTimeManager.getInstance().start();
            mStarted = true;
        }
        AdPlatformManager.getInstance().appInit(config, application);
        LoginPlatformManager.getInstance().appInit(config, application);
        SharePlatformManager.getInstance().appInit(config, application);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // GameActivity in the example forwards only onCreate, onResume, onPause, onNewIntent and
        // onActivityResult. The other callbacks reach the modules only if the host calls them.
        for (LifecycleInterface module : modules) {
            module.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        for (LifecycleInterface module : modules) {
            module.onStart();
        }
    }

    @Override
    public void onRestart() {
        for (LifecycleInterface module : modules) {
            module.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (LifecycleInterface module : modules) {
            module.onResume();
        }
    }

    @Override
    public void onPause() {
        for (LifecycleInterface module : modules) {
            module.onPause();
        }
    }

    @Override
    public void onStop() {
        for (LifecycleInterface module : modules) {
            module.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (LifecycleInterface module : modules) {
            module.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (LifecycleInterface module : modules) {
            module.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (LifecycleInterface module : modules) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        for (LifecycleInterface module : modules) {
            module.onWindowFocusChanged(hasFocus);
        }
    }
}
