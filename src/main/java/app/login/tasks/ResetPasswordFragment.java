/*
 * Requests a password reset for the given command and tells the host activity when the reset
 * request succeeds. The command passes from newInstance through the arguments bundle into a field
 * set in initViews. The inner ResetPasswordTask calls AccountCommands.requestPasswordReset with it
 * and dispatches the response through a new ActionHandler from getCancelCommand. That handler's
 * success path calls the host's onSyncStarted, provided the fragment is still attached.
 */
package app.login.tasks;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.loyalty.callbacks.CancelCommandSource;
import app.tasks.ResultTask;
import app.ui.actions.ActionHandler;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import com.dsi.v2.ui.login.commands.ResetPasswordCommand;

public class ResetPasswordFragment extends BaseActionDialogFragment implements CancelCommandSource {

    /**
     * Accessors used by the anonymous handler and the inner task to reach the fragment's listener
     * and command.
     */
    private PosActionListener getListener() {
        return listener;
    }

    private ResetPasswordCommand getCommand() {
        return command;
    }

    private PosActionListener listener;

    private ResetPasswordCommand command;
    private ResetPasswordTask task;

    public static ResetPasswordFragment newInstance(ResetPasswordCommand command) {
        ResetPasswordFragment fragment = new ResetPasswordFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ActionHandler getCancelCommand() {
        // Only the success outcome is overridden. Every other outcome uses the ActionHandler
        // defaults.
        return new ActionHandler(this) {
            @Override
            public void handleSuccess(ApiResponse response) {
                // When the fragment is detached or has no listener, a successful response leads to
                // no call at all.
                if (getListener() != null && isAdded()) {
                    getListener().onSyncStarted();
                }
            }
        };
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
        // The inner task reads command through getCommand when fetch runs, so initViews must have
        // set it before then.
        this.task = new ResetPasswordTask(this);
        this.task.execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (PosActionListener) context;
    }

    // region Async Tasks

    private class ResetPasswordTask extends ResultTask {

        /**
         * Typed as CancelCommandSource so onResult can ask the fragment for its cancel handler.
         */
        private CancelCommandSource listener;

        protected ResetPasswordTask(CancelCommandSource listener) {
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task for the same fragment instead of running this instance again.
            return new ResetPasswordTask(listener);
        }

        @Override
        public void onResult(ApiResponse response) {
            // The reset response is dispatched through the cancel handler, so that handler's
            // success override is what reaches onSyncStarted.
            listener.getCancelCommand().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Uses the fragment's command at run time together with the inherited dialogs value.
            return AccountCommands.requestPasswordReset(getCommand(), dialogs);
        }
    }

    // endregion
}
