/*
 * Decides when a Facebook feed share may run. It asks the Facebook app's content provider for its
 * protocol versions and, if none come back, tries to launch the app and then bring the caller's
 * activity back to the front. When that launch succeeds, a main-thread timer task runs the share
 * action once versions appear; otherwise the action runs at once. The provider is queried afresh
 * on every check, and nothing is cached between calls.
 */
package com.q1.sdk.share.platform.facebook;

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

public class FacebookShareWrapper {
    private static final String TAG = "FacebookShareWrapper";
    private static final String FACEBOOK_PACKAGE_NAME = "com.facebook.katana";

    /**
     * 启动Facebook app定时器检测获取protocol版本，等有结果后，再进行share分享
     * 如果没有protocol版本信息，判断facebook app是否安装（后台）
     * 如果facebook app安装了，则启动它并返回应用
     * 如果没有安装，按正常流程走
     */
    public static void startFacebookShareChecking(Activity activity, Runnable shareAction) {
        // An empty set means the provider was not found, a lookup failed, or the query returned no
        // rows.
        TreeSet<Integer> availableVersions = fetchAllAvailableProtocolVersionsForAppInfo(activity);
        boolean needRunDelayedTask = false;

        if (availableVersions.size() <= 0) {
            LogUtils.d(TAG, "未检测到Facebook app，尝试启动它");
            // getLaunchIntentForPackage returns null when the package is not installed; in that
            // case the share runs straight away.
            PackageManager packageManager = activity.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(FACEBOOK_PACKAGE_NAME);
            if (intent != null) {
                try {
                    activity.startActivity(intent);
                    LogUtils.d(TAG, "成功启动Facebook app");
                    // Launching Facebook brings it to the front. This second intent, with
                    // REORDER_TO_FRONT, moves an existing instance of the caller's activity class
                    // back to the top instead of stacking a new one.
                    Intent returnIntent = new Intent(activity, activity.getClass());
                    returnIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(returnIntent);
                    LogUtils.d(TAG, "返回应用 app");
                    // Only a launch sequence that completes without an exception switches to the
                    // delayed path.
                    needRunDelayedTask = true;
                } catch (Exception e) {
                    LogUtils.e(TAG, "start activity failed intent = "
                            + intent + ", error msg = " + e.getMessage());
                }
            }
        }

        // Either versions were found or no launch happened, so the share runs now on the calling
        // thread.
        if (!needRunDelayedTask) {
            if (shareAction == null) {
                LogUtils.e(TAG, "shareAction 为空");
                return;
            }
            LogUtils.d(TAG, "走正常的流程");
            shareAction.run();
            return;
        }

        // Each timer run re-queries the provider. It returns true after running the share and
        // false while no versions have appeared; TaskRunner interprets the 0, 20 and 20 arguments.
        TaskRunner.getInstance().executeTimerTaskOnMain(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                LogUtils.d(TAG, "开始获取Facebook app信息");
                TreeSet<Integer> availableVersions = fetchAllAvailableProtocolVersionsForAppInfo(activity);
                if (!availableVersions.isEmpty()) {
                    LogUtils.d(TAG, "获取到Facebook app信息，开始走正常流程");

                    if (shareAction != null) {
                        shareAction.run();
                    }
                    return true;
                }
                LogUtils.d(TAG, "没有获取到Facebook app信息");
                return false;
            }
        }, 0L, 20L, 20);
    }

    /**
     * Collects the version column from Facebook's PlatformProvider into a sorted set without
     * duplicates. It returns an empty set, never null, when the provider is absent or a caught
     * lookup exception occurs.
     */
    private static TreeSet<Integer> fetchAllAvailableProtocolVersionsForAppInfo(Activity activity) {
        TreeSet<Integer> allAvailableProtocolVersions = new TreeSet<>();
        ContentResolver contentResolver = activity.getContentResolver();
        String[] projection = {"version"};
        Uri uri = Uri.parse("content://com.facebook.katana.provider.PlatformProvider/versions");
        Cursor cursor = null;
        try {
            PackageManager packageManager = activity.getPackageManager();
            ProviderInfo contentProviderInfo = null;
            try {
                // A null ProviderInfo means the provider is not installed, and the query is
                // skipped.
                contentProviderInfo = packageManager.resolveContentProvider("com.facebook.katana.provider.PlatformProvider", 0);
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "Failed to query content resolver." + e.getMessage());
            }

            if (contentProviderInfo != null) {
                try {
                    // query may return null, which leaves the set empty.
                    cursor = contentResolver.query(uri, projection, null, null, null);
                } catch (NullPointerException | SecurityException | IllegalArgumentException e) {
                    LogUtils.e(TAG, "Failed to query content resolver.");
                }

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int version = cursor.getInt(cursor.getColumnIndex("version"));
                        allAvailableProtocolVersions.add(version);
                    }
                }
            }
        } finally {
            // The cursor is closed on every path, including when reading rows throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return allAvailableProtocolVersions;
    }
}
