// Stand-in for com.google.android.gms.maps.CameraUpdate (Google Maps Android API): the real library
// can't be had here, so this plain stand-in is compiled into the app instead.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * A change of camera, applied to the map's current camera by moveCamera or animateCamera.
 */
public final class CameraUpdate {

    interface Change {
        CameraPosition apply(CameraPosition current);
    }

    private final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }

    CameraPosition applyTo(CameraPosition current) {
        return change.apply(current);
    }
}
