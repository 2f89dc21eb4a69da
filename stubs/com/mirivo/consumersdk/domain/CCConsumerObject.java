// Stand-in for the card tokenizing SDK's base response object (com.mirivo.consumersdk.domain):
// the real SDK can't be had here. Responses parsed from the tokenizer's JSON extend it; a failed
// request's error rides along (not part of the JSON).
package com.mirivo.consumersdk.domain;

import java.io.Serializable;

public class CCConsumerObject implements Serializable {
    private transient CCConsumerError ccConsumerError;

    public CCConsumerError getCCConsumerError() {
        return ccConsumerError;
    }

    public void setCCConsumerError(CCConsumerError error) {
        this.ccConsumerError = error;
    }
}
