/*
 * Holds one process-wide set of executors, created when the class loads: a background
 * ExecutorService and a main executor, both built by ExecutorFactory, and an executor that runs
 * each task at once on the calling thread. Only the background executor has a static getter; the
 * others are read through instance.
 */
package app.tasks;

import impl.ExecutorFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors
{
    public static final TaskExecutors instance = new TaskExecutors();

    public final ExecutorService backgroundExecutor;

    public final Executor immediateExecutor;

    public final Executor mainExecutor;


    public TaskExecutors()
    {
        backgroundExecutor = ExecutorFactory.newBackgroundExecutor();
        immediateExecutor = new ImmediateExecutor();
        mainExecutor = ExecutorFactory.newMainExecutor();
    }

    public static ExecutorService getBackgroundExecutor() {
        return instance.backgroundExecutor;
    }

    // Runs the task directly on the calling thread
    public static final class ImmediateExecutor
            implements Executor
    {

        @Override
        public final void execute(Runnable runnable) {
            runnable.run();
        }

    }

}
