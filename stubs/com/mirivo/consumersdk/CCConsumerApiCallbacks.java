// Stand-in for the card tokenizing SDK's API callback (com.mirivo.consumersdk): the real SDK
// can't be had here. It receives the response object of a public-key or wallet-token request;
// a failed request carries its error (CCConsumerObject.getCCConsumerError).
package com.mirivo.consumersdk;

import com.mirivo.consumersdk.domain.CCConsumerObject;

public interface CCConsumerApiCallbacks {
    void onApiResponse(CCConsumerObject response);
}
