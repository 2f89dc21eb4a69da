// Stand-in for com.google.android.gms.common.GoogleApiAvailability (Google Play services): the real
// library can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.android.gms.common;

import android.content.Context;

/**
 * Tells whether Play services can be used. The services the app calls (Firebase messaging and
 * instance ids) are the stand-ins compiled into the app, so they are always there.
 */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context");
        }
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED;
    }
}
