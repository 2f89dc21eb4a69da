/*
 * Closes a ticket through TicketRequests.closeTicket and passes the ticket from the response to
 * the hosting activity. initData starts a TicketTask, an inner class that reads the enclosing
 * fragment's command when fetch runs and returns the response through the host callback's
 * setAndProcess. On success the first result is cast to Ticket and handed to the listener's
 * onTicketDeleted.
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

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.TicketCommand;

public class TicketFragment extends BaseActionDialogFragment
{
    public TicketCommand command;
    public TicketTask task;
    public PosActionListener listener;

    public static TicketFragment create(TicketCommand command)
    {
        TicketFragment fragment = new TicketFragment();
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
        // The command is not passed in; fetch uses the fragment's command field, which initViews
        // must already have set.
        task = new TicketTask(this);
        task.execute(new Void[0]);
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // The cast assumes the first result is a Ticket; another type throws ClassCastException,
        // even when the fragment is detached.
        Ticket ticket = (Ticket)response.getResult(0);
        if(listener != null && isAdded())
            listener.onTicketDeleted(ticket);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        listener = (PosActionListener)context;
    }

    public class TicketTask extends LoginRetryTask
    {
        public CallbackActivityHost host;

        public TicketTask(CallbackActivityHost host)
        {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare()
        {
            // The copy stays bound to the same fragment, so it closes the same ticket.
            return new TicketTask(host);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            return TicketRequests.closeTicket(command, dialogs);
        }
    }
}
