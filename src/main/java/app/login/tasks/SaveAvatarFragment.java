/*
 * Saves an employee avatar and passes the saved avatar, with its employee, to the host activity.
 * newInstance stores the command in the arguments bundle, and initViews reads it into a field. The
 * inner SaveAvatarTask reads that field in fetch and routes the response to the fragment's
 * callback. onTaskSuccess reads the first result as an EmployeeAvatar and, while attached, sends
 * it with the command's employee to onEmployeeAvatarSet.
 */
package app.login.tasks;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.login.AccountCommands;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import com.dsi.v2.bll.employees.EmployeeAvatar;
import com.dsi.v2.ui.login.commands.SaveEmployeeAvatarCommand;

/**
 * Saves an employee avatar from the given command. On success, the returned avatar and the
 * command's employee are handed to the host.
 */
public class SaveAvatarFragment extends BaseActionDialogFragment {

    private PosActionListener listener;

    private SaveEmployeeAvatarCommand command;
    private SaveAvatarTask task;

    public static SaveAvatarFragment newInstance(SaveEmployeeAvatarCommand command) {
        SaveAvatarFragment fragment = new SaveAvatarFragment();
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
        this.task = new SaveAvatarTask(this);
        // fetch reads command from the fragment, so initViews must have filled it before the task
        // runs.
        this.task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // Cast before the attachment check, so the first result must be an EmployeeAvatar even
        // when no host call follows.
        EmployeeAvatar avatar = (EmployeeAvatar) response.getResult(0);

        if (listener != null && isAdded()) {
            // The employee comes from the original command, not from the response.
            listener.onEmployeeAvatarSet(avatar, command.getEmployee());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (PosActionListener) context;
    }

    // region Async Tasks

    private class SaveAvatarTask extends LoginRetryTask {

        /**
         * Receives the fragment itself; the task extends LoginRetryTask, so it takes that class's
         * behaviour rather than plain ResultTask's.
         */
        private CallbackActivityHost listener;

        protected SaveAvatarTask(CallbackActivityHost listener) {
            super(listener);
            this.listener = listener;
        }

        @Override
        public ResultTask prepare() {
            // A fresh task for the same fragment, so a rerun does not reuse this instance.
            return new SaveAvatarTask(listener);
        }

        @Override
        public void onResult(ApiResponse response) {
            listener.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Sends the fragment's command and the inherited dialogs value; the response goes on
            // to onResult.
            return AccountCommands.saveEmployeeAvatar(command, dialogs);
        }
    }

    // endregion
}
