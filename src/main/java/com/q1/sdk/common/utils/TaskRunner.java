package com.q1.sdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.q1.sdk.common.utils.log.LogUtils;

import java.util.concurrent.Callable;

public class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the task on the main looper after delay ms, then every period ms, until it returns true
     * or it has run times times.
     */
    public void executeTimerTaskOnMain(final Callable<Boolean> task, long delay, final long period, final int times) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            private int runs;

            @Override
            public void run() {
                boolean done;
                try {
                    done = Boolean.TRUE.equals(task.call());
                } catch (Exception e) {
                    LogUtils.e("TaskRunner", "timer task failed: " + e);
                    done = false;
                }
                if (!done && ++runs < times) {
                    handler.postDelayed(this, period);
                }
            }
        }, delay);
    }
}
