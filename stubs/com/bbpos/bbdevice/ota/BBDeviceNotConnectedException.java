// Stand-in for the BBPOS OTA SDK's BBDeviceNotConnectedException (com.bbpos.bbdevice.ota): the real SDK can't be had here.
package com.bbpos.bbdevice.ota;

public class BBDeviceNotConnectedException extends Exception {
    public BBDeviceNotConnectedException() {
        super();
    }

    public BBDeviceNotConnectedException(String message) {
        super(message);
    }
}
