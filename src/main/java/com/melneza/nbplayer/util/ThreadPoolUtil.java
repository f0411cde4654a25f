/*
 * Runs tasks on a fixed pool of twice the processor count plus one threads, so a 4-core device
 * gets 9. Tasks beyond that wait in the pool's unbounded queue instead of starting new threads.
 */
package com.melneza.nbplayer.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for network and database work started from the UI.
 */
public final class ThreadPoolUtil implements Executor {
    private static final ThreadPoolUtil instance = new ThreadPoolUtil();
    private final ExecutorService pool =
            Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);

    public static ThreadPoolUtil getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
