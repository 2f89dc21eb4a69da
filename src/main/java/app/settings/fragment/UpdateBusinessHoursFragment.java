/*
 * Sends edited business hours from a command to the server and tells the host to refresh its list.
 * newInstance stores the command in the arguments, and initViews copies it into a field. initData
 * starts an inner login-retrying task, whose fetch builds the request itself with RequestBuilder
 * rather than going through SettingsCommands. Only success is reported: onTaskSuccess calls
 * onListRefreshed and ignores the response body.
 */
package app.settings.fragment;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiConfig;
import app.data.results.ApiResponse;
import app.data.results.RequestBuilder;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.options.commands.UpdateBusinessHoursCommand;

public class UpdateBusinessHoursFragment extends BaseActionDialogFragment {
    public UpdateBusinessHoursCommand command;
    public PosActionListener listener;
    public UpdateBusinessHoursTask task;

    /**
     * Android needs a public no-argument constructor to recreate the fragment, so the command is
     * passed through arguments instead.
     */
    public UpdateBusinessHoursFragment() {
    }

    public static UpdateBusinessHoursFragment newInstance(UpdateBusinessHoursCommand command) {
        UpdateBusinessHoursFragment fragment = new UpdateBusinessHoursFragment();
        Bundle args = new Bundle();
        // The key must match the one initViews reads back.
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        (task = new UpdateBusinessHoursTask(this)).execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // The result is not read; a refresh of the list is the only effect.
        if (listener != null && isAdded()) {
            listener.onListRefreshed();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement PosActionListener fails here with a ClassCastException.
        listener = (PosActionListener) context;
    }

    public class UpdateBusinessHoursTask extends LoginRetryTask {
        public CallbackActivityHost host;

        public UpdateBusinessHoursTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            return new UpdateBusinessHoursTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The request targets the update_business_hours path. It carries the current session
            // key and the hours serialized to XML, and the inherited dialogs are attached before
            // ApiConfig sends it.
            RequestBuilder rb = new RequestBuilder();
            rb.setPath("update_business_hours");
            rb.putString("session_key", ApiConfig.getCurrentSessionKey());
            // Dereferences the outer fragment's command, so a fragment built without arguments
            // throws a NullPointerException here.
            rb.putString("hours", command.getBusinessHours().toRecord().toXml());
            rb.setActionDialogs(dialogs);

            return ApiConfig.execute(rb);
        }
    }
}
