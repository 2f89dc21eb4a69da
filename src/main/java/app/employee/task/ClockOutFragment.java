/*
 * Clocks an employee out as a background task owned by a dialog fragment, then tells the host
 * which time clock entry to remove. The ClockOutEmployeeCommand goes into the arguments under
 * "command" in newInstance and comes back out in initViews. initData starts ClockOutTask with this
 * fragment as host. Its fetch runs TimeClockCommands.clockOut with that command, and onResult
 * forwards the response to the host callback's setAndProcess. On success the listener gets the
 * entry taken from the same command.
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

import com.dsi.v2.ui.employees.commands.ClockOutEmployeeCommand;

public class ClockOutFragment extends BaseActionDialogFragment {

    public ClockOutEmployeeCommand clockOutCommand;

    public ClockOutTask clockOutTask;

    public PosActionListener listener;

    public static ClockOutFragment newInstance(ClockOutEmployeeCommand command) {
        ClockOutFragment fragment = new ClockOutFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            clockOutCommand = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return clockOutTask;
    }


    @Override
    public void initData() {
        clockOutTask = new ClockOutTask(this);
        clockOutTask.execute();
    }


    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null && isAdded()) {
            // The response itself is not read; the entry reported to the host comes from the
            // command that was sent, so clockOutCommand must have been set by initViews.
            listener.onClockEntryRemoved(clockOutCommand.getTimeClockEntry());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Casting here requires the attaching context to implement PosActionListener, otherwise
        // ClassCastException is thrown.
        listener = (PosActionListener) context;
    }

    /**
     * Inner, not static, because fetch needs clockOutCommand from the enclosing fragment.
     */
    public class ClockOutTask extends LoginRetryTask {

        public CallbackActivityHost host;

        public ClockOutTask(CallbackActivityHost host) {
            super(host);

            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // A fresh task for the same host is returned each time, so this instance is never
            // started twice.
            return new ClockOutTask(host);
        }

        @Override
        public void onResult(ApiResponse result) {
            host.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Sends the command exactly as read from the arguments.
            return TimeClockCommands.clockOut(clockOutCommand, dialogs);
        }
    }
}
