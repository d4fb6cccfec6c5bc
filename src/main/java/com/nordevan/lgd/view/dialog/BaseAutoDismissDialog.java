/*
 * Dismisses the dialog 20 seconds after each start. onStart schedules a one-shot task on a
 * single-thread scheduler. onStop cancels the task and shuts the scheduler down, so the next
 * onStart has to build a fresh scheduler.
 */
package com.nordevan.lgd.view.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * @desc 显示20秒后自动隐藏的Dialog
 */

public abstract class BaseAutoDismissDialog extends BaseCenterDialog {

    private ScheduledFuture dismissTask;
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    BaseAutoDismissDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        dismissTask = executor.schedule(new Runnable() {
            @Override
            public void run() {
                // The task runs on the scheduler's own thread, so dismiss is posted through
                // decorView, which BaseCenterDialog sets in onCreate.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        }, 20, TimeUnit.SECONDS);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dismissTask != null) {
            dismissTask.cancel(false);
        }
        executor.shutdown();
    }
}
