// Stand-in for the BBPOS OTA SDK's NoInternetConnectionException (com.bbpos.bbdevice.ota): the real SDK can't be had here.
package com.bbpos.bbdevice.ota;

public class NoInternetConnectionException extends Exception {
    public NoInternetConnectionException() {
        super();
    }

    public NoInternetConnectionException(String message) {
        super(message);
    }
}
