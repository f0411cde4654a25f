/*
 * Contract for an object that receives a finished Task through onComplete and can be stopped
 * through cancel.
 */
package app.tasks;

public interface CancellableTask<TResult>
{
    void onComplete(Task<TResult> task);
    void cancel();
}
