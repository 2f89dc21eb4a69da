// Stand-in for the BBPOS over-the-air update controller (com.bbpos.bbdevice.ota.BBDeviceOTAController):
// the real SDK and the vendor's update server can't be had here. It checks what the real one
// checks before an update (a device controller, a server URL, a connected reader) and then
// reports through the listener that the update server could not be reached.
package com.bbpos.bbdevice.ota;

import android.content.Context;

import com.bbpos.bbdevice.BBDeviceController;

import java.util.Hashtable;
import java.util.List;

public class BBDeviceOTAController {
    public static BBDeviceOTAController instance;

    public final Context context;
    public BBDeviceOTAControllerListener listener;
    public BBDeviceController deviceController;
    public String serverUrl;
    public BBDeviceOTAControllerState state = BBDeviceOTAControllerState.IDLE;
    /** The last notice the device layer sent (see internalFunction1). */
    public String lastNotice;

    public BBDeviceOTAController(Context context, BBDeviceOTAControllerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * One controller per process. A call with a listener replaces the listener; the device layer
     * calls getInstance(null, null) only to reach the existing controller.
     */
    public static synchronized BBDeviceOTAController getInstance(Context context, BBDeviceOTAControllerListener listener) {
        if (instance == null) {
            instance = new BBDeviceOTAController(context, listener);
        } else if (listener != null) {
            instance.listener = listener;
        }
        return instance;
    }

    public static String getApiVersion() {
        return "stand-in";
    }

    public void setBBDeviceController(BBDeviceController controller) throws BBDeviceControllerNotSupportOTAException {
        if (controller == null) {
            throw new BBDeviceControllerNotSupportOTAException("No device controller");
        }
        deviceController = controller;
    }

    public void setOTAServerURL(String url) {
        serverUrl = url;
    }

    public BBDeviceOTAControllerState getBBDeviceOTAControllerState() {
        return state;
    }

    /**
     * Stops the update in progress; the listener hears STOPPED for it.
     */
    public void stop() {
        if (state == BBDeviceOTAControllerState.IDLE) {
            return;
        }
        state = BBDeviceOTAControllerState.IDLE;
        if (listener != null) {
            listener.onReturnRemoteConfigUpdateResult(OTAResult.STOPPED, "");
        }
    }

    /**
     * A notice from the device layer: the reader went away (deviceGone) or answered an update
     * command (message is its reply). The reader going away ends an update in progress.
     */
    public void internalFunction1(boolean deviceGone, String message) {
        lastNotice = message;
        if (deviceGone) {
            state = BBDeviceOTAControllerState.IDLE;
        }
    }

    /** The reader's device information, handed over by the device layer when the reader answers. */
    public Hashtable<String, String> deviceInfo;

    public void internalFunction2(Hashtable<String, String> info) {
        deviceInfo = info;
    }

    public void startRemoteKeyInjection(Hashtable<String, Object> params) throws BBDeviceControllerNotSetException, OTAServerURLNotSetException, BBDeviceNotConnectedException, NoInternetConnectionException {
        checkReady();
        if (listener != null) {
            listener.onReturnRemoteKeyInjectionResult(OTAResult.SERVER_COMM_ERROR, "The update server " + serverUrl + " can't be reached");
        }
    }

    public void startRemoteFirmwareUpdate(Hashtable<String, Object> params) throws BBDeviceControllerNotSetException, OTAServerURLNotSetException, BBDeviceNotConnectedException, NoInternetConnectionException {
        checkReady();
        if (listener != null) {
            listener.onReturnRemoteFirmwareUpdateResult(OTAResult.SERVER_COMM_ERROR, "The update server " + serverUrl + " can't be reached");
        }
    }

    public void startRemoteConfigUpdate(Hashtable<String, Object> params) throws BBDeviceControllerNotSetException, OTAServerURLNotSetException, BBDeviceNotConnectedException, NoInternetConnectionException {
        checkReady();
        if (listener != null) {
            listener.onReturnRemoteConfigUpdateResult(OTAResult.SERVER_COMM_ERROR, "The update server " + serverUrl + " can't be reached");
        }
    }

    private void checkReady() throws BBDeviceControllerNotSetException, OTAServerURLNotSetException, BBDeviceNotConnectedException {
        if (deviceController == null) {
            throw new BBDeviceControllerNotSetException("No device controller set");
        }
        if (serverUrl == null || serverUrl.isEmpty()) {
            throw new OTAServerURLNotSetException("No update server URL set");
        }
        if (!deviceController.isAudioDevicePlugged()
                || deviceController.connectionMode == BBDeviceController.ConnectionModeInternal.NONE) {
            throw new BBDeviceNotConnectedException("The reader is not connected");
        }
        // The request itself finishes at once: no update is left running.
        state = BBDeviceOTAControllerState.IDLE;
    }

    public enum BBDeviceOTAControllerState {
        IDLE,
        UPDATING
    }

    public enum OTAResult {
        SUCCESS,
        STOPPED,
        NO_UPDATE_REQUIRED,
        BATTERY_LOW_ERROR,
        SETUP_ERROR,
        SERVER_COMM_ERROR,
        DEVICE_COMM_ERROR,
        FAILED
    }

    public interface BBDeviceOTAControllerListener {
        void onReturnRemoteKeyInjectionResult(OTAResult result, String message);

        void onReturnRemoteFirmwareUpdateResult(OTAResult result, String message);

        void onReturnRemoteConfigUpdateResult(OTAResult result, String message);

        void onReturnLocalFirmwareUpdateResult(OTAResult result, String message);

        void onReturnLocalConfigUpdateResult(OTAResult result, String message);

        void onReturnOTAProgress(double progress);

        void onReturnTargetVersionResult(OTAResult result, Hashtable<String, String> data);

        void onReturnTargetVersionListResult(OTAResult result, List<Hashtable<String, String>> list, String message);

        void onReturnSetTargetVersionResult(OTAResult result, String message);
    }
}
