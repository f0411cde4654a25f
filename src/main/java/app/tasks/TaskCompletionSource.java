/*
 * Lets the caller complete a Task by hand. Each source owns one TaskImpl, hands it out as a Task,
 * and forwards setResult and setException to it.
 */
package app.tasks;

import impl.TaskImpl;

public class TaskCompletionSource<TResult>
{
    public final TaskImpl<TResult> task = new TaskImpl<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setException(Exception exception) {
        task.setException(exception);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }
}
