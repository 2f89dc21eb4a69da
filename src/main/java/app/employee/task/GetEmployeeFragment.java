/*
 * Loads one employee for editing through a background task run from a dialog fragment, and passes
 * the result to the host. The GetEmployeeCommand travels in the arguments under "command" from
 * newInstance to initViews, which stores it in getCommand. initData creates GetEmployeeTask with
 * this fragment as host and starts it. fetch calls EmployeeActions.getEmployeeForModifying with
 * the command, onResult sends the response to the host's callback, and onTaskSuccess delivers the
 * first result to onEmployeeForEditingLoaded.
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

public class GetEmployeeFragment extends BaseActionDialogFragment {

    public GetEmployeeCommand getCommand;

    public GetEmployeeTask getTask;

    public PosActionListener listener;

    public static GetEmployeeFragment newInstance(GetEmployeeCommand command) {
        GetEmployeeFragment fragment = new GetEmployeeFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // If no arguments were set, getCommand remains null and is sent that way.
            getCommand = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return getTask;
    }


    @Override
    public void initData() {
        getTask = new GetEmployeeTask(this);
        getTask.execute();
    }


    @Override
    public void onTaskSuccess(ApiResponse response) {

        // The first result is cast to Employee. The host receives it through onEmployeeForEditingLoaded, even
        // when this fragment is no longer added.
        Employee employeeResponse = (Employee) response.getResult(0);

        if (listener != null) {
            listener.onEmployeeForEditingLoaded(employeeResponse);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a context that does not implement PosActionListener makes this cast throw
        // ClassCastException.
        listener = (PosActionListener) context;
    }

    /**
     * Inner rather than static because fetch reads getCommand from the enclosing fragment.
     */
    public class GetEmployeeTask extends LoginRetryTask {

        public CallbackActivityHost host;

        public GetEmployeeTask(CallbackActivityHost host) {
            super(host);

            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a separate, unstarted task for the same host instead of this one.
            return new GetEmployeeTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The modifying variant of the lookup; GetEmployeeDetailFragment uses
            // getEmployeeForViewing with the same command type.
            return EmployeeActions.getEmployeeForModifying(getCommand, dialogs);
        }
    }
}
