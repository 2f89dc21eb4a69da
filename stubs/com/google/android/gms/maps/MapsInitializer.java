// Stand-in for com.google.android.gms.maps.MapsInitializer (Google Maps Android API): the real library
// can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/**
 * Prepares the maps classes before a map is made; the stand-in map needs nothing loaded.
 */
public final class MapsInitializer {

    private static boolean initialized;

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        initialized = true;
        return ConnectionResult.SUCCESS;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
