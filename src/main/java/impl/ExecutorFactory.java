/*
 * Builds two executors: an unbounded cached thread pool for background work and an executor that
 * runs on the main thread.
 */
package impl;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorFactory {

    public static ExecutorService newBackgroundExecutor() {
        // Threads are created on demand and reused, and idle ones are dropped after a timeout.
        return Executors.newCachedThreadPool();
    }

    // Posts each runnable to the main thread's looper.
    public static Executor newMainExecutor() {
        Handler handler = new Handler(Looper.getMainLooper());
        return handler::post;
    }
}
