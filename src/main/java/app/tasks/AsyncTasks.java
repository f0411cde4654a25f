/*
 * Runs a Callable in the background: callAsync passes it, with the shared background executor from
 * TaskExecutors, to one static CallableRunner and returns the Task that the runner produces.
 */
package app.tasks;

import impl.CallableRunner;

import java.util.concurrent.Callable;

public class AsyncTasks {

    public static CallableRunner callRunner = new CallableRunner();

    public static <TResult> Task<TResult> callAsync(Callable<TResult> callable) {
        return callRunner.call(TaskExecutors.getBackgroundExecutor(), callable);
    }
}
