/*
 * Saves changes to an employee by running a background update task from a dialog fragment, then
 * marks the employee data as changed. newInstance puts the EditEmployeeCommand in the arguments
 * under "command"; initViews copies it into editCommand. initData creates EditEmployeeTask with
 * this fragment as host and starts it. fetch sends editCommand to EmployeeActions.updateEmployee,
 * onResult hands the response to the host callback, and onTaskSuccess sets the app-wide changed
 * flag before calling onEmployeeUpdated.
 */
package app.employee.task;

import android.content.Context;
import android.os.Bundle;

import app.employees.EmployeeActions;
import app.data.results.ApiResponse;
import app.util.AppState;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.ui.employees.commands.EditEmployeeCommand;

public class EditEmployeeFragment extends BaseActionDialogFragment {

    public EditEmployeeCommand editCommand;

    public EditEmployeeTask editTask;

    public PosActionListener listener;

    public static EditEmployeeFragment newInstance(EditEmployeeCommand command) {
        EditEmployeeFragment fragment = new EditEmployeeFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            editCommand = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return editTask;
    }

    @Override
    public void initData() {
        editTask = new EditEmployeeTask(this);
        editTask.execute();
    }


    @Override
    public void onTaskSuccess(ApiResponse response) {

        // Set before and independently of the listener check, so the changed flag is raised even
        // when no listener is attached.
        AppState.setEmployeesChanged(true);

        // Unlike the clock-in and clock-out dialogs, there is no isAdded check here, so the host
        // is told of the update even after this fragment has been removed.
        if (listener != null) {
            listener.onEmployeeUpdated();
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Requires the host context to implement PosActionListener; a context that does not makes
        // the cast fail with ClassCastException.
        listener = (PosActionListener) context;
    }

    public class EditEmployeeTask extends LoginRetryTask {

        public CallbackActivityHost host;

        public EditEmployeeTask(CallbackActivityHost host) {
            super(host);

            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Builds a separate, unstarted task for the same host.
            return new EditEmployeeTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Reads editCommand from the enclosing fragment, which is why the task is an inner
            // class.
            return EmployeeActions.updateEmployee(editCommand, dialogs);
        }
    }
}
