package com.nordevan.statistics.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the statistics threads "statistics-task-N" so they show in thread dumps. */
class NameFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "statistics-task-" + count.incrementAndGet());
    }
}
