// Stand-in for the card tokenizing SDK's reader update errors (com.mirivo.consumersdk.swiper.enums):
// the real SDK can't be had here. The message of the latest occurrence rides on the constant.
package com.mirivo.consumersdk.swiper.enums;

public enum SwiperUpdateError {
    SWIPER_NOT_CONNECTED,
    SWIPER_UPDATING,
    NO_UPDATE_REQUIRED,
    NO_INTERNET_CONNECTION,
    DEVICE_ERROR,
    COMMUNICATION_ERROR;

    private String errorMessage;

    /** The message of the latest occurrence of this error. */
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
