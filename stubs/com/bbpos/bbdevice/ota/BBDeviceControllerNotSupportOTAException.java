// Stand-in for the BBPOS OTA SDK's BBDeviceControllerNotSupportOTAException (com.bbpos.bbdevice.ota): the real SDK can't be had here.
package com.bbpos.bbdevice.ota;

public class BBDeviceControllerNotSupportOTAException extends Exception {
    public BBDeviceControllerNotSupportOTAException() {
        super();
    }

    public BBDeviceControllerNotSupportOTAException(String message) {
        super(message);
    }
}
