/*
 * Asks the session API for one device's connection status and reports the outcome on the device
 * carried by the command. fetch parses a successful body into a
 * CreditCardDeviceConnectionStatusResponse and adds it as result 0. The fragment's callback then
 * ends in one of two places. onTaskSuccess applies that status and reports the device through
 * onCardDeviceRemoved. onResultHandled applies a status with ready set and reports the device
 * through onCardDeviceSelected. The task extends ResultTask directly rather than LoginRetryTask,
 * unlike the other dialogs here.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.Bundle;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.creditcard.CreditCardDeviceConnectionStatusResponse;
import com.dsi.v2.ui.creditcard.commands.GetBralaVanDeviceConnectionStatusCommand;
import com.google.gson.Gson;
import app.data.results.ApiResponse;
import call.adapter.ResponseHandler;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.ResultTask;

/**
 * Dialog that checks a BralaVan device's connection status and reports the device as selected
 * or removed.
 */
public class BralaVanDeviceStatusFragment extends BaseActionDialogFragment {

    public BralaVanDeviceStatusFragment() {
    }

    public static BralaVanDeviceStatusFragment newInstance(GetBralaVanDeviceConnectionStatusCommand command) {
        BralaVanDeviceStatusFragment fragment = new BralaVanDeviceStatusFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // Without arguments, command stays null, and initData passes that null to the task.
            command = getArguments().getParcelable("command");
        }
    }
    public GetBralaVanDeviceConnectionStatusCommand command;

    public static class BralaVanDeviceStatusTask extends ResultTask {

        public CallbackActivityHost host;
        public GetBralaVanDeviceConnectionStatusCommand command;

        public BralaVanDeviceStatusTask(CallbackActivityHost host, GetBralaVanDeviceConnectionStatusCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Each retry gets a new task with the same host and command.
            return new BralaVanDeviceStatusTask(host, command);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // fetchActionDialogs wraps the call made through the session Retrofit service. The
            // ApiResponse it returns keeps the raw body for parsing below.
            ApiResponse response = ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getBralaVanDeviceStatus(command));
            if (!response.isFailed()) {
                // The body is parsed only on success, so a failed response carries no result 0.
                CreditCardDeviceConnectionStatusResponse cardAccount = new Gson().fromJson(response.getBody(), CreditCardDeviceConnectionStatusResponse.class);
                response.addResult(cardAccount);
            }
            return response;
        }
    }

    public BralaVanDeviceStatusTask task;
    public PosActionListener listener;

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new BralaVanDeviceStatusTask(this, command);
        task.execute();
    }

    // Marks the device as ready without a fetched status
    @Override
    public void onResultHandled(ApiResponse response) {
        // A new status object on which only ready is set here.
        CreditCardDeviceConnectionStatusResponse status = new CreditCardDeviceConnectionStatusResponse();
        status.setReady(true);
        command.getDevice().updateConnectionStatus(status);
        // The device is reported as selected only after the ready status has been applied to it.
        listener.onCardDeviceSelected(command.getDevice());
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // Reads result 0 as added by fetch. A null result skips both the update and the callback.
        CreditCardDeviceConnectionStatusResponse status = (CreditCardDeviceConnectionStatusResponse) response.getResult(0);
        if (status != null) {
            command.getDevice().updateConnectionStatus(status);
            // Applies the fetched status first, then reports the device through
            // onCardDeviceRemoved.
            listener.onCardDeviceRemoved(command.getDevice());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }
}
