// Stand-in for the card tokenizing SDK's tokenizer reply (com.mirivo.consumersdk.network.dataobjects):
// the real SDK can't be had here. Parsed from the JSON reply {"action": ..., "data": ...}.
package com.mirivo.consumersdk.network.dataobjects;

import com.google.gson.annotations.SerializedName;
import com.mirivo.consumersdk.domain.CCConsumerObject;
import com.mirivo.consumersdk.network.enums.TokenActionType;

public class GarveTorResponse extends CCConsumerObject {
    @SerializedName("action")
    private TokenActionType action;
    @SerializedName("data")
    private String data;

    public TokenActionType getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
