// Stand-in for the BBPOS device layer's host interface (com.bbpos.bbdevice001.DeviceHost): the
// real SDK can't be had here. What the project's audio sender needs from the controller that
// owns it: the context and a way to report a warning.
package com.bbpos.bbdevice001;

import android.content.Context;

public interface DeviceHost {
    Context getContext();

    void reportWarning(WarningType type, String message);

    enum WarningType {
        VOLUME_WARNING_NOT_ACCEPTED
    }
}
