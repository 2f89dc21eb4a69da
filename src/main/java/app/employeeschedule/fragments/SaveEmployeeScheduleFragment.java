/*
 * Saves an employee schedule from a dialog fragment and tells the hosting activity when the save
 * succeeds. The flow matches the other schedule fragments. The command goes into the arguments in
 * newInstance, initViews restores it, and initData runs a SaveTask with this fragment as host. The
 * task calls EmployeeScheduleRequests.saveSchedule with that command and passes the response to
 * the host callback. onTaskSuccess then notifies the SaveListener obtained in onAttach.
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

import com.dsi.v2.ui.employeeschedule.commands.SaveEmployeeScheduleCommand;

public class SaveEmployeeScheduleFragment extends BaseActionDialogFragment {

    public SaveEmployeeScheduleCommand command;

    public SaveEmployeeScheduleFragment.SaveTask task;
    public SaveEmployeeScheduleFragment.SaveListener listener;

    public static SaveEmployeeScheduleFragment newInstance(SaveEmployeeScheduleCommand command)
    {
        SaveEmployeeScheduleFragment frag = new SaveEmployeeScheduleFragment();

        Bundle args = new Bundle();
        // The command is stored as a Parcelable under "command", the key initViews reads.
        args.putParcelable("command", command);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public void initViews() {
        // If arguments are absent, command remains null and is sent as null by fetch.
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
        task = new SaveEmployeeScheduleFragment.SaveTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // Guarding with isAdded avoids calling the listener after the fragment was detached during
        // the request.
        if(listener != null && isAdded())
        {
            listener.onScheduleSaved();
        }
    }

    public class SaveTask extends LoginRetryTask
    { public CallbackActivityHost host;

        public SaveTask(CallbackActivityHost activityHost) {
            super(activityHost);
            host = activityHost;
        }

        @Override
        public ApiResponse fetch() throws Exception {

            // Reads the enclosing fragment's command when fetch runs, so the fragment must have
            // restored it first.
            return EmployeeScheduleRequests.saveSchedule(command, dialogs);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public SaveEmployeeScheduleFragment.SaveTask prepare()
        {
            // Supplies a new SaveTask on the same host for the base class to run instead of
            // reusing this instance.
            return new SaveEmployeeScheduleFragment.SaveTask(host);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // ClassCastException results if the activity does not implement SaveListener.
        listener = (SaveEmployeeScheduleFragment.SaveListener) context;
    }

    public interface SaveListener
    {
        void onScheduleSaved();
    }
}
