/*
 * Counts seconds the app spends resumed and, separately, the part of that time spent logged in,
 * then reports both as an "onlineTime" event and resets them. A background loop started by start()
 * adds two seconds per two-second tick while onResume has set mResume, and reports once the app
 * total reaches HEARTBEAT_TIME. onPause clears the flag and reports whatever has built up. Both
 * paths report through the same synchronized method, so a tick and a pause report cannot
 * interleave.
 */
package com.q1.sdk.report.heart;

import android.content.Intent;
import android.os.Bundle;

import com.q1.sdk.common.sdk.LifecycleInterface;
import com.q1.sdk.common.utils.log.LogUtils;
import com.q1.sdk.report.ReportApi;
import com.q1.sdk.report.data.EventParams;
import com.q1.sdk.report.data.GameDataManager;
import com.q1.sdk.report.stand.LoginStand;

/**
 * @Description: 游戏在线时长信息
 */
public class OnlineTimeManager implements LifecycleInterface, Runnable {
    /**
     * Same units as the counters, which grow by 2 per roughly two-second tick, so 150 resumed
     * ticks, about five minutes, trigger a report.
     */
    private static final long HEARTBEAT_TIME = 300;
    private volatile long roleOnlineTime = 0; // 游戏在线时长
    private volatile long appOnlineTime = 0; // 游戏启动时长
    /**
     * Only decides whether roleOnlineTime grows on a tick; it is set from outside through
     * setLogin.
     */
    private volatile boolean login; //是否已经登录
    private volatile boolean mResume = false;

    /**
     * Holder idiom: class initialization creates the single instance on the first getInstance
     * call.
     */
    private static final class InstanceHolder {
        private static final OnlineTimeManager ONLINE_TIME_MANAGER = new OnlineTimeManager();
    }

    public static OnlineTimeManager getInstance() {
        return InstanceHolder.ONLINE_TIME_MANAGER;
    }

    private OnlineTimeManager() {
    }

    /**
     * 心跳线程
     */
    public void start() {
        try {
            // Each call starts another thread running the same loop over the shared counters.
            new Thread(this).start();
        } catch (Exception e) {
            LogUtils.e("OnlineTimeManager " + e.getMessage());
        }
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        mResume = true;
    }

    @Override
    public void onPause() {
        // Clearing the flag first stops further ticks from counting before the pending time is
        // flushed.
        mResume = false;
        reportOnlineTimeInternal();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void run() {
        // Exceptions, interruption included, are swallowed by the catch, so this loop never ends.
        while (true) {
            try {
                // While paused, poll once a second instead of counting.
                if (!mResume) {
                    Thread.sleep(1000);
                    continue;
                }
                //每2秒累计一次时长，达到HEARTBEAT_TIME时上报
                synchronized (this) {
                    appOnlineTime += 2;
                    if (login) {
                        roleOnlineTime += 2;
                    }
                    // Example: with login true from the start, the 150th tick brings both counters
                    // to 300, sends "AppOnline=300;GameOnline=300" and resets them to 0.
                    if (appOnlineTime >= HEARTBEAT_TIME) {
                        reportOnlineTimeInternal();
                    }
                }
                Thread.sleep(2000);
            } catch (Exception e) {
                //忽略异常，继续循环
            }
        }
    }

    /**
     * 上报游戏时长
     */
    private synchronized void reportOnlineTimeInternal() {
        // When nothing has accumulated, for example on a pause right after a heartbeat report, no
        // event is sent.
        if (roleOnlineTime == 0 && appOnlineTime == 0) {
            LogUtils.i("OnlineTimeManager:reportOnlineTimeInternal, all onlineTime is 0");
            return;
        }
        ReportApi.trackUserEvent(new EventParams.Builder()
                .userId(LoginStand.getUserId())
                .roleId(GameDataManager.getInstance().getRoleId())
                .roleName(GameDataManager.getInstance().getRoleName())
                .serverId(GameDataManager.getInstance().getServerId())
                .roleLevel(GameDataManager.getInstance().getRoleLevel())
                .action("onlineTime")
                .extra("AppOnline=" + appOnlineTime + ";GameOnline=" + roleOnlineTime)
                .build());
        // The reported values are handed to GameDataManager before the counters restart from zero.
        GameDataManager.getInstance().setAppOnlineTime(appOnlineTime);
        GameDataManager.getInstance().setRoleOnlineTime(roleOnlineTime);

        roleOnlineTime = 0;
        appOnlineTime = 0;
    }
}
