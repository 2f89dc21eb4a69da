/*
 * Tokenizes card data, card-swipe device data and Android Pay payloads by sending requests to a
 * tokenize URL on a background thread and handing the outcome to caller callbacks, and it also
 * runs a timed Bluetooth device discovery. setEndPoint has to run before any request, because it
 * derives tokenizeUrl, which every request method reads. Card and swipe requests go through
 * GarveTorHttpClient.sendPost and then createAccount, which turns the response into either an
 * account or an error. The Android Pay and public-key requests use sendGet and build their own
 * response objects. Discovery shares the adapter, listener, filter flag and handler among
 * startBluetoothDeviceSearch, registerReceiver, toggleDiscovery and the broadcast receiver.
 */
package garvetor.client;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirivo.consumersdk.CCConsumerApiCallbacks;
import com.mirivo.consumersdk.CCConsumerTokenCallback;
import com.mirivo.consumersdk.domain.CCConsumerAccount;
import com.mirivo.consumersdk.domain.CCConsumerCardInfo;
import com.mirivo.consumersdk.domain.CCConsumerError;
import com.mirivo.consumersdk.domain.request.CCConsumerAndroidPayGetTokenRequest;
import com.mirivo.consumersdk.domain.response.CCConsumerApiAndroidPayTokenResponse;
import com.mirivo.consumersdk.domain.response.CCConsumerApiPublicKeyResponse;
import com.mirivo.consumersdk.listeners.BluetoothSearchResponseListener;
import com.mirivo.consumersdk.network.CCConsumerApi;
import com.mirivo.consumersdk.network.ConsumerApiInternal;
import com.mirivo.consumersdk.network.dataobjects.CCConsumerResponse;
import com.mirivo.consumersdk.network.dataobjects.GarveTorResponse;
import com.mirivo.consumersdk.network.enums.TokenActionType;
import com.mirivo.consumersdk.utils.ErrorUtils;
import com.mirivo.consumersdk.utils.LogHelper;
import com.mirivo.consumersdk.utils.ReflectionUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class BluetoothGarveTorApi extends CCConsumerApi implements ConsumerApiInternal {
    public static String TAG = "b";
    public String endPoint = "";
    public BluetoothAdapter bluetoothAdapter = null;
    public boolean idFilterEnabled = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * the discovery timeout runs on that thread.
     */
    public Handler handler = new Handler();
    public BroadcastReceiver receiver = null;
    public BluetoothSearchResponseListener searchListener = null;
    /**
     * Stays null until setEndPoint runs; every request method posts or gets against it.
     */
    public String tokenizeUrl;

    /**
     * Static bridge that lets the anonymous AsyncTasks below reach createAccount on this instance.
     */
    public static void deliverTokenResponse(BluetoothGarveTorApi api, CCConsumerCardInfo cardInfo, CCConsumerResponse response, CCConsumerTokenCallback callback, boolean fromSwipe) {
        api.createAccount(cardInfo, response, callback, fromSwipe);
    }

    public static String getTag() {
        return TAG;
    }

    public static BluetoothAdapter getAdapter(BluetoothGarveTorApi api) {
        return api.bluetoothAdapter;
    }

    public static BluetoothSearchResponseListener getSearchListener(BluetoothGarveTorApi api) {
        return api.searchListener;
    }

    public static boolean isIdFilterEnabled(BluetoothGarveTorApi api) {
        return api.idFilterEnabled;
    }

    /**
     * A recorded exception message (transport or parse failure) takes precedence. A missing parsed
     * object, as happens after a non-200 status or an empty body, also yields an error. Null means
     * the parsed object exists and callers may cast it.
     */
    public CCConsumerError toConsumerError(@NonNull CCConsumerResponse response) {
        if (response.getExceptionMessage() != null) {
            return ErrorUtils.getError(response.getExceptionMessage());
        }
        if (response.getCCConsumerObjectResponse() == null) {
            return ErrorUtils.getError(response);
        }
        return null;
    }

    public final void createAccount(@Nullable CCConsumerCardInfo cardInfo, CCConsumerResponse response, CCConsumerTokenCallback callback, boolean fromSwipe) {
        CCConsumerAccount account = null;
        CCConsumerError consumerError = toConsumerError(response);
        // An ER action in an otherwise successful response becomes an error built from the
        // response's data field. Thanks to the short-circuit, the casts are only reached when
        // consumerError is null, so the parsed object is present.
        CCConsumerError error = (consumerError != null || !TokenActionType.ER.equals(((GarveTorResponse) response.getCCConsumerObjectResponse()).getAction())) ? consumerError : ErrorUtils.getError("Card Secure response error: " + ((GarveTorResponse) response.getCCConsumerObjectResponse()).getData());
        if (error == null) {
            GarveTorResponse garveTorResponse = (GarveTorResponse) response.getCCConsumerObjectResponse();
            account = new CCConsumerAccount();
            try {
                // The token is read from the unparsed body text, not from the GarveTorResponse. If
                // the body has no "token" field or does not parse as JSON, the account is
                // delivered without a token.
                account.setToken(new JSONObject(response.getRawResponse()).getString("token"));
            } catch (Exception e) {
            }
            // The swipe path passes null here, so its account carries only the token.
            if (cardInfo != null) {
                account.setAccountType(cardInfo.getAccountType());
                account.setPostalCode(cardInfo.getPostalCode());
                account.setExpirationDate(cardInfo.getExpirationDateWithoutSeparator());
            }
        }
        if (error != null) {
            LogHelper.write(TAG, "[Error Tokenizing data]::" + error.toString());
            callback.onCCConsumerTokenResponseError(error);
            return;
        }
        // Only accounts from typed card entry are logged; swipe results are not.
        if (!fromSwipe) {
            LogHelper.write(TAG, "[Account created]::" + account.toString());
        }
        callback.onCCConsumerTokenResponse(account);
    }

    @Override
    public void generateAccountForCard(final CCConsumerCardInfo cardInfo, @NonNull final CCConsumerTokenCallback callback) {
        // Null card info is rejected synchronously, before any background work starts.
        if (cardInfo == null) {
            throw new IllegalArgumentException("User Card object must not be null!");
        }
        LogHelper.write(TAG, "[Card Object created]::" + cardInfo.toString());
        final HashMap params = new HashMap();
        params.put("action", TokenActionType.CE.toString());
        // The card number is read by reflection from the field mCardNumber rather than through a
        // getter.
        params.put("account", (String) ReflectionUtils.getValueByField(cardInfo, "mCardNumber"));
        params.put("cvv", cardInfo.getCvv());
        params.put("expiry", cardInfo.getExpirationDateWithoutSeparator());
        params.put("source", "AndroidSdk");
        params.put("type", "json");
        // doInBackground runs the network call off the main thread. onPostExecute runs on the main
        // thread, so the callback is invoked there.
        new AsyncTask<Void, Void, CCConsumerResponse>() {
            @Override
            public CCConsumerResponse doInBackground(Void... voids) {
                return GarveTorHttpClient.sendPost(BluetoothGarveTorApi.this.tokenizeUrl, null, params, GarveTorResponse.class);
            }

            @Override
            public void onPostExecute(CCConsumerResponse response) {
                super.onPostExecute(response);
                // Passing false marks this as card entry, which enables account logging in
                // createAccount.
                BluetoothGarveTorApi.deliverTokenResponse(BluetoothGarveTorApi.this, cardInfo, response, callback, false);
            }
        }.execute(new Void[0]);
    }

    @Override
    public void generateAccountForCardSwipe(String deviceData, @NonNull final CCConsumerTokenCallback callback) {
        final HashMap params = new HashMap();
        params.put("action", TokenActionType.CZ.toString());
        params.put("devicedata", deviceData);
        params.put("source", "AndroidSdk");
        params.put("type", "json");
        new AsyncTask<Void, Void, CCConsumerResponse>() {
            @Override
            public CCConsumerResponse doInBackground(Void... voids) {
                return GarveTorHttpClient.sendPost(BluetoothGarveTorApi.this.tokenizeUrl, null, params, GarveTorResponse.class);
            }

            @Override
            public void onPostExecute(CCConsumerResponse response) {
                super.onPostExecute(response);
                BluetoothGarveTorApi.deliverTokenResponse(BluetoothGarveTorApi.this, null, response, callback, true);
            }
        }.execute(new Void[0]);
    }

    @Override
    public void generateTokenFromAndroidPayload(@NonNull CCConsumerAndroidPayGetTokenRequest request, @NonNull final CCConsumerApiCallbacks callbacks) {
        // The encrypted message, ephemeral public key and tag travel as query parameters of a GET,
        // not as a POST body.
        final HashMap params = new HashMap();
        params.put("action", TokenActionType.CR.toString());
        params.put("data", request.getEncryptedMessage());
        params.put("ectype", "android");
        params.put("eckey", request.getEphemeralPublicKey());
        params.put("echash", request.getTag());
        params.put("type", "json");
        new AsyncTask<Void, Void, CCConsumerResponse>() {
            @Override
            public CCConsumerResponse doInBackground(Void... voids) {
                return GarveTorHttpClient.sendGet(BluetoothGarveTorApi.this.tokenizeUrl, null, params, GarveTorResponse.class);
            }

            @Override
            public void onPostExecute(CCConsumerResponse response) {
                super.onPostExecute(response);
                CCConsumerError consumerError = BluetoothGarveTorApi.this.toConsumerError(response);
                CCConsumerApiAndroidPayTokenResponse tokenResponse = new CCConsumerApiAndroidPayTokenResponse();
                // Applies the same ER rule as createAccount before any success handling.
                if (consumerError == null && TokenActionType.ER.equals(((GarveTorResponse) response.getCCConsumerObjectResponse()).getAction())) {
                    consumerError = ErrorUtils.getError("Card Secure response error: " + ((GarveTorResponse) response.getCCConsumerObjectResponse()).getData());
                }
                if (consumerError == null) {
                    // On success the token is the parsed data field, unlike createAccount, which
                    // reads a "token" field from the raw body.
                    tokenResponse.setToken(((GarveTorResponse) response.getCCConsumerObjectResponse()).getData());
                    LogHelper.write(BluetoothGarveTorApi.getTag(), "[Token generated from encrypted Android Pay data]::[" + tokenResponse.getToken() + "]");
                } else {
                    LogHelper.write(BluetoothGarveTorApi.getTag(), "[Error tokenizing encrypted android pay data]::[" + consumerError.toString() + "]");
                    tokenResponse.setCCConsumerError(consumerError);
                }
                // The callback always receives a response object; on failure its error field is
                // set and its token is left empty.
                callbacks.onApiResponse(tokenResponse);
            }
        }.execute(new Void[0]);
    }

    @Override
    public void connectToDevice(BluetoothDevice bluetoothDevice, Context context) {
    }

    @Override
    @Nullable
    public String getEndPoint() {
        return this.endPoint;
    }

    @Override
    public void getPublicKey(@NonNull final CCConsumerApiCallbacks callbacks) {
        final HashMap params = new HashMap();
        params.put("action", TokenActionType.KG.toString());
        params.put("encryptionHandler", "EC_ANDROID_PAY");
        params.put("data", "");
        params.put("type", "json");
        new AsyncTask<Void, Void, CCConsumerResponse>() {
            @Override
            public CCConsumerResponse doInBackground(Void... voids) {
                return GarveTorHttpClient.sendGet(BluetoothGarveTorApi.this.tokenizeUrl, null, params, CCConsumerApiPublicKeyResponse.class);
            }

            @Override
            public void onPostExecute(CCConsumerResponse response) {
                super.onPostExecute(response);
                CCConsumerError consumerError = BluetoothGarveTorApi.this.toConsumerError(response);
                CCConsumerApiPublicKeyResponse publicKeyResponse = new CCConsumerApiPublicKeyResponse();
                if (consumerError == null && TokenActionType.ER.equals(((CCConsumerApiPublicKeyResponse) response.getCCConsumerObjectResponse()).getAction())) {
                    // For this response type, the error text is taken from the public-key field.
                    consumerError = ErrorUtils.getError("Card Secure response error: " + ((CCConsumerApiPublicKeyResponse) response.getCCConsumerObjectResponse()).getPublicKey());
                }
                if (consumerError == null) {
                    // On success the parsed object replaces the empty response created above, so
                    // its fields go to the callback unchanged.
                    publicKeyResponse = (CCConsumerApiPublicKeyResponse) response.getCCConsumerObjectResponse();
                    LogHelper.write(BluetoothGarveTorApi.getTag(), publicKeyResponse);
                } else {
                    LogHelper.write(BluetoothGarveTorApi.getTag(), "[Error Retrieving public key]::" + consumerError.toString());
                    publicKeyResponse.setCCConsumerError(consumerError);
                }
                callbacks.onApiResponse(publicKeyResponse);
            }
        }.execute(new Void[0]);
    }

    @Override
    @NonNull
    public String getVersion() {
        return "3.0.80";
    }

    public final void registerReceiver(Context context) {
        if (this.receiver == null) {
            // The receiver is created only once and then reused across searches.
            this.receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // A device is reported only when a listener is set and the name is
                        // non-empty. With filtering on, the name must also contain "ID": for
                        // example, "Reader ID 7" passes and "Reader 7" does not.
                        if (BluetoothGarveTorApi.getSearchListener(BluetoothGarveTorApi.this) != null && !TextUtils.isEmpty(bluetoothDevice.getName()) && (!BluetoothGarveTorApi.isIdFilterEnabled(BluetoothGarveTorApi.this) || bluetoothDevice.getName().contains("ID"))) {
                            BluetoothGarveTorApi.getSearchListener(BluetoothGarveTorApi.this).onDeviceFound(bluetoothDevice);
                        }
                    }
                }
            };
        }
        // Registration happens on every call, even when the receiver already existed.
        context.registerReceiver(this.receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
    }

    /**
     * The filter flag is stored before discovery starts, so the receiver applies the new setting
     * to every device found afterwards.
     */
    public final void toggleDiscovery(boolean start, long timeoutMillis, boolean filterById) {
        this.idFilterEnabled = filterById;
        // Clearing pending callbacks means a restart gets a fresh timeout, and a stop leaves no
        // stale cancel pending.
        this.handler.removeCallbacksAndMessages(null);
        if (start) {
            // Stop discovery automatically once the timeout has elapsed
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BluetoothGarveTorApi.getAdapter(BluetoothGarveTorApi.this).cancelDiscovery();
                }
            }, timeoutMillis);
            // Requires bluetoothAdapter, which startBluetoothDeviceSearch assigns before calling
            // here.
            this.bluetoothAdapter.startDiscovery();
        } else {
            this.bluetoothAdapter.cancelDiscovery();
        }
    }

    @Override
    public void removeBluetoothListener() {
        // Later devices are then dropped by the receiver's null check. Discovery and the receiver
        // registration stay active.
        this.searchListener = null;
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        LogHelper.setEnable(enabled);
    }

    @Override
    public void setEndPoint(@NonNull String url) {
        // The host part is kept up to the first '/' after ".com", port included, because the scan
        // stops only at a slash. For example, "host.com:8443/ctx" becomes "host.com:8443".
        if (url != null) {
            // Drop any path that follows the host
            int indexOf = url.toLowerCase().indexOf(".com");
            // An address without ".com" (a local server) keeps its path.
            if (indexOf >= 0 && url.substring(indexOf).contains("/")) {
                // The loop cannot overrun, because the check above guarantees a '/' at or after
                // indexOf.
                while (url.charAt(indexOf) != '/') {
                    indexOf++;
                }
                url = url.substring(0, indexOf);
            }
        }
        // Both derived values come from the trimmed url, so the tokenize path is always appended
        // directly after the host.
        this.tokenizeUrl = url + "/garvetor/api/v1/ccn/tokenize";
        this.endPoint = url;
    }

    @Override
    public void startBluetoothDeviceSearch(BluetoothSearchResponseListener bluetoothSearchResponseListener, Context context, boolean filterById) {
        // The order matters: listener and adapter must be set before the receiver and discovery
        // can use them. The timeout is 30000 ms, that is 30 seconds.
        this.searchListener = bluetoothSearchResponseListener;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        registerReceiver(context);
        toggleDiscovery(true, 30000L, filterById);
    }
}
