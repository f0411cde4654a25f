/*
 * Stores a task's outcome under one lock: each setter marks the task complete and keeps either a
 * result or an exception, and any second call of either setter throws.
 */
package impl;

import app.tasks.Task;

/**
 * Holds the state of a task: finished once, with a result or an exception.
 */
public final class TaskImpl<TResult> extends Task<TResult> {

    public final Object lock = new Object();
    public boolean complete;
    public TResult result;
    public Exception exception;

    public void setResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            // A null result is allowed, so complete, not result, tells whether the task has
            // finished.
            this.result = result;
        }
    }

    public void setException(Exception exception) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.exception = exception;
        }
    }
}
