// Stand-in for the card tokenizing SDK's token callback (com.mirivo.consumersdk): the real SDK
// can't be had here.
package com.mirivo.consumersdk;

import com.mirivo.consumersdk.domain.CCConsumerAccount;
import com.mirivo.consumersdk.domain.CCConsumerError;

public interface CCConsumerTokenCallback {
    void onCCConsumerTokenResponse(CCConsumerAccount account);

    void onCCConsumerTokenResponseError(CCConsumerError error);
}
