// Stand-in for the card tokenizing SDK's HTTP result (com.mirivo.consumersdk.network.dataobjects):
// the real SDK can't be had here. What one request to the tokenizer gave: the HTTP code and
// message, the raw body and its parsed object, or the message of the exception that stopped it.
package com.mirivo.consumersdk.network.dataobjects;

import com.mirivo.consumersdk.domain.CCConsumerObject;

public class CCConsumerResponse {
    private int httpResponseCode;
    private String httpResponseMessage;
    private String rawResponse;
    private String exceptionMessage;
    private CCConsumerObject ccConsumerObjectResponse;

    public int getHttpResponseCode() {
        return httpResponseCode;
    }

    public void setHttpResponseCode(int httpResponseCode) {
        this.httpResponseCode = httpResponseCode;
    }

    public String getHttpResponseMessage() {
        return httpResponseMessage;
    }

    public void setHttpResponseMessage(String httpResponseMessage) {
        this.httpResponseMessage = httpResponseMessage;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public CCConsumerObject getCCConsumerObjectResponse() {
        return ccConsumerObjectResponse;
    }

    public void setCCConsumerObjectResponse(CCConsumerObject object) {
        this.ccConsumerObjectResponse = object;
    }
}
