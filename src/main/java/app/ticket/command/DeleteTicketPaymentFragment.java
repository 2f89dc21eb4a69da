/*
 * Deletes a payment from a ticket and hands the updated ticket to the hosting activity. The
 * command comes from the arguments bundle, and initData starts a TicketPaymentTask that calls
 * TicketRequests.deletePayment and routes the response back through the host callback. On success
 * the returned ticket is merged with the command's ticket before it reaches the listener. The
 * handled and received paths both report the command's original ticket through onTicketDiscounted.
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
import com.dsi.v2.ui.tickets.commands.TicketPaymentCommand;

public class DeleteTicketPaymentFragment extends BaseActionDialogFragment
{
    public TicketPaymentCommand command;
    public TicketPaymentTask task;
    public PosActionListener listener;

    public static DeleteTicketPaymentFragment create(TicketPaymentCommand command)
    {
        DeleteTicketPaymentFragment fragment = new DeleteTicketPaymentFragment();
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
        task = new TicketPaymentTask(this, command);
        task.execute(new Void[0]);
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // The cast assumes the first result is a Ticket; if that result is null, the merge call
        // below throws.
        Ticket modified_ticket = (Ticket)response.getResult(0);
        // The merge runs before the attached check, so it happens even when no listener will see
        // the ticket.
        modified_ticket.merge(command.getTicket());
        if(listener != null && isAdded())
            listener.onTicketOpened(modified_ticket);
    }

    @Override
    public void onResultHandled(ApiResponse response)
    {
        // Passes the ticket from the command, not a copy from the server.
        if(listener != null && isAdded())
            listener.onTicketDiscounted(command.getTicket());
    }

    @Override
    public void onResultReceived(ApiResponse response)
    {
        if(listener != null && isAdded())
            listener.onTicketDiscounted(command.getTicket());
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Casting fails with ClassCastException if the activity does not implement
        // PosActionListener.
        listener = (PosActionListener)context;
    }

    public static class TicketPaymentTask extends LoginRetryTask
    {
        public CallbackActivityHost host;
        public TicketPaymentCommand command;

        public TicketPaymentTask(CallbackActivityHost host, TicketPaymentCommand command)
        {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare()
        {
            // Same host and command, so the new task repeats the same deletion request.
            return new TicketPaymentTask(host, command);
        }

        @Override
        public void onResult(ApiResponse response)
        {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            return TicketRequests.deletePayment(command, dialogs);
        }
    }
}
