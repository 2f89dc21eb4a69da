/*
 * Submits a new account registration and passes the request the server returns to the host
 * activity. newInstance puts the command in the arguments bundle, and initViews copies it into a
 * field. The inner RegisterAccountTask reads that field when fetch runs, and it routes the
 * response into the fragment's callback. onTaskSuccess takes the first result as the account
 * request and hands it to the host's onLoginSubmitted, but only while attached.
 */
package app.login.tasks;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import com.dsi.v2.bll.login.DaySmartAccountRequest;
import com.dsi.v2.ui.login.commands.RegisterNewDaySmartAccountCommand;

/**
 * Registers a new account from the given command. On success, the request returned by the
 * server is handed to the host.
 */
public class RegisterAccountFragment extends BaseActionDialogFragment {

    private PosActionListener listener;

    private RegisterNewDaySmartAccountCommand command;
    private RegisterAccountTask task;

    public static RegisterAccountFragment newInstance(RegisterNewDaySmartAccountCommand command) {
        RegisterAccountFragment fragment = new RegisterAccountFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResultReceived(ApiResponse response) {
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            this.command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        // The inner task reads command only when fetch runs, so initViews must have filled it by
        // then.
        this.task = new RegisterAccountTask(this);
        this.task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // The cast runs before the attachment check. It needs a first result of the request type,
        // and an empty results list throws IndexOutOfBoundsException.
        DaySmartAccountRequest request = (DaySmartAccountRequest) response.getResults().get(0);

        if (listener != null && isAdded()) {
            listener.onLoginSubmitted(request);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (PosActionListener) context;
    }

    // region Async Tasks

    private class RegisterAccountTask extends ResultTask {

        /**
         * Holds the fragment as a CallbackActivityHost so that onResult can reach its callback.
         */
        private CallbackActivityHost listener;

        protected RegisterAccountTask(CallbackActivityHost listener) {
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            // A new instance, so a rerun starts from a fresh task; being an inner class, it still
            // reads the fragment's current command.
            return new RegisterAccountTask(listener);
        }

        @Override
        public void onResult(ApiResponse response) {
            listener.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return AccountCommands.registerNewDaySmartAccount(command, dialogs);
        }
    }

    // endregion
}
