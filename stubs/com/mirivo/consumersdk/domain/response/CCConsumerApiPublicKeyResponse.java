// Stand-in for the card tokenizing SDK's public key response
// (com.mirivo.consumersdk.domain.response): the real SDK can't be had here. Parsed from the
// tokenizer's JSON reply {"action": ..., "data": ...}; the key (or the error text) is in data.
package com.mirivo.consumersdk.domain.response;

import com.google.gson.annotations.SerializedName;
import com.mirivo.consumersdk.domain.CCConsumerObject;
import com.mirivo.consumersdk.network.enums.TokenActionType;

public class CCConsumerApiPublicKeyResponse extends CCConsumerObject {
    @SerializedName("action")
    private TokenActionType action;
    @SerializedName(value = "publicKey", alternate = {"data"})
    private String publicKey;

    public TokenActionType getAction() {
        return action;
    }

    public String getPublicKey() {
        return publicKey;
    }

    @Override
    public String toString() {
        return "CCConsumerApiPublicKeyResponse{action=" + action + ", publicKey=" + publicKey + "}";
    }
}
