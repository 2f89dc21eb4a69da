/*
 * Loads an employee schedule list from a dialog fragment and hands the result or a failure notice
 * to the hosting activity. newInstance puts the command in the arguments, initViews reads it back,
 * and initData executes a LoadTask with this fragment as host. The task fetches through
 * EmployeeScheduleRequests.getEmployeeScheduleList and passes the response to the host callback
 * through setAndProcess. Success goes to onTaskSuccess, which unwraps the schedule data. Responses
 * that reach onResultHandled are reported as a failed load. Both callbacks go to the
 * PosActionListener cast from the activity in onAttach.
 */
package app.employeeschedule.fragments;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import c.g.u.a.schedule.EmployeeScheduleData;
import c.g.u.a.schedule.EmployeeScheduleRequests;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.employeeschedule.commands.GetEmployeeScheduleListCommand;

public class GetEmployeeScheduleListFragment extends BaseActionDialogFragment {

    public GetEmployeeScheduleListCommand command;

    public LoadTask task;
    public PosActionListener listener;

    public static GetEmployeeScheduleListFragment newInstance(GetEmployeeScheduleListCommand command)
    {
        GetEmployeeScheduleListFragment frag = new GetEmployeeScheduleListFragment();

        Bundle args = new Bundle();
        args.putParcelable("command", command);

        frag.setArguments(args);

        return frag;
    }


    /**
     * Every response that reaches this hook is reported to the listener as a failed load, behind
     * the same isAdded guard as the success path.
     */
    @Override
    public void onResultHandled(ApiResponse response)
    {
        if(listener != null && isAdded())
        {
            listener.onScheduleLoadFailed();
        }
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // With no arguments, command stays null and the null is passed to the request in
            // fetch.
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new GetEmployeeScheduleListFragment.LoadTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // The schedule is result index 0 of the response, cast to EmployeeScheduleData. The cast
        // runs before the listener check.
        EmployeeScheduleData vali = (EmployeeScheduleData)response.getResult(0);
        if(listener != null && isAdded())
        {
            listener.onScheduleLoaded(vali);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement PosActionListener.
        listener = (PosActionListener) context;
    }

    public class LoadTask extends LoginRetryTask {
        public CallbackActivityHost host;

        public LoadTask(CallbackActivityHost activityHost) {
            super(activityHost);
            host = activityHost;
        }

        @Override
        public ResultTask prepare()
        {
            // Builds a fresh LoadTask on the same host; the declared return type is the base
            // ResultTask, unlike the other schedule tasks.
            return new GetEmployeeScheduleListFragment.LoadTask(host);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            // command is the enclosing fragment's field, read at the moment fetch runs.
            return EmployeeScheduleRequests.getEmployeeScheduleList(command, dialogs);
        }
    }
}
