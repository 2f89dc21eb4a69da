/*
 * Revokes a ticket through TicketRequests.revokeTicket and tells the hosting activity once it
 * succeeds. The command arrives in the arguments bundle. initData starts a TicketCancelTask, an
 * inner class whose fetch reads the fragment's command field and the dialogs value. The response
 * goes back through the host callback's setAndProcess, and success calls onTicketCancelled without
 * reading any result.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import app.appointment.status.TicketRequests;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.ui.tickets.commands.TicketCancelCommand;

public class TicketCancelFragment extends BaseActionDialogFragment
{
    public TicketCancelCommand command;
    public TicketCancelTask task;
    public PosActionListener listener;

    public static TicketCancelFragment create(TicketCancelCommand command)
    {
        TicketCancelFragment fragment = new TicketCancelFragment();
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
        // The task is given no command; it reads the enclosing fragment's field when fetch runs,
        // so changing that field first changes what is revoked.
        task = new TicketCancelTask(this);
        task.execute(new Void[0]);
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // Skipped after detach, so a success at that point is not reported.
        if(listener != null && isAdded())
            listener.onTicketCancelled();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        listener = (PosActionListener)context;
    }

    public class TicketCancelTask extends LoginRetryTask
    {
        public CallbackActivityHost host;

        public TicketCancelTask(CallbackActivityHost host)
        {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare()
        {
            // As a non-static inner class, the new task is bound to the same enclosing fragment
            // and so to the same command.
            return new TicketCancelTask(host);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            return TicketRequests.revokeTicket(command, dialogs);
        }
    }
}
