/*
 * Checks a client in for an appointment and reports the outcome to the hosting activity. initData
 * first records the command's appointment id in AppState, then starts a CheckInTask. The task is
 * an inner class, so fetch reads the fragment's command field rather than its own copy, and it
 * sends the response back through the host callback with setAndProcess. On success the listener
 * gets onLogout, while onResultHandled calls onKeyboardHidden.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import app.appointment.status.TicketRequests;
import app.data.results.ApiResponse;
import app.util.AppState;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.tickets.commands.CheckInAppointmentCommand;

public class CheckInFragment extends BaseActionDialogFragment
{
    public CheckInAppointmentCommand command;
    public CheckInTask task;
    public PosActionListener listener;

    public static CheckInFragment create(CheckInAppointmentCommand command)
    {
        CheckInFragment fragment = new CheckInFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews()
    {
        if(getArguments() != null)
        {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask()
    {
        return task;
    }

    @Override
    public void initData()
    {
        // Runs before the task starts, so the appointment id is stored even if the request later
        // fails; a null command throws here.
        AppState.setCheckInAppointmentId(command.getAppointmentId());
        task = new CheckInTask(this);
        task.execute(new Void[0]);
    }

    @Override
    public void onResultHandled(ApiResponse response)
    {
        if(listener != null && isAdded())
            listener.onKeyboardHidden();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        if(listener != null && isAdded())
            listener.onLogout();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        listener = (PosActionListener)context;
    }

    /**
     * Being non-static, each task holds a reference to its enclosing fragment.
     */
    public class CheckInTask extends LoginRetryTask
    {
        public CallbackActivityHost host;

        public CheckInTask(CallbackActivityHost host)
        {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare()
        {
            // The new task has the same host and, through the enclosing fragment, the same
            // command.
            return new CheckInTask(host);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            return TicketRequests.checkClientIn(command, dialogs);
        }
    }
}
