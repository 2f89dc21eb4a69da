/*
 * Validates an account request and passes the request the server returns to the host activity,
 * which then asks for a password. newInstance puts the command in the arguments bundle, and
 * initViews reads it into a field. The inner ValidateDaySmartAccountTask calls
 * AccountCommands.validateDaySmartAccountRequest with that field and sends the response to the
 * fragment's callback. onTaskSuccess takes the first result as the account request and, while
 * attached, passes it to onPasswordEntryRequested.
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
import com.dsi.v2.ui.login.commands.ValidateDaySmartAccountRequestCommand;

/**
 * Validates an account request from the given command. On success, the request returned by
 * the server is passed to the host for password entry.
 */
public class ValidateDaySmartAccountFragment extends BaseActionDialogFragment {

    private PosActionListener listener;

    private ValidateDaySmartAccountRequestCommand command;
    private ValidateDaySmartAccountTask task;

    public static ValidateDaySmartAccountFragment newInstance(ValidateDaySmartAccountRequestCommand command) {
        ValidateDaySmartAccountFragment fragment = new ValidateDaySmartAccountFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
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
        // The inner task reads command when fetch runs, so initViews must have filled it by then.
        this.task = new ValidateDaySmartAccountTask(this);
        this.task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // The cast runs before the attachment check. It needs the first result to be the request
        // type, and an empty results list throws IndexOutOfBoundsException.
        DaySmartAccountRequest request = (DaySmartAccountRequest) response.getResults().get(0);

        if (listener != null && isAdded()) {
            listener.onPasswordEntryRequested(request);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        this.listener = (PosActionListener) context;
    }

    // region Async Tasks

    private class ValidateDaySmartAccountTask extends ResultTask {

        /**
         * Holds the fragment as a CallbackActivityHost so onResult can reach its callback.
         */
        private CallbackActivityHost listener;

        protected ValidateDaySmartAccountTask(CallbackActivityHost listener) {
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            // A new task for the same fragment, so a rerun does not reuse this instance.
            return new ValidateDaySmartAccountTask(listener);
        }

        @Override
        public void onResult(ApiResponse response) {
            listener.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Sends the fragment's current command and the inherited dialogs value; the response
            // then flows to onResult.
            return AccountCommands.validateDaySmartAccountRequest(command, dialogs);
        }
    }

    // endregion
}
