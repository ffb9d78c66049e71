/*
 * Holds one process-wide cached thread pool that background work, such as image downloads, is
 * handed to.
 */
package com.valnonor.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static ThreadPoolManager instance;
    /**
     * A cached pool starts threads as tasks arrive and reuses idle ones, so tasks do not queue
     * behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) instance = new ThreadPoolManager();
        return instance;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
