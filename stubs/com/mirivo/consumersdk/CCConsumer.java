// Stand-in for the card tokenizing SDK's entry point (com.mirivo.consumersdk.CCConsumer): the
// real SDK can't be had here. It hands out the one API object; the API itself is the project's
// own client (garvetor.client.BluetoothGarveTorApi), which posts to the tokenizing endpoint of
// the server named by setEndPoint.
package com.mirivo.consumersdk;

import com.mirivo.consumersdk.network.CCConsumerApi;

import garvetor.client.BluetoothGarveTorApi;

public class CCConsumer {
    private static CCConsumer instance;

    private final CCConsumerApi api;

    private CCConsumer() {
        api = new BluetoothGarveTorApi();
    }

    public static synchronized CCConsumer getInstance() {
        if (instance == null) {
            instance = new CCConsumer();
        }
        return instance;
    }

    public CCConsumerApi getApi() {
        return api;
    }
}
