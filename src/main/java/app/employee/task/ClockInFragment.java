/*
 * Runs an employee clock-in as a background task owned by a dialog fragment and reports success to
 * the host activity. newInstance stores the ClockInEmployeeCommand in the arguments under
 * "command", and initViews reads it back into clockInCommand. initData then creates ClockInTask
 * with this fragment as its host and starts it. The task's fetch sends that command through
 * TimeClockCommands.clockIn, and onResult passes the response to the host's callback with
 * setAndProcess. onTaskSuccess reports completion through the listener's onDone.
 */
package app.employee.task;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.timeclock.TimeClockCommands;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.ui.employees.commands.ClockInEmployeeCommand;

public class ClockInFragment extends BaseActionDialogFragment {

    public ClockInEmployeeCommand clockInCommand;

    public ClockInTask clockInTask;

    public PosActionListener listener;

    public static ClockInFragment newInstance(ClockInEmployeeCommand command) {
        ClockInFragment fragment = new ClockInFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            clockInCommand = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return clockInTask;
    }

    @Override
    public void initData() {
        clockInTask = new ClockInTask(this);
        clockInTask.execute();
    }


    @Override
    public void onTaskSuccess(ApiResponse response) {
        // The listener is called only while one exists and the fragment is still added, so a
        // result that arrives after the fragment is detached is dropped.
        if (listener != null && isAdded()) {
            listener.onDone();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement PosActionListener; any other context makes this cast
        // throw ClassCastException.
        listener = (PosActionListener) context;
    }

    /**
     * Declared as an inner class so that fetch can read the enclosing fragment's clockInCommand.
     */
    public class ClockInTask extends LoginRetryTask {

        public CallbackActivityHost host;

        public ClockInTask(CallbackActivityHost host) {
            super(host);

            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new, unstarted task bound to the same host rather than reusing this
            // instance.
            return new ClockInTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Uses whatever clockInCommand holds at call time, which stays null if the fragment
            // was created without arguments.
            return TimeClockCommands.clockIn(clockInCommand, dialogs);
        }

    }
}
