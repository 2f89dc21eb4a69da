// Stand-in for the BBPOS OTA SDK's OTAServerURLNotSetException (com.bbpos.bbdevice.ota): the real SDK can't be had here.
package com.bbpos.bbdevice.ota;

public class OTAServerURLNotSetException extends Exception {
    public OTAServerURLNotSetException() {
        super();
    }

    public OTAServerURLNotSetException(String message) {
        super(message);
    }
}
