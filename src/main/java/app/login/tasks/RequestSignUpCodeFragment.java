/*
 * Asks the server to resend an account request so that a sign-up code goes out, and tells the host
 * activity when that succeeds. The command travels through the arguments bundle from newInstance
 * to initViews. The inner RequestSignUpCodeTask reads it in fetch and sends the response to the
 * fragment's callback. On success the host gets onSignUpCodeSent, provided the fragment is still
 * attached and has a listener. The response's contents are not read.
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
import com.dsi.v2.ui.login.commands.RequestSignUpCodeCommand;

/**
 * Resubmits an account request to obtain a sign-up code. On success, the host is told that the
 * code was sent.
 */
public class RequestSignUpCodeFragment extends BaseActionDialogFragment {

    private PosActionListener listener;

    private RequestSignUpCodeCommand command;
    private RequestSignUpCodeTask task;

    public static RequestSignUpCodeFragment newInstance(RequestSignUpCodeCommand command) {
        RequestSignUpCodeFragment fragment = new RequestSignUpCodeFragment();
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
        // fetch reads command from the fragment at run time, so initViews must have set it before
        // the task runs.
        this.task = new RequestSignUpCodeTask(this);
        this.task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null && isAdded()) {
            listener.onSignUpCodeSent();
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

    private class RequestSignUpCodeTask extends ResultTask {

        /**
         * Receives the fragment itself, whose callback handles every response from this task.
         */
        private CallbackActivityHost listener;

        protected RequestSignUpCodeTask(CallbackActivityHost listener) {
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            // Builds a new task for the same fragment rather than reusing this one.
            return new RequestSignUpCodeTask(listener);
        }

        @Override
        public void onResult(ApiResponse response) {
            listener.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Sends the fragment's current command with the inherited dialogs value; the response
            // then flows to onResult.
            return AccountCommands.resubmitDaySmartAccountRequest(command, dialogs);
        }
    }

    // endregion
}
