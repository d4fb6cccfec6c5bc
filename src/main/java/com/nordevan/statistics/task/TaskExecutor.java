/*
 * A shared thread-pool singleton built on ThreadPoolExecutor, created lazily under a class lock on
 * the first getInstance() call.
 */
package com.nordevan.statistics.task;

import com.nordevan.statistics.utils.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor extends ThreadPoolExecutor {

    private static final int maxPoolSize = Runtime.getRuntime().availableProcessors() + 1;
    private static TaskExecutor instance;

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    // The pool has two core threads, a maximum of one more than the processor
                    // count, a 30-second keep-alive and an unbounded FIFO queue.
                    // allowCoreThreadTimeOut lets even the core threads exit after 30 idle
                    // seconds, so an idle pool holds no threads.
                    instance = new TaskExecutor(
                            2,
                            maxPoolSize,
                            30L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            new NameFactory());
                    instance.allowCoreThreadTimeOut(true);
                }
            }
        }
        return instance;
    }

    private TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        // A rejected task is only logged and then dropped: the caller gets no exception and the
        // task never runs.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                LogUtils.error("Task rejected, too many task!");
            }
        });
    }
}
