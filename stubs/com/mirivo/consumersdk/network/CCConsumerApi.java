// Stand-in for the card tokenizing SDK's API type (com.mirivo.consumersdk.network.CCConsumerApi):
// the real SDK can't be had here. The operations the app calls; the project's
// garvetor.client.BluetoothGarveTorApi implements them.
package com.mirivo.consumersdk.network;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.mirivo.consumersdk.CCConsumerApiCallbacks;
import com.mirivo.consumersdk.CCConsumerTokenCallback;
import com.mirivo.consumersdk.domain.CCConsumerCardInfo;
import com.mirivo.consumersdk.domain.request.CCConsumerAndroidPayGetTokenRequest;
import com.mirivo.consumersdk.listeners.BluetoothSearchResponseListener;

public abstract class CCConsumerApi {
    public abstract void generateAccountForCard(CCConsumerCardInfo cardInfo, CCConsumerTokenCallback callback);

    public abstract void generateTokenFromAndroidPayload(CCConsumerAndroidPayGetTokenRequest request, CCConsumerApiCallbacks callbacks);

    public abstract void getPublicKey(CCConsumerApiCallbacks callbacks);

    public abstract void connectToDevice(BluetoothDevice device, Context context);

    public abstract void startBluetoothDeviceSearch(BluetoothSearchResponseListener listener, Context context, boolean filterById);

    public abstract void removeBluetoothListener();

    public abstract String getEndPoint();

    public abstract void setEndPoint(String url);

    public abstract String getVersion();

    public abstract void setDebugEnabled(boolean enabled);
}
