/*
 * Hands tasks to one ThreadPoolExecutor that the first execute call creates; execute is
 * synchronized so two first calls cannot make two pools.
 */
package com.melnotor.smarttrain.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that is built on its first task; keepAliveTime is in milliseconds.
 */
public class ThreadPoolProxy {

    private final int corePoolSize;
    private final int maximumPoolSize;
    private final long keepAliveTime;
    private ThreadPoolExecutor executor;

    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        this.corePoolSize = corePoolSize;
        this.maximumPoolSize = maximumPoolSize;
        this.keepAliveTime = keepAliveTime;
    }

    public synchronized void execute(Runnable task) {
        if (executor == null) {
            // Unbounded queue: once corePoolSize threads are busy, tasks wait and no thread past
            // corePoolSize starts. Invalid sizes throw here on the first task, not in the
            // constructor.
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        }
        executor.execute(task);
    }
}
