// Stand-in for the card tokenizing SDK's wallet token response
// (com.mirivo.consumersdk.domain.response): the real SDK can't be had here.
package com.mirivo.consumersdk.domain.response;

import com.mirivo.consumersdk.domain.CCConsumerObject;

public class CCConsumerApiAndroidPayTokenResponse extends CCConsumerObject {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
