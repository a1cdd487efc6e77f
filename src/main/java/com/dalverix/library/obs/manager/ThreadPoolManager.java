/*
 * Runs submitted tasks on one shared fixed-size thread pool that getInstance creates lazily. The
 * pool has as many threads as twice the processor count plus one, and its maximum equals its core
 * size, so it never grows. Extra tasks wait in an unbounded LinkedBlockingQueue, and AbortPolicy
 * handles rejected tasks. Threads come from DefaultThreadFactory, which names them from a label, a
 * per-factory pool number and a per-thread counter, and makes them non-daemon with normal
 * priority.
 */
package com.dalverix.library.obs.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    public ThreadPoolExecutor executor;

    // 最大线程数
    public int maximumPoolSize;
    // 核心线程数量大小
    public int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    // 保持线程池存活的时间
    public long keepAliveTime = 1;
    // 时间单位
    public TimeUnit unit = TimeUnit.MILLISECONDS;

    //1、单例设计模式(懒汉式)与线程安全
    public static volatile ThreadPoolManager instance;

    /**
     * The first null check skips the lock once the instance exists. The second check inside the
     * lock makes sure that two threads racing past the first check create only one instance
     * through this method.
     */
    public static ThreadPoolManager getInstance() {
        //为了提高效率
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    /**
     * Setting the maximum equal to the core size fixes the thread count; with 4 processors both
     * are 4 * 2 + 1 = 9. The 1 ms keep-alive only affects threads above the core size, and this
     * pool has none.
     */
    public ThreadPoolManager(){
        //线程池
        maximumPoolSize = corePoolSize;
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new LinkedBlockingQueue(),
                new DefaultThreadFactory(Thread.NORM_PRIORITY,"link-feeling"),
                new ThreadPoolExecutor.AbortPolicy());
    }

    //1、执行任务 (用户使用)
    public void execute(Runnable runnable) {
        //防止用执行任务的时候null
        if (executor == null) {
            // The executor field is public and writable, so if it has been cleared a new pool with
            // the same sizes is built before the task is submitted.
            executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                    TimeUnit.SECONDS, new LinkedBlockingQueue(),
                    new DefaultThreadFactory(Thread.NORM_PRIORITY,"link-feeling"),
                    new ThreadPoolExecutor.AbortPolicy());
        }
        // Null tasks are dropped silently; ThreadPoolExecutor.execute would throw
        // NullPointerException for them.
        if (runnable == null) return;
        executor.execute(runnable);
    }

    //2、移除任务
    public void remove(Runnable runnable) {
        if (runnable == null) return;
        // ThreadPoolExecutor.remove only takes a task out of the queue before it starts, so a task
        // that is already running keeps running.
        executor.remove(runnable);
    }

    /**
     * poolNumber is static, so every factory gets its own number, while threadNumber counts within
     * one factory; the first factory labelled "link-feeling" names its first thread
     * "link-feeling1-thread-1".
     */
    public static class DefaultThreadFactory implements ThreadFactory {

        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;
        public final int priority;

        public DefaultThreadFactory(int priority, String label) {
            this.priority = priority;
            group = Thread.currentThread().getThreadGroup();
            namePrefix = label + poolNumber.getAndIncrement() +
                    "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 asks for the platform default.
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit the daemon flag of the thread that creates them, so it is
            // cleared here to keep every worker non-daemon.
            if (t.isDaemon())
                t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }

}
