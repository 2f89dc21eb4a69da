// Stand-in for the BBPOS OTA SDK's BBDeviceControllerNotSetException (com.bbpos.bbdevice.ota): the real SDK can't be had here.
package com.bbpos.bbdevice.ota;

public class BBDeviceControllerNotSetException extends Exception {
    public BBDeviceControllerNotSetException() {
        super();
    }

    public BBDeviceControllerNotSetException(String message) {
        super(message);
    }
}
