/*
 * Drives remote over-the-air updates of a card swiper through the BBDeviceOTAController. The
 * constructor sets the server and request parameters, queues the stages and links the swiper's
 * device controller. startSwiperUpdate takes the first stage from a static queue and starts the
 * matching remote call. Each result callback reports the outcome; on success, waitForNextUpdate
 * polls the device until it is back, and onDeviceHere2 then starts the next stage. The string
 * swiperState gates each step, and progress and errors reach the listener on the main thread.
 */
package app.bbpos.swiper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.bbpos.bbdevice.ota.BBDeviceControllerNotSetException;
import com.bbpos.bbdevice.ota.BBDeviceControllerNotSupportOTAException;
import com.bbpos.bbdevice.ota.BBDeviceNotConnectedException;
import com.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.bbpos.bbdevice.ota.NoInternetConnectionException;
import com.bbpos.bbdevice.ota.OTAServerURLNotSetException;
import com.dsi.v2.R;
import com.mirivo.consumersdk.swiper.configuration.CCUpdateConfiguration;
import com.mirivo.consumersdk.swiper.core.listeners.CCSwiperUpdateListener;
import com.mirivo.consumersdk.swiper.core.terminals.CCSwiper;
import com.mirivo.consumersdk.swiper.core.terminals.CCSwiperUpdate;
import com.mirivo.consumersdk.swiper.enums.SwiperUpdateError;
import com.mirivo.consumersdk.utils.LogHelper;

import java.util.ArrayDeque;
import java.util.Hashtable;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs the remote over-the-air updates of a BBPOS swiper.
 */
public class SwiperUpdateController implements BBDeviceOTAController.BBDeviceOTAControllerListener, BbPosSwiperController.SwiperStateListener, CCSwiperUpdate {

    /**
     * Show the tag name of this class in the logs.
     */
    public static final String logTag = "c.e.a.b.a.a.a.b";

    /**
     * Queue to handle the different stages of an update that needs to run.
     */
    public static final Queue<String> pendingStages;

    /**
     * Hash table storing the OTA configuration.
     */
    public static final Hashtable<String, Object> otaParams;

    /**
     * Set only by attachSwiper, and only when the given swiper is a BbPosSwiperController; the
     * timer and startSwiperUpdate read its device controller.
     */
    public BbPosSwiperController swiper;
    /**
     * Cleared by releaseSwiperUpdateController, which is why each posted runnable checks it for
     * null.
     */
    public CCSwiperUpdateListener updateListener;
    /**
     * Bound to the main looper, so every listener call made through it runs on the main thread.
     */
    public Handler mainHandler;
    /**
     * Cleared on release; the polling timer and onDeviceHere2 treat null as a signal to stop.
     */
    public BBDeviceOTAController otaController;
    public Context context;
    /**
     * Queue size right after the last stage was queued; onReturnOTAProgress compares it with the
     * remaining queue size to scale progress.
     */
    public int totalStages;
    /**
     * Holds one of swiper_connecting, swiper_connected, swiper_disconnected, swiper_updating or
     * waiting_for_device; startSwiperUpdate, onDeviceHere2 and the timer all branch on it.
     */
    public String swiperState;
    /**
     * Stage last taken from the queue; it picks the message prefix and appears in logs, and it
     * stays set after the queue empties.
     */
    public String currentStage;

    // Pre-initialize data.
    static {
        // The queue and parameters are static, so every controller in the process shares them, and
        // each constructor call adds another config_update entry.
        otaParams = new Hashtable<>();
        pendingStages = new ArrayDeque<>();
    }

    /**
     * Creates the update controller for the given swiper.
     *
     * @param context       Context to use during update.
     * @param updateListener Listener to forward the update state to.
     * @param swiper        Swiper to update.
     * @param config        A{@link CCUpdateConfiguration} interface containing the parameters necessary to perform update.
     *                      Verify {@link CCUpdateConfiguration} for more information.
     */
    public SwiperUpdateController(@NonNull Context context, @NonNull CCSwiperUpdateListener updateListener, @NonNull CCSwiper swiper, @NonNull CCUpdateConfiguration config) {
        // The OTA controller is obtained first because configureServer sets its server URL and
        // attachSwiper hands it the device controller; this instance receives its callbacks.
        otaController = BBDeviceOTAController.getInstance(context, this);
        this.updateListener = updateListener;
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        configureServer(config);
        queueConfigUpdate();
        attachSwiper(swiper);
        LogHelper.write(logTag, "OTA Api Version: " + BBDeviceOTAController.getApiVersion());
    }

    //Add the RCU stage to the update queue
    public final void queueConfigUpdate() {
        // totalStages records the queue size now; with only this entry it is 1, so the progress
        // formula reduces to the stage's own percentage.
        pendingStages.add("config_update");
        totalStages = pendingStages.size();
    }

    /**
     * Maps currentStage to a localized prefix for result and error messages; a null or
     * unrecognised stage gives an empty string, so callers get just the outcome text.
     */
    public final String getResultMessage() {
        String message = "";
        if (this.currentStage == null) {
            return message;
        }
        switch (this.currentStage) {
            case "key_injection":
                message = context.getString(R.string.remote_key_injection_result);
                break;
            case "firmware_update":
                message = context.getString(R.string.remote_firmware_update_result);
                break;
            case "config_update":
                message = context.getString(R.string.remote_config_update_result);
                break;
        }
        return message;
    }

    public final void attachSwiper(@NonNull CCSwiper swiper) {
        // Only BbPosSwiperController is accepted, since the OTA controller needs its underlying
        // device controller; any other CCSwiper throws IllegalArgumentException. A device
        // controller that does not support OTA is only logged.
        if (swiper instanceof BbPosSwiperController) {
            // The state stays swiper_connecting until onSwiperConnected moves it on;
            // startSwiperUpdate refuses to start while in this state.
            this.swiperState = "swiper_connecting";
            if (otaController != null) {
                try {
                    this.swiper = (BbPosSwiperController) swiper;
                    otaController.setBBDeviceController(this.swiper.getBbDeviceController());
                } catch (BBDeviceControllerNotSupportOTAException e) {
                    LogHelper.write(logTag, "Error setting BB Device controller to " + SwiperUpdateController.class.getSimpleName());
                }
            }
            // Registering as the state listener routes onSwiperConnected, onSwiperDisconnected and
            // onDeviceHere2 to this instance.
            this.swiper.setStateListener(this);
        } else {
            throw new IllegalArgumentException(logTag + swiper.getClass().getSimpleName() + " swiper not supported!");
        }
    }

    @Override
    public void onDeviceHere2(boolean deviceConnected) {
        // Detect when the Swiper is ready to start next update.
        if ("waiting_for_device".equals(swiperState) && deviceConnected) {
            // Both conditions matter: the state must be waiting_for_device, set only after a
            // successful stage, and the OTA controller must be IDLE. Changing the state before
            // startNextStage makes the polling timer cancel at its next tick.
            if (otaController != null && BBDeviceOTAController.BBDeviceOTAControllerState.IDLE.equals(otaController.getBBDeviceOTAControllerState())) {
                swiperState = "swiper_updating";
                startNextStage();
            }
        }
    }

    /**
     * The target-version and local-update callbacks are required by the listener interface but
     * take no part in the remote stage flow.
     */
    @Override
    public void onReturnTargetVersionListResult(BBDeviceOTAController.OTAResult otaResult, List<Hashtable<String, String>> list, String s) {
        //no-op
    }

    @Override
    public void onReturnSetTargetVersionResult(BBDeviceOTAController.OTAResult otaResult, String s) {
        //no-op
    }

    @Override
    public void onReturnTargetVersionResult(BBDeviceOTAController.OTAResult otaResult, Hashtable<String, String> hashtable) {
        //no-op
    }

    @Override
    public void onReturnLocalConfigUpdateResult(BBDeviceOTAController.OTAResult otaResult, String s) {
        //no-op
    }

    @Override
    public void onReturnLocalFirmwareUpdateResult(BBDeviceOTAController.OTAResult otaResult, String s) {
        //no-op
    }

    @Override
    public void onReturnOTAProgress(double progress) {
        LogHelper.write(logTag, "[onReturnOTAProgress]::[" + currentStage + "]::[" + progress + "]");
        // Finished stages count as 100 each. Their number is totalStages minus the remaining queue
        // minus one, because the current stage was already polled off. With 3 stages, 1 still
        // queued and the current one at 50, this gives ((3 - 1 - 1) * 100 + 50) / 3 = 50.
        postProgress(((totalStages - pendingStages.size() - 1) * 100.0 + progress) / totalStages);
    }

    @Override
    public void onReturnRemoteConfigUpdateResult(BBDeviceOTAController.OTAResult otaResult, String s) {
        // The result is reported first. Only SUCCESS waits for a reboot before the next stage;
        // errors end in stopWithError and NO_UPDATE_REQUIRED advances inside handleUpdateResult.
        this.handleUpdateResult(otaResult, s);
        if (BBDeviceOTAController.OTAResult.SUCCESS.equals(otaResult)) {
            this.waitForNextUpdate();
        }
    }

    @Override
    public void onReturnRemoteFirmwareUpdateResult(BBDeviceOTAController.OTAResult otaResult, String s) {
        // Firmware and key injection results follow the same report-then-wait flow as the config
        // update.
        this.handleUpdateResult(otaResult, s);
        if (BBDeviceOTAController.OTAResult.SUCCESS.equals(otaResult)) {
            this.waitForNextUpdate();
        }
    }

    @Override
    public void onReturnRemoteKeyInjectionResult(BBDeviceOTAController.OTAResult otaResult, String s) {
        this.handleUpdateResult(otaResult, s);
        if (BBDeviceOTAController.OTAResult.SUCCESS.equals(otaResult)) {
            this.waitForNextUpdate();
        }
    }

    /**
     * Post progress using the Update Listener to the main thread.
     */
    public final void postProgress(final double progress) {
        // Posting to the main looper moves the listener call off whatever thread delivered the OTA
        // callback; the null check covers a release that happens before the runnable runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onSwiperUpdateProgress(progress);
                }
            }
        });
    }

    @Override
    public void onSwiperConnected() {
        // A swiper rebooting between stages disconnects and reconnects; keeping waiting_for_device
        // through those events lets the timer and onDeviceHere2 resume the queue.
        if (!"waiting_for_device".equals(swiperState)) {
            this.swiperState = "swiper_connected";
        }
        LogHelper.write(logTag, "Swiper Connected");
    }

    @Override
    public void onSwiperDisconnected() {
        if (!"waiting_for_device".equals(swiperState)) {
            this.swiperState = "swiper_disconnected";
        }
        LogHelper.write(logTag, "Swiper Disconnected");
    }

    /**
     * Waits for the swiper to reboot after an update stage. Every 10 seconds the device is asked
     * whether it is present, until the swiper is no longer waiting or a controller is gone.
     */
    public final void waitForNextUpdate() {
        LogHelper.write(logTag, "[waitForNextUpdate]::[Waiting for device to reboot]::[Current Update Stage]::[" + currentStage + "]");
        // This state keeps the timer polling and lets onDeviceHere2 start the next stage.
        this.swiperState = "waiting_for_device";
        Timer timer = new Timer();
        // The first check runs at once (delay 0). isDeviceHere only sends the query; a connected
        // answer is acted on in onDeviceHere2, not here.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (swiper.getBbDeviceController() != null && otaController != null) {
                    if ("waiting_for_device".equals(swiperState)) {
                        swiper.getBbDeviceController().isDeviceHere();
                    } else {
                        timer.cancel();
                    }
                } else {
                    timer.cancel();
                }
            }
        }, 0, 1000 * 10);
    }

    @Override
    public void releaseSwiperUpdateController() {
        // Only a running stage is stopped. Clearing the references makes handleUpdateResult return
        // early and lets the polling timer cancel at its next tick.
        LogHelper.write(logTag, "[releaseSwiperUpdateController]");
        //If it's updating, stop the update
        if (swiperState.equals("swiper_updating")) {
            otaController.stop();
        }
        otaController = null;
        updateListener = null;
        mainHandler = null;
        context = null;
    }

    /**
     * Builds the message for the given OTA result and reports an error for failed results.
     */
    public final void handleUpdateResult(BBDeviceOTAController.OTAResult otaResult, String s) {
        // After release, context and mainHandler are null, so results that arrive late are
        // ignored.
        if (context == null || mainHandler == null) {
            return;
        }
        SwiperUpdateError errorReported = null;
        StringBuilder errorMessageBuilder = new StringBuilder();
        // The message starts with the stage prefix, then the localized outcome text, and each
        // outcome ends with a newline.
        errorMessageBuilder.append(getResultMessage());
        switch (otaResult) {
            case STOPPED:
                //no error reported
                errorMessageBuilder.append(context.getString(R.string.stopped));
                errorMessageBuilder.append("\n");
                break;
            case SUCCESS:
                //no error reported
                errorMessageBuilder.append(context.getString(R.string.success));
                errorMessageBuilder.append("\n");
                break;
            case NO_UPDATE_REQUIRED:
                // NO_UPDATE_REQUIRED counts as an error only for the last stage, because the empty
                // check runs before startNextStage polls the queue. Otherwise the next stage
                // starts at once with no reboot wait. With an empty queue, startNextStage marks
                // the swiper connected and clears the screen flag before stopWithError reports.
                if (pendingStages.isEmpty()) {
                    errorReported = SwiperUpdateError.NO_UPDATE_REQUIRED;
                }
                errorMessageBuilder.append(context.getString(R.string.no_update_required));
                errorMessageBuilder.append("\n");
                startNextStage();
                break;
            case BATTERY_LOW_ERROR:
                // A low battery maps to DEVICE_ERROR; setup, server, device communication and
                // generic failures all map to COMMUNICATION_ERROR.
                errorReported = SwiperUpdateError.DEVICE_ERROR;
                errorMessageBuilder.append(context.getString(R.string.battery_low_error));
                errorMessageBuilder.append("\n");
                break;
            case SETUP_ERROR:
                errorReported = SwiperUpdateError.COMMUNICATION_ERROR;
                errorMessageBuilder.append(context.getString(R.string.setup_error));
                errorMessageBuilder.append("\n");
                break;
            case SERVER_COMM_ERROR:
                errorReported = SwiperUpdateError.COMMUNICATION_ERROR;
                errorMessageBuilder.append(context.getString(R.string.server_comm_error));
                errorMessageBuilder.append("\n");
                break;
            case DEVICE_COMM_ERROR:
                errorReported = SwiperUpdateError.COMMUNICATION_ERROR;
                errorMessageBuilder.append(context.getString(R.string.device_comm_error));
                errorMessageBuilder.append("\n");
                break;
            case FAILED:
                errorReported = SwiperUpdateError.COMMUNICATION_ERROR;
                errorMessageBuilder.append(context.getString(R.string.failed));
                errorMessageBuilder.append("\n");
                break;
            // Any other result sets no error, so at most it is logged below.
            default:
                break;

        }
        // SUCCESS and STOPPED are never logged or reported as errors. For the others, the built
        // text is stored on the enum constant before stopWithError passes it on.
        if (!TextUtils.isEmpty(errorMessageBuilder) && !BBDeviceOTAController.OTAResult.SUCCESS.equals(otaResult) && !BBDeviceOTAController.OTAResult.STOPPED.equals(otaResult)) {
            String errorMessage = errorMessageBuilder.toString();
            LogHelper.write(logTag, "Error Updating BBDevice: " + errorMessage + ".Message: " + s + ". Stage: " + currentStage);
            if (errorReported != null) {
                errorReported.setErrorMessage(errorMessageBuilder.toString());
                stopWithError(errorReported);
            }
        }
    }

    /**
     * Used when a stage cannot start for lack of internet: the stage prefix plus the given text
     * becomes the NO_INTERNET_CONNECTION message, and then the update stops.
     */
    public final void reportErrorMessage(String errorMessageBuilder) {
        String errorMessage = this.getResultMessage();
        errorMessage += errorMessageBuilder;
        SwiperUpdateError errorReported = SwiperUpdateError.NO_INTERNET_CONNECTION;
        errorReported.setErrorMessage(errorMessage);
        stopWithError(errorReported);
        LogHelper.write(logTag, "Error Updating BBDevice: " + errorReported.getErrorMessage());
    }

    //Call the listener with the error and return to the Connected state.
    public final void stopWithError(final SwiperUpdateError error) {
        // Returning to swiper_connected lets startSwiperUpdate run again and makes a running poll
        // timer cancel itself. An IllegalStateException from stop is only logged, so the listener
        // is still told.
        this.swiperState = "swiper_connected";
        if (otaController != null) {
            try {
                otaController.stop();
            } catch (IllegalStateException illegalStateException) {
                LogHelper.write(logTag, "Error stopping the OTA Controller: " + illegalStateException.getMessage());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onSwiperUpdateError(error);
                }
            }
        });
    }

    //Start the remote key injection.
    public final void startKeyInjection() {
        // The state becomes swiper_updating only if the call returns without throwing. Setup
        // exceptions map to SWIPER_NOT_CONNECTED, and missing internet goes through
        // reportErrorMessage.
        try {
            otaController.startRemoteKeyInjection(otaParams);
            this.swiperState = "swiper_updating";
            LogHelper.write(logTag, "OTA RKI Update Started!");
        } catch (BBDeviceControllerNotSetException | OTAServerURLNotSetException | BBDeviceNotConnectedException e) {
            LogHelper.write(logTag, "Error  starting RKI Swiper Update " + e.getClass().getSimpleName());
            stopWithError(SwiperUpdateError.SWIPER_NOT_CONNECTED);
        } catch (NoInternetConnectionException e) {
            reportErrorMessage(context.getString(R.string.no_connection_error));
        }
    }

    //Start the remote firmware update.
    public final void startFirmwareUpdate() {
        try {
            otaController.startRemoteFirmwareUpdate(otaParams);
            // Each stage marks swiperState as updating once it has started.
            this.swiperState = "swiper_updating";
            LogHelper.write(logTag, "OTA RFU Update Started!");
        } catch (BBDeviceControllerNotSetException | OTAServerURLNotSetException | BBDeviceNotConnectedException e) {
            LogHelper.write(logTag, "Error  starting RFU Swiper Update " + e.getClass().getSimpleName());
            stopWithError(SwiperUpdateError.SWIPER_NOT_CONNECTED);
        } catch (NoInternetConnectionException e) {
            reportErrorMessage(context.getString(R.string.no_connection_error));
        }
    }

    //Start the remote config update.
    public final void startConfigUpdate() {
        try {
            // All three starters pass the shared otaParams, so the vendor, app and forceUpdate
            // values from configureServer go with every stage.
            otaController.startRemoteConfigUpdate(otaParams);
            this.swiperState = "swiper_updating";
            LogHelper.write(logTag, "OTA RCU Update Started!");
        } catch (BBDeviceControllerNotSetException | OTAServerURLNotSetException | BBDeviceNotConnectedException e) {
            LogHelper.write(logTag, "Error  starting RCU Swiper Update " + e.getClass().getSimpleName());
            stopWithError(SwiperUpdateError.SWIPER_NOT_CONNECTED);
        } catch (NoInternetConnectionException e) {
            reportErrorMessage(context.getString(R.string.no_connection_error));
        }
    }

    //Retrieve the next stage from the queue and start it; finish the update process when the queue is empty.
    public final void startNextStage() {
        // poll removes the stage, so the queue size afterwards already excludes it, which the
        // progress formula relies on.
        String nextStage = pendingStages.poll();
        if (nextStage != null) {
            this.currentStage = nextStage;
            // The screen is kept on for the whole update and cleared here only once the queue is
            // empty.
            setKeepScreenOn(true);
            // A stage name not listed here starts nothing and leaves the state unchanged.
            switch (nextStage) {
                case "key_injection":
                    startKeyInjection();
                    break;
                case "firmware_update":
                    startFirmwareUpdate();
                    break;
                case "config_update":
                    startConfigUpdate();
                    break;
            }
        } else {
            // With nothing left, the state returns to swiper_connected, so a new update may start
            // and any poll timer cancels.
            this.swiperState = "swiper_connected";
            LogHelper.write(logTag, "Update Process Completed.");
            setKeepScreenOn(false);
        }
    }

    public final void setKeepScreenOn(boolean keepScreenOn) {
        // Window flags exist only on an Activity; any other context leaves the screen setting
        // alone.
        if (context != null && context instanceof Activity) {
            if (keepScreenOn) {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    //Set the OTA server URL and the request parameters for the updates.
    public final void configureServer(@NonNull CCUpdateConfiguration config) {
        // Both environments set the same request keys; only the server URL differs. forceUpdate is
        // passed as the string true or false.
        if (config.isDevelopmentEnvironment()) {
            otaParams.put("vendorID", "YOUR_VENDOR_ID");
            otaParams.put("vendorSecret", "YOUR_VENDOR_SECRET");
            otaParams.put("appID", "YOUR_APP_ID");
            otaParams.put("appSecret", "YOUR_APP_SECRET");
            otaParams.put("forceUpdate", config.isForceUpdate() ? "true" : "false");
            otaController.setOTAServerURL("https://tms-demo.bbpos.com:63357/HSMKeyWebService.svc/");
        } else {
            otaController.setOTAServerURL("https://tms.bbpos.com:63357/HSMKeyWebService.svc/");
            otaParams.put("vendorID", "YOUR_VENDOR_ID");
            otaParams.put("vendorSecret", "YOUR_VENDOR_SECRET");
            otaParams.put("appID", "YOUR_APP_ID");
            otaParams.put("appSecret", "YOUR_APP_SECRET");
            otaParams.put("forceUpdate", config.isForceUpdate() ? "true" : "false");
        }
    }

    /**
     * Starts the queued update stages. Reports an error if the swiper is not connected or
     * an update is already running.
     */
    @Override
    public void startSwiperUpdate() {
        // waiting_for_device and any unlisted state fall through to the default branch with
        // swiper_connected and start the next stage. Disconnected and connecting states are
        // refused.
        switch (this.swiperState) {
            case "swiper_disconnected":
            case "swiper_connecting":
                stopWithError(SwiperUpdateError.SWIPER_NOT_CONNECTED);
                break;
            case "swiper_connected":
            default:
                if (swiper.getBbDeviceController() != null) {
                    // cancelCheckCard ends any pending card check before the OTA call uses the
                    // device.
                    this.swiper.getBbDeviceController().cancelCheckCard();
                }
                this.startNextStage();
                break;
            case "swiper_updating":
                // A second start during an update is refused with an error rather than queued.
                stopWithError(SwiperUpdateError.SWIPER_UPDATING);
                break;
        }
    }

}
