package com.melneza.nbplayer.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work off the main thread (service start, parsing, database saves, UDP sends).
 */
public final class BackgroundExecutor implements Executor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }
}
