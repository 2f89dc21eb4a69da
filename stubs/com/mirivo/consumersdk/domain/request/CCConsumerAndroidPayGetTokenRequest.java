// Stand-in for the card tokenizing SDK's wallet payload request
// (com.mirivo.consumersdk.domain.request): the real SDK can't be had here. Holds the encrypted
// wallet payload parts that are sent to the tokenizer.
package com.mirivo.consumersdk.domain.request;

public class CCConsumerAndroidPayGetTokenRequest {
    private String encryptedMessage;
    private String ephemeralPublicKey;
    private String tag;

    public CCConsumerAndroidPayGetTokenRequest() {
    }

    public CCConsumerAndroidPayGetTokenRequest(String encryptedMessage, String ephemeralPublicKey, String tag) {
        this.encryptedMessage = encryptedMessage;
        this.ephemeralPublicKey = ephemeralPublicKey;
        this.tag = tag;
    }

    public String getEncryptedMessage() {
        return encryptedMessage;
    }

    public void setEncryptedMessage(String encryptedMessage) {
        this.encryptedMessage = encryptedMessage;
    }

    public String getEphemeralPublicKey() {
        return ephemeralPublicKey;
    }

    public void setEphemeralPublicKey(String ephemeralPublicKey) {
        this.ephemeralPublicKey = ephemeralPublicKey;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
