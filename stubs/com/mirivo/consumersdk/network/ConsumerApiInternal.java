// Stand-in for the card tokenizing SDK's internal API (com.mirivo.consumersdk.network): the real
// SDK can't be had here. The swiper controller tokenizes a swiped card through it.
package com.mirivo.consumersdk.network;

import com.mirivo.consumersdk.CCConsumerTokenCallback;

public interface ConsumerApiInternal {
    void generateAccountForCardSwipe(String deviceData, CCConsumerTokenCallback callback);
}
