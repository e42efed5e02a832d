/*
 * Lazily creates one shared fixed-size thread pool; because init is synchronized, concurrent first
 * calls cannot create two pools.
 */
package com.jalnorio.webkit.baselib.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 全局后台线程池
 */
public class ThreadManager {
    private static ExecutorService sExecutor;

    /**
     * 只在第一次调用时创建线程池，之后的调用保留原来的
     */
    public static synchronized void init() {
        if (sExecutor == null) {
            // On a device that reports 8 processors this makes a pool of 9 threads.
            sExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() + 1);
        }
    }
}
