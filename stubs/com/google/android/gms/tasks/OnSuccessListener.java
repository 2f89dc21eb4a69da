// Stand-in for com.google.android.gms.tasks.OnSuccessListener (Google Play services Tasks): the real library
// can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.android.gms.tasks;

/**
 * Called with the result when a task succeeds.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
