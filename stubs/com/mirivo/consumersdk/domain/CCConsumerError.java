// Stand-in for the card tokenizing SDK's error (com.mirivo.consumersdk.domain.CCConsumerError):
// the real SDK can't be had here. Carries the HTTP code (0 when the request never got an answer)
// and a message.
package com.mirivo.consumersdk.domain;

public class CCConsumerError {
    private int responseCode;
    private String responseMessage;

    public CCConsumerError() {
    }

    public CCConsumerError(int responseCode, String responseMessage) {
        this.responseCode = responseCode;
        this.responseMessage = responseMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    @Override
    public String toString() {
        return "CCConsumerError{responseCode=" + responseCode + ", responseMessage=" + responseMessage + "}";
    }
}
