/*
 * One eagerly built singleton owns a fixed pool of two threads with an unbounded queue. init and
 * doDestroy are synchronized and do nothing when repeated, and clearing the field lets init build
 * a fresh pool later.
 */
package com.alnenor.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's worker threads: init() starts them, doDestroy() ends them.
 */
public class ExecuteTaskManager {

    private static final ExecuteTaskManager INSTANCE = new ExecuteTaskManager();
    private ThreadPoolExecutor executor;

    public static ExecuteTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(2, 2, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            executor.prestartAllCoreThreads();
        }
    }

    public synchronized void doDestroy() {
        if (executor != null) {
            // Interrupts the running tasks and drops those still queued.
            executor.shutdownNow();
            executor = null;
        }
    }
}
