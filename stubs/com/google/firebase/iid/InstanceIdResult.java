// Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase instance ids): the real library
// can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.firebase.iid;

/**
 * The app's instance id and its push registration token.
 */
public interface InstanceIdResult {
    String getId();

    String getToken();
}
