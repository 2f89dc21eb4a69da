/*
 * The command travels in the fragment arguments under the key "command", and initViews copies it
 * into a field. initData starts an inner login-retrying task, and its fetch reads that field from
 * the outer fragment and passes it, with the inherited dialogs, to SettingsCommands. onResult
 * routes the response back through the fragment's callback. On success only a signal is sent, and
 * no data reaches the listener.
 */
package app.settings.fragment;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.settings.SettingsCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.options.commands.PushNotificationSettingsCommand;

/**
 * Sends push notification device settings from the command, then calls onNotificationSettingsUpdated on the host.
 */
public class PushNotificationSettingsUpdateFragment extends BaseActionDialogFragment {
    public PushNotificationSettingsCommand command;
    public PosActionListener listener;
    public PushNotificationSettingsUpdateTask task;

    /**
     * Android recreates fragments through a public no-argument constructor, which is why state is
     * passed through newInstance and arguments rather than constructor parameters.
     */
    public PushNotificationSettingsUpdateFragment() {
    }

    public static PushNotificationSettingsUpdateFragment newInstance(PushNotificationSettingsCommand command) {
        PushNotificationSettingsUpdateFragment fragment = new PushNotificationSettingsUpdateFragment();
        Bundle args = new Bundle();
        // Stored under the same key initViews reads, so the command survives recreation.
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
        (task = new PushNotificationSettingsUpdateTask(this)).execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // The response content is ignored; reaching success is the only thing reported.
        if (listener != null && isAdded()) {
            listener.onNotificationSettingsUpdated();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement PosActionListener fails here with a ClassCastException.
        listener = (PosActionListener) context;
    }

    public class PushNotificationSettingsUpdateTask extends LoginRetryTask {
        public CallbackActivityHost host;

        public PushNotificationSettingsUpdateTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // The replacement task shares the host and, being an inner class, reads the same
            // command field.
            return new PushNotificationSettingsUpdateTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Reads the outer fragment's command when the request is sent, so it must have been
            // set by initViews before this runs.
            return SettingsCommands.updateAwsPushNotificationDeviceSettings(command, dialogs);
        }
    }
}
