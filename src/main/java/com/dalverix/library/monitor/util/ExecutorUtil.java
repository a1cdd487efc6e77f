/*
 * Runs tasks on one shared thread pool that is created lazily on the first execute call.
 */
package com.dalverix.library.monitor.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorUtil {
    private static ExecutorService sExecutorService;

    private ExecutorUtil() {
    }

    public static synchronized void execute(Runnable command) {
        if (sExecutorService == null) {
            // SynchronousQueue holds no tasks, so a sixth task submitted while five threads are
            // busy is rejected by AbortPolicy with RejectedExecutionException. Threads above the
            // single core thread end after 60 seconds idle.
            sExecutorService = new ThreadPoolExecutor(1, 5,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    new ThreadPoolExecutor.AbortPolicy());
        }
        sExecutorService.execute(command);
    }
}
