/*
 * Loads one employee for display through a background task run from a dialog fragment and hands
 * the loaded Employee to the host. newInstance stores the GetEmployeeCommand under "command", and
 * initViews reads it into getCommand. initData starts GetEmployeeDetailTask with this fragment as
 * host. The task's fetch calls EmployeeActions.getEmployeeForViewing with that command, and
 * onResult forwards the response to the host callback through setAndProcess. onTaskSuccess takes
 * the first result as the Employee for onEmployeeLoaded.
 */
package app.employee.task;

import android.content.Context;
import android.os.Bundle;

import app.employees.EmployeeActions;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.employees.Employee;
import com.dsi.v2.ui.employees.commands.GetEmployeeCommand;

public class GetEmployeeDetailFragment extends BaseActionDialogFragment {

    public GetEmployeeDetailTask getTask;

    public PosActionListener listener;


    public GetEmployeeCommand getCommand;

    public static GetEmployeeDetailFragment newInstance(GetEmployeeCommand command) {
        GetEmployeeDetailFragment fragment = new GetEmployeeDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // getCommand stays null when the fragment has no arguments, and fetch then sends null.
        if (getArguments() != null) {
            getCommand = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return getTask;
    }


    @Override
    public void initData() {
        getTask = new GetEmployeeDetailTask(this);
        getTask.execute();
    }


    @Override
    public void onTaskSuccess(ApiResponse response) {
        // The first result is cast to Employee. The host receives it through onEmployeeLoaded,
        // even when this fragment is no longer added.
        Employee employeeResponse = (Employee) response.getResult(0);

        if (listener != null) {
            listener.onEmployeeLoaded(employeeResponse);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context must implement PosActionListener, or this cast throws ClassCastException.
        listener = (PosActionListener) context;
    }

    /**
     * Inner class so that fetch can reach getCommand on the enclosing fragment.
     */
    public class GetEmployeeDetailTask extends LoginRetryTask {

        public CallbackActivityHost host;

        public GetEmployeeDetailTask(CallbackActivityHost host) {
            super(host);

            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // A new task bound to the same host, separate from the one already run.
            return new GetEmployeeDetailTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The viewing variant of the lookup; GetEmployeeFragment sends the same command type
            // to getEmployeeForModifying instead.
            return EmployeeActions.getEmployeeForViewing(getCommand, dialogs);
        }
    }
}
