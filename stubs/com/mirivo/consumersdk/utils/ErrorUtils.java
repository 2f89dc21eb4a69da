// Stand-in for the card tokenizing SDK's error builder (com.mirivo.consumersdk.utils): the real
// SDK can't be had here.
package com.mirivo.consumersdk.utils;

import com.mirivo.consumersdk.domain.CCConsumerError;
import com.mirivo.consumersdk.network.dataobjects.CCConsumerResponse;

public final class ErrorUtils {
    private ErrorUtils() {
    }

    /** An error that has only a message: the request got no HTTP answer. */
    public static CCConsumerError getError(String message) {
        return new CCConsumerError(0, message);
    }

    /**
     * The error of a request that got an answer without a usable body: its HTTP code and message
     * (or, for a 200, that the body could not be read).
     */
    public static CCConsumerError getError(CCConsumerResponse response) {
        String message = response.getHttpResponseMessage();
        if (response.getHttpResponseCode() == 200) {
            message = "Empty or unreadable response";
        } else if (message == null || message.isEmpty()) {
            message = "HTTP " + response.getHttpResponseCode();
        }
        return new CCConsumerError(response.getHttpResponseCode(), message);
    }
}
