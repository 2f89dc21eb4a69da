/*
 * Sends a delete request for an employee schedule from a dialog fragment and reports success to
 * the hosting activity. newInstance puts the command in the arguments, initViews reads it back
 * into command, and initData creates and executes a DeleteTask with this fragment as its host. The
 * task's fetch reads command, so initViews must have set it before the task runs. The task passes
 * its response to the host callback through setAndProcess, and onTaskSuccess then calls the
 * DeleteListener taken from the activity in onAttach.
 */
package app.employeeschedule.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import c.g.u.a.schedule.EmployeeScheduleRequests;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;

import com.dsi.v2.ui.employeeschedule.commands.DeleteEmployeeScheduleCommand;

public class DeleteEmployeeScheduleFragment extends BaseActionDialogFragment {

    public DeleteEmployeeScheduleCommand command;

    public DeleteEmployeeScheduleFragment.DeleteTask task;
    public DeleteEmployeeScheduleFragment.DeleteListener listener;

    public static DeleteEmployeeScheduleFragment newInstance(DeleteEmployeeScheduleCommand command)
    {
        DeleteEmployeeScheduleFragment frag = new DeleteEmployeeScheduleFragment();

        Bundle args = new Bundle();
        // The command must be Parcelable to travel in the arguments Bundle; initViews reads it
        // back under the same "command" key.
        args.putParcelable("command", command);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public void initViews() {
        // Without arguments, command stays null and fetch passes null to deleteSchedule.
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new DeleteEmployeeScheduleFragment.DeleteTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // The isAdded check keeps the listener from being called once the fragment has left its
        // activity while the request was running.
        if(listener != null && isAdded())
        {
            listener.onScheduleDeleted();
        }
    }

    public class DeleteTask extends LoginRetryTask
    { public CallbackActivityHost host;

        public DeleteTask(CallbackActivityHost activityHost) {
            super(activityHost);
            host = activityHost;
        }

        @Override
        public ApiResponse fetch() throws Exception {

            // DeleteTask is an inner class, so command is the enclosing fragment's field, read
            // when fetch runs rather than when the task is built.
            return EmployeeScheduleRequests.deleteSchedule(command, dialogs);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public DeleteEmployeeScheduleFragment.DeleteTask prepare()
        {
            // Returns a new task for the same host instead of this instance; LoginRetryTask
            // decides when prepare is called.
            return new DeleteEmployeeScheduleFragment.DeleteTask(host);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement DeleteListener.
        listener = (DeleteEmployeeScheduleFragment.DeleteListener) context;
    }

    public interface DeleteListener
    {
        void onScheduleDeleted();
    }
}
