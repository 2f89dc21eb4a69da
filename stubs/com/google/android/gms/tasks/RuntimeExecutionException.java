// Stand-in for com.google.android.gms.tasks.RuntimeExecutionException (Google Play services Tasks):
// the real library can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.android.gms.tasks;

/**
 * Thrown by Task.getResult when the task failed; the cause is the task's exception.
 */
public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
