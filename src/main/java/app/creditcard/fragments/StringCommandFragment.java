/*
 * newInstance puts the command into the arguments, initViews reads it back, and initData starts
 * the task with it. The task returns its response through the fragment's callback to
 * onTaskSuccess. That method asks the activity to dismiss its snackbar.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.Bundle;

import com.dsi.v2.ui.application.commands.BaseStringCommand;
import app.data.results.ApiResponse;
import app.bralavan.BralaVanRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

/**
 * Dialog that sends a BaseStringCommand through BralaVanRequests.deleteDevice.
 */
public class StringCommandFragment extends BaseActionDialogFragment {

    public StringCommandFragment() {
    }

    public static StringCommandFragment newInstance(BaseStringCommand command) {
        StringCommandFragment fragment = new StringCommandFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // Without arguments, command stays null and the task is built with null.
            command = getArguments().getParcelable("command");
        }
    }
    public BaseStringCommand command;

    public static class StringCommandTask extends LoginRetryTask {

        public BaseStringCommand command;
        public CallbackActivityHost host;

        public StringCommandTask(CallbackActivityHost host, BaseStringCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Each retry gets a new task with the same host and command.
            return new StringCommandTask(host, command);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Passes dialogs along with the command and returns the resulting response as it is.
            return BralaVanRequests.deleteDevice(command, dialogs);
        }
    }

    public PosActionListener listener;
    public StringCommandTask task;

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new StringCommandTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null && isAdded()) {
            // The response content is not read. Success only triggers onSnackbarDismissed.
            listener.onSnackbarDismissed();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement PosActionListener.
        listener = (PosActionListener) context;
    }
}
