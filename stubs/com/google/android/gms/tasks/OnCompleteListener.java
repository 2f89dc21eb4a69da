// Stand-in for com.google.android.gms.tasks.OnCompleteListener (Google Play services Tasks): the real library
// can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.android.gms.tasks;

/**
 * Called when a task completes, whatever the outcome.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
