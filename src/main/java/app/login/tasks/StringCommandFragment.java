/*
 * Looks up an account for a string command and asks the host activity to create the user account
 * when the lookup succeeds. newInstance stores the command in the arguments bundle, and initViews
 * reads it into a field. The inner StringCommandTask calls AccountCommands.tryGetDaySmartAccount
 * with that field and routes the response into the fragment's own callback. The fragment
 * implements CallbackActivityHost and is passed to the task as its host. The response's contents
 * are not read on success.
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

/**
 * Looks up an account from the given string command. On success, the host activity is asked
 * to create the user account.
 */
public class StringCommandFragment extends BaseActionDialogFragment implements CallbackActivityHost {

    private PosActionListener listener;

    /**
     * Filled only by initViews. It stays null if the fragment was created without arguments.
     */
    private BaseStringCommand command;
    private StringCommandTask task;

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
            this.command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        // fetch reads command from the fragment, so initViews must have run before the task
        // executes.
        this.task = new StringCommandTask(this);
        this.task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null && isAdded()) {
            // The account request is skipped when the fragment is detached or has no host listener.
            listener.onCreateUserAccountRequested();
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

    private class StringCommandTask extends ResultTask {

        /**
         * The fragment itself, passed in as its own CallbackActivityHost.
         */
        private CallbackActivityHost listener;

        protected StringCommandTask(CallbackActivityHost listener) {
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            // Builds a new task for the same fragment rather than reusing this instance.
            return new StringCommandTask(listener);
        }

        @Override
        public void onResult(ApiResponse response) {
            listener.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Sends the fragment's command with the inherited dialogs value; the response goes to
            // onResult and then to the callback.
            return AccountCommands.tryGetDaySmartAccount(command, dialogs);
        }
    }

    // endregion
}
