/*
 * Connects to a card swiper over Bluetooth and logs what it reports. On creation it starts a
 * Bluetooth device search whose listener stores a found device's address and name, then removes
 * the Bluetooth listener. The connect button builds a SwiperController for that address, and its
 * listener logs the swiper's events and writes connection state and log text to the status view.
 * The disconnect button releases the controller, clears both views and starts a fresh search. The
 * search listener, button handler and lifecycle callbacks share deviceAddress and
 * swiperController, and createSearchListener must run before startBluetoothSearch.
 */
package com.dsi.v2.ui.home;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.mirivo.consumersdk.CCConsumer;
import com.mirivo.consumersdk.domain.CCConsumerAccount;
import com.mirivo.consumersdk.domain.CCConsumerError;
import com.mirivo.consumersdk.listeners.BluetoothSearchResponseListener;
import com.mirivo.consumersdk.swiper.CCSwiperControllerFactory;
import com.mirivo.consumersdk.swiper.SwiperController;
import com.mirivo.consumersdk.swiper.SwiperControllerListener;
import com.mirivo.consumersdk.swiper.enums.BatteryState;
import com.mirivo.consumersdk.swiper.enums.SwiperError;
import com.mirivo.consumersdk.swiper.enums.SwiperType;

public class TestActivity extends AppCompatActivity implements View.OnClickListener{

    public String logTag = "SwiperTest";

    public Button connectButton, disconnectButton;
    public TextView deviceNameView, statusView;
    public String deviceAddress;
    public SwiperController swiperController;
    /**
     * Stays null until createSearchListener runs, and startBluetoothSearch passes it as it is, so
     * those two calls must run in that order.
     */
    public BluetoothSearchResponseListener searchListener = null;

    public void connectSwiper(){

        // Until a search reports a device there is no address, so pressing connect does nothing.
        if (deviceAddress == null) return;

        // Releasing first keeps at most one controller alive, so a second press replaces the old
        // controller instead of leaving it open.
        releaseSwiper();
        swiperController = new CCSwiperControllerFactory().create(this, SwiperType.IDTech, new SwiperControllerListener() {
            @Override
            public void onStartTokenGeneration() {
                Log.e(logTag, "onStartTokenGeneration");
            }

            @Override
            public void onConfigurationProgressUpdate(double v) {
                Log.e("SwiperTest", "onConfigurationProgressUpdate - " + v);
            }

            @Override
            public void onRemoveCardRequested() {
                Log.e("SwiperTest", "onRemoveCardRequested");
            }

            @Override
            public void onSwiperConnected() {
                statusView.setText("Connected");
                Log.e(logTag, "onSwiperConnected");
            }

            @Override
            public void onSwiperDisconnected() {
                statusView.setText("Disconnected");
                Log.e(logTag, "onSwiperDisconnected");
            }

            @Override
            public void onSwiperReadyForCard() {
                Log.e(logTag, "onSwiperReadyForCard");
            }

            @Override
            public void onTokenGenerated(CCConsumerAccount ccConsumerAccount, CCConsumerError ccConsumerError) {
                Log.e(logTag, "onTokenGenerated");
                if (ccConsumerError != null) {
                    Log.e(logTag, "error - " + ccConsumerError.getResponseMessage());
                }
                // The controller is released after a token or an error, so the next card read
                // needs another press of connect.
                releaseSwiper();
            }

            @Override
            public void onError(SwiperError swiperError) {
                Log.e(logTag, "onError - " + swiperError.toString());
                Log.e(logTag, "onError - " + swiperError.getExceptionMessage());
            }


            @Override
            public void onLCDDisplayUpdate(String s) {
                Log.e("SwiperTest", "onLCDDisplayUpdate - " + s);
            }

            @Override
            public void onDeviceConfigurationUpdate(String s) {
                Log.e("SwiperTest", "onDeviceConfigurationUpdate");
            }

            @Override
            public void onLogUpdate(String s) {
                // Each log message overwrites the status view, so it can replace the "Connected"
                // text set when the swiper connected.
                statusView.setText(s);
                Log.e(logTag, " Log - " + s);
            }

            @Override
            public void onBatteryState(BatteryState batteryState) {
                Log.e(logTag, "onBatteryState");
            }

            @Override
            public void onDeviceBusy() {
                Log.e("SwiperTest", "onDeviceBusy");
            }

            @Override
            public void onConfigurationComplete(boolean b) {
                Log.e("SwiperTest", "onConfigurationComplete - " + b);
            }

            @Override
            public void onTimeout() {
                Log.e("SwiperTest", "onTimeout");
            }

            @Override
            public void onCardRemoved() {
                Log.e("SwiperTest", "onCardRemoved");
            }
        }, deviceAddress, false);
    }

    public final void createSearchListener() {
        searchListener = new BluetoothSearchResponseListener() {
            @Override
            public void onDeviceFound(BluetoothDevice bluetoothDevice) {
                // Each reported device overwrites the stored address, and connect always uses the
                // latest one.
                deviceAddress = bluetoothDevice.getAddress();
                deviceNameView.setText(bluetoothDevice.getName());
                Log.e(logTag, bluetoothDevice.getName() + " - " + deviceAddress);

                // The listener is removed once a device has been recorded, and only the disconnect
                // button starts a new search.
                CCConsumer.getInstance().getApi().removeBluetoothListener();
            }
        };
    }

    public void startBluetoothSearch() {
        CCConsumer.getInstance().getApi().startBluetoothDeviceSearch(searchListener, this, true);
        Log.e(logTag, "Setting up listener");
    }

    /**
     * Calling this more than once does no harm, because the field is set to null even when release
     * throws, so a failed controller is never released a second time.
     */
    public final void releaseSwiper() {
        // Release resources.
        if (swiperController != null) {
            try {
                swiperController.release();
                Log.e(logTag, "Releasing swipe controller");
            } catch (Exception e) {
                Log.e(logTag, "Exception thrown releasing swipe controller");
                e.printStackTrace();
            }
            swiperController = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The two checks are independent, but a view can equal only one button, so one click runs
        // at most one branch.
        if (view == connectButton) {
            connectSwiper();

            // Logged after connectSwiper returns, so it shows null when no device has been found
            // yet.
            Log.e(logTag, "Trying to connect to " + deviceAddress);
        }

        if (view == disconnectButton) {
            Log.e(logTag, "Disconnecting...");
            // The old search callback is detached before a new listener is created and a new
            // search is started.
            CCConsumer.getInstance().getApi().removeBluetoothListener();
            releaseSwiper();
            createSearchListener();
            startBluetoothSearch();
            statusView.setText("");
            deviceNameView.setText("");
        }
    }

    /**
     * Read only in onCreate, so changing it afterwards does not change the endpoint.
     */
    public boolean sandboxEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.test_layout);

        connectButton = findViewById(ViewIds.ConnectButton);
        disconnectButton = findViewById(ViewIds.DisconnectButton);
        deviceNameView = findViewById(ViewIds.DeviceText);
        statusView = findViewById(ViewIds.DeviceStatus);

        // The listener must exist before the search starts, because the search receives the
        // field's current value.
        createSearchListener();
        startBluetoothSearch();

        connectButton.setOnClickListener(this);
        disconnectButton.setOnClickListener(this);

        // Uses the sandbox endpoint when sandboxEnabled is true and the standard endpoint
        // otherwise.
        CCConsumer.getInstance().getApi().setEndPoint(sandboxEnabled ? "https://gateway.example:6443" : "https://gateway.example:443");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Release resources.
        releaseSwiper();
    }

    @Override
    public void onPause() {
        // The search stops when the activity pauses, and nothing here restarts it on return, so
        // only the disconnect button resumes searching.
        CCConsumer.getInstance().getApi().removeBluetoothListener();

        super.onPause();
    }
}
