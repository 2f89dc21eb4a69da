// Stand-in for the card reader SDK's phone information class (sdk.comm.device.DeviceInfo): that
// SDK file is not in the tree and can't be had. CommManager logs the phone's maker and model from
// it; both come from android.os.Build.
package sdk.comm.device;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {
    public final Object callback;
    public final Context context;
    public final int major;
    public final int minor;

    public DeviceInfo(Object callback, Context context, int major, int minor) {
        this.callback = callback;
        this.context = context;
        this.major = major;
        this.minor = minor;
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }
}
