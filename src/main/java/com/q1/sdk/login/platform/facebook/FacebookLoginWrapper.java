/*
 * Runs a login action only once the Facebook app's platform content provider answers a query for
 * its supported protocol versions. startFacebookLoginChecking probes that provider through
 * fetchAllAvailableProtocolVersionsForAppInfo and runs the action at once when rows come back or
 * when the app cannot be launched. Otherwise it launches the app, brings the calling activity back
 * to the front, and polls the provider on a main-thread timer from TaskRunner until a version row
 * appears, then runs the action. The activity and action are captured by the timer callable; the
 * class keeps no other state besides its constants.
 */
package com.q1.sdk.login.platform.facebook;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import com.q1.sdk.common.utils.TaskRunner;
import com.q1.sdk.common.utils.log.LogUtils;

import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * Facebook登录包装器
 */
public class FacebookLoginWrapper {
    private static final String TAG = "FacebookLoginWrapper";

    /**
     * Facebook app 包名
     */
    private static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";



    /**
     * 开始facebook登录检察
     *
     * @param activity    当前页面
     * @param loginAction 登录的动作
     */
    public static void startFacebookLoginChecking(final Activity activity, final Runnable loginAction) {
        // 是否有Facebook app
        // An empty set means the provider could not be resolved, could not be queried or returned
        // no rows. All three count as the app not being detected.
        boolean hasDetectedApp = fetchAllAvailableProtocolVersionsForAppInfo(activity).size() > 0;

        // 未检测到app
        boolean needRunDelayedTask = false;
        // With no launch intent (app not installed), needRunDelayedTask stays false and
        // loginAction runs at once below.
        if (!hasDetectedApp) {
            LogUtils.d(TAG, "未检测到Facebook app，尝试启动它");
            PackageManager packageManager = activity.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage(FACEBOOK_PACKAGE_NAME);
            if (launchIntent != null) {
                try {
                    activity.startActivity(launchIntent);
                    LogUtils.d(TAG, "成功启动Facebook app");
                    // 再切回当前页面
                    Intent intent = new Intent(activity, activity.getClass());
                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this activity
                    // class in the task to the front instead of stacking a new copy on top of the
                    // Facebook app.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                    LogUtils.d(TAG, "返回应用 app");
                    // 启动了app，需要延迟执行任务
                    needRunDelayedTask = true;
                } catch (Exception e) {
                    // If either startActivity call throws, needRunDelayedTask stays false, so the
                    // action runs straight away without waiting for the provider.
                    LogUtils.e(TAG, "start activity failed intent = "+launchIntent+", error msg = "+ e.getMessage());
                }
            }
        }

        // 走正常的流程
        if (!needRunDelayedTask) {
            // A null action is only logged on this direct path; the timer path instead skips it
            // and still returns true.
            if (loginAction == null) {
                LogUtils.e(TAG, "loginAction 为空");
                return;
            }
            LogUtils.d(TAG, "走正常的流程");
            loginAction.run();
            return;
        }

        /**
         * 因为启动Facebook app 需要时间，所有需要使用定时器检测
         */
        TaskRunner.getInstance().executeTimerTaskOnMain(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                // Each tick re-probes the provider. It returns false while no version row is
                // found, then runs loginAction and returns true.
                LogUtils.d(TAG, "开始获取Facebook app信息");
                // Each tick builds and queries a fresh set, so no result carries over between
                // ticks.
                boolean hasDetectedApp = fetchAllAvailableProtocolVersionsForAppInfo(activity).size() > 0;

                if (!hasDetectedApp) {
                    LogUtils.d(TAG, "没有获取到Facebook app信息");
                    return false;
                }
                LogUtils.d(TAG, "获取到Facebook app信息，开始走正常流程");
                //走正常的流程
                if (loginAction != null) {
                    loginAction.run();
                }
                return true;
            }
        }, 0, 20, 20);
    }

    /**
     * Collects the integer "version" column from the provider's /versions path into a TreeSet, so
     * duplicates collapse and values are sorted ascending. Callers only test whether it is empty.
     * It returns an empty set rather than null on every handled failure.
     */
    private static TreeSet<Integer> fetchAllAvailableProtocolVersionsForAppInfo(Activity activity) {
        String contentProviderBase ="content://com.facebook.katana.provider.PlatformProvider";

        TreeSet<Integer> allAvailableVersions = new TreeSet<Integer>();
        Cursor c = null;
        ContentResolver contentResolver = activity.getContentResolver();
        final String[] projection = new String[]{PROJECTION_VERSION_COLUMN};
        Uri uri = Uri
                .parse(contentProviderBase + "/" + "versions");
        try {
            PackageManager pm = activity.getPackageManager();
            ProviderInfo providerInfo = null;
            try {
                  // resolveContentProvider yields null when no installed package declares this
                  // authority, and then the query is skipped entirely.
                  providerInfo = pm.resolveContentProvider("com.facebook.katana.provider.PlatformProvider", 0);
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "Failed to query content resolver."+e.getMessage());
            }
            if (providerInfo != null) {
                try {
                    // On any of the three caught exceptions c stays null, so no rows are read and
                    // the set stays empty.
                    c = contentResolver.query(uri, projection, null, null, null);
                } catch (NullPointerException e) {
                    LogUtils.e(TAG, "Failed to query content resolver.");
                } catch (SecurityException e) {
                    LogUtils.e(TAG, "Failed to query content resolver.");
                } catch (IllegalArgumentException e) {
                    LogUtils.e(TAG, "Failed to query content resolver.");
                }
                if (c != null) {
                    while (c.moveToNext()) {
                        int version = c.getInt(c.getColumnIndex(PROJECTION_VERSION_COLUMN));
                        allAvailableVersions.add(version);
                    }
                }
            }
        } finally {
            // The finally block closes the cursor even if reading a row throws.
            if (c != null) {
                c.close();
            }

        }
        return allAvailableVersions;
    }

    /**
     * 版本信息
     */
    private static final String PROJECTION_VERSION_COLUMN = "version";
}
