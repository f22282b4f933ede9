/*
 * Provides one executor shared by the app: execute queues work, and remve drops work that has not
 * started yet.
 */
package net.welvetec.mixin.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 公共线程池
 */
public class ThreadPool {

    /**
     * Four fixed threads with an unbounded queue, so extra tasks wait in line instead of creating
     * threads or being rejected.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4,
            30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static {
        // Even the core threads stop after 30 idle seconds.
        executor.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    /**
     * 移除还没开始的任务；已在运行的不受影响
     */
    public static void remve(Runnable runnable) {
        executor.remove(runnable);
    }
}
