// Stand-in for com.google.android.gms.tasks.OnFailureListener (Google Play services Tasks): the real library
// can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.android.gms.tasks;

/**
 * Called with the exception when a task fails.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
