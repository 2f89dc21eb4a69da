/*
 * Adds a payment to a ticket on the server and passes the updated ticket to the host. initViews
 * reads the TicketPaymentCommand from the arguments. initData starts a TicketPaymentTask whose
 * fetch calls TicketRequests.addPayment and whose onResult forwards the response to the owner's
 * callback. On success, result 0 is taken as the ticket, merged with the command's ticket, and
 * handed to the host through onTicketCopied if the fragment is still added.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.appointment.status.TicketRequests;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.TicketPaymentCommand;

public class TicketPaymentFragment extends BaseActionDialogFragment
{
    public static TicketPaymentFragment newInstance(TicketPaymentCommand command)
    {
        TicketPaymentFragment f = new TicketPaymentFragment();

        Bundle args = new Bundle();
        args.putParcelable("command", command);
        f.setArguments(args);

        return f;
    }

    /**
     * Static task carrying the owner and command. prepare returns a new task over the same two, so
     * each call yields an instance that has not yet run.
     */
    public static class TicketPaymentTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;
        public TicketPaymentCommand command;

        public TicketPaymentTask(CallbackActivityHost owner, TicketPaymentCommand command)
        {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare()
        {
            return new TicketPaymentTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result)
        {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            return TicketRequests.addPayment(command, dialogs);
        }
    }

    public TicketPaymentCommand command;
    public PosActionListener host;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        host = (PosActionListener)context;
    }

    @Override
    public void initViews()
    {
        if(getArguments() != null)
        {
            command = getArguments().getParcelable("command");
        }
    }

    public TicketPaymentTask task;

    @Override
    public ResultTask getTask()
    {
        return task;
    }

    @Override
    public void initData()
    {
        // command must already be set by initViews, since the task stores the reference it
        // receives here.
        task = new TicketPaymentTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // Result 0 is used directly, so a successful response must carry a ticket at that index.
        Ticket t = response.getResult(0);
        t.merge(command.getTicket());

        if(host != null && isAdded())
        {
            host.onTicketCopied(t);
        }
    }
}
