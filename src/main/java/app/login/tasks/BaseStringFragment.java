/*
 * Runs a session fetch for a string command inside a dialog fragment and reports the outcome to
 * the host activity. newInstance stores the command in the arguments bundle, and initViews reads
 * it back into a field. initData then gives it to a static BaseStringTask, which calls
 * AccountCommands.getSession and feeds the response to the fragment's callback through
 * setAndProcess. On success the host gets onOfflineModeChanged with the response's success flag,
 * and the received and handled hooks both ask the host to refresh. Each host call is skipped
 * unless the fragment is attached and has a listener.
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
import com.dsi.v2.ui.application.commands.BaseStringCommand;

public class BaseStringFragment extends BaseActionDialogFragment {

    private PosActionListener listener;

    private BaseStringCommand command;
    private BaseStringTask task;

    public static BaseStringFragment newInstance(BaseStringCommand command) {
        BaseStringFragment fragment = new BaseStringFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResultReceived(ApiResponse response) {
        if (listener != null && isAdded()) {
            listener.onRefreshRequested();
        }
    }

    @Override
    public void onResultHandled(ApiResponse response) {
        if (listener != null && isAdded()) {
            listener.onRefreshRequested();
        }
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
        // The task copies command when it is built, so initViews must have filled the field first;
        // otherwise this task, and every copy prepare makes, carries null.
        this.task = new BaseStringTask(this, command);
        this.task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null && isAdded()) {
            listener.onOfflineModeChanged(response.isSuccess());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PosActionListener, or this cast throws
        // ClassCastException.
        this.listener = (PosActionListener) context;
    }

    /**
     * Static, so it holds no hidden reference to the fragment; the fragment comes in through the
     * CallbackActivityHost argument instead.
     */
    private static class BaseStringTask extends RetryableCommandTask {

        private CallbackActivityHost listener;
        private BaseStringCommand command;

        protected BaseStringTask(CallbackActivityHost listener, BaseStringCommand command) {
            super(listener);
            this.listener = listener;
            this.command = command;
        }

        /**
         * Builds a new task with the same host and command, so a rerun does not reuse this
         * instance.
         */
        public ResultTask prepare() {
            return new BaseStringTask(listener, command);
        }

        @Override
        public void onResult(ApiResponse response) {
            listener.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The true flag and the inherited dialogs value go straight to
            // AccountCommands.getSession, and its response is the result handed to onResult.
            return AccountCommands.getSession(command, true, dialogs);
        }
    }
}
