// Stand-in for the card tokenizing SDK's reader errors (com.mirivo.consumersdk.swiper.enums): the
// real SDK can't be had here. The reader's message for the latest occurrence of an error rides
// on the constant (getExceptionMessage), as in the SDK's API.
package com.mirivo.consumersdk.swiper.enums;

public enum SwiperError {
    UNKNOWN,
    NOT_CONNECTED,
    BAD_READ,
    CARD_READ_TIME_OUT,
    EMV_CARD_NOT_SUPPORTED,
    CONTACTLESS_NOT_SUPPORTED,
    CASH_BACK_NOT_SUPPORTED,
    COMMAND_NOT_AVAILABLE,
    COMMUNICATION_ERROR,
    DEVICE_BUSY,
    ERROR_PROCESSING,
    INVALID_INPUT_DATA,
    BT_NOT_SUPPORTED,
    USB_NOT_SUPPORTED,
    WARNING_VOLUME_NOT_ACCEPTED;

    private String exceptionMessage;

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }
}
