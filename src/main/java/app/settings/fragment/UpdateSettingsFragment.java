/*
 * Sends a settings update command to the server and passes the returned settings to the host
 * activity. newInstance places the command in the arguments, and initViews restores it into a
 * field. initData starts an inner login-retrying task that reads the field at fetch time and calls
 * SettingsCommands with the inherited dialogs. onTaskSuccess casts the first result to Settings
 * and delivers it through onSettingsUpdated.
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

import com.dsi.v2.bll.settings.Settings;
import com.dsi.v2.ui.options.commands.UpdateSettingsCommand;

public class UpdateSettingsFragment extends BaseActionDialogFragment {
    public UpdateSettingsCommand command;
    public PosActionListener listener;
    public UpdateSettingsTask task;

    /**
     * The command is carried in the arguments so it is restored if the system recreates the
     * fragment.
     */
    public static UpdateSettingsFragment newInstance(UpdateSettingsCommand command) {
        UpdateSettingsFragment fragment = new UpdateSettingsFragment();
        Bundle args = new Bundle();
        // The key must match the one initViews reads.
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
        (task = new UpdateSettingsTask(this)).execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Only notifies while attached, so the cast at index 0 happens only when a listener will
        // receive it.
        if (listener != null && isAdded()) {
            listener.onSettingsUpdated((Settings) result.getResult(0));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement PosActionListener fails here with a ClassCastException.
        listener = (PosActionListener) context;
    }

    public class UpdateSettingsTask extends LoginRetryTask {
        public CallbackActivityHost host;

        public UpdateSettingsTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            return new UpdateSettingsTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Reads the enclosing fragment's command, which stays null if no arguments were
            // supplied.
            return SettingsCommands.updateSettings(command, dialogs);
        }
    }
}
