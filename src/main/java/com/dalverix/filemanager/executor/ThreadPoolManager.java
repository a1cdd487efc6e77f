/*
 * Gives the file manager one shared background executor, created with the class and reached
 * through getInstance. execute hands a task to it and drops a null one.
 */
package com.dalverix.filemanager.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Background threads of the file manager (download records, transfer list) and its users.
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    private final ExecutorService executor;

    private ThreadPoolManager() {
        int cores = Math.max(2, Runtime.getRuntime().availableProcessors());
        // Core and maximum sizes are equal and the queue is unbounded, so at most that many
        // threads run while extra tasks wait. For example, 8 processors give 8 threads and a
        // single processor gives 2.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(cores, cores, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        // Idle threads, core ones included, end after 30 seconds.
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            executor.execute(runnable);
        }
    }
}
