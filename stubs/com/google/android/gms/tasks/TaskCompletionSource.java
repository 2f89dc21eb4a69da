// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (Google Play services Tasks): the
// real library can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.android.gms.tasks;

/**
 * Makes a Task and completes it: with a result, an exception, or cancellation.
 */
public class TaskCompletionSource<TResult> {

    private final CompletableTask<TResult> task = new CompletableTask<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!task.complete(result, null, false)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetResult(TResult result) {
        return task.complete(result, null, false);
    }

    public void setException(Exception e) {
        if (!task.complete(null, e, false)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetException(Exception e) {
        return task.complete(null, e, false);
    }
}
