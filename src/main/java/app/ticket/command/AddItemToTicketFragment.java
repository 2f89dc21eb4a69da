/*
 * Runs a request that adds an item to a ticket, from a dialog fragment that receives the command
 * in its arguments. initViews reads the command, then initData builds and executes an AddItemTask.
 * The task's fetch calls TicketRequests.addItemToTicket, and its onResult hands the response to
 * the owner's callback. One specific lone action dialog is turned into a not-found toast. On
 * success the returned ticket is merged with the command's ticket. It then goes to a follow-up
 * item update when the command has a note, or to the host as attached otherwise.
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
import app.tickets.items.edit.UpdateTicketItemFragment;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.ticketitems.TicketItem;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.ticketitems.commands.UpdateTicketItemCommand;
import com.dsi.v2.ui.tickets.commands.AddItemToTicketCommand;

public class AddItemToTicketFragment extends BaseActionDialogFragment
{
    public static AddItemToTicketFragment newInstance(AddItemToTicketCommand command)
    {
        AddItemToTicketFragment f = new AddItemToTicketFragment();

        Bundle args = new Bundle();
        args.putParcelable("command", command);
        f.setArguments(args);

        return f;
    }

    /**
     * Static, so it holds only the owner and command it is given. prepare builds a new task from
     * the same two, giving an unexecuted instance on each call.
     */
    public static class AddItemTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;
        public AddItemToTicketCommand command;

        public AddItemTask(CallbackActivityHost owner, AddItemToTicketCommand command)
        {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare()
        {
            return new AddItemTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result)
        {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            return TicketRequests.addItemToTicket(command, dialogs);
        }
    }

    public AddItemToTicketCommand command;
    /**
     * A separate field from super.host. Toasts and starting task fragments go through super.host,
     * while this field, set in onAttach, receives onTicketAttached.
     */
    public PosActionListener host;

    @Override
    public void onResultReceived(ApiResponse response)
    {
        // Loading is cleared before branching, so the toast path, which skips
        // super.onResultReceived, still ends the loading state.
        AppState.setLoading(false);

        // a lone action dialog 2620 is shown as a short not-found message instead
        if(response.getActionDialogs().size() == 1 &&
                response.getActionDialogs().get(0).getDialogId() == 2620)
        {
            // Matching ignores case: "P" or "p" gives the product message, "S" or "s" the service
            // message, and any other code the generic item message.
            if(command.getTicketItem().getTypeCode().equalsIgnoreCase("P"))
            {
                super.host.showToast("Product could not be found");
            }
            else if(command.getTicketItem().getTypeCode().equalsIgnoreCase("S"))
            {
                super.host.showToast("Service could not be found");
            }
            else
            {
                super.host.showToast("Item could not be found");
            }
        }
        else
        {
            super.onResultReceived(response);
        }
    }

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

    public AddItemTask task;

    @Override
    public ResultTask getTask()
    {
        return task;
    }

    @Override
    public void initData()
    {
        // initViews must have run first, because the task stores the command reference it is given
        // here.
        task = new AddItemTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        Ticket t = response.getResult(0);
        t.merge(command.getTicket());

        if(!AppUtils.isBlank(command.getNote()))
        {
            // the new item follows the items the ticket had before
            int index = 0;
            // Example: if the sent ticket had 3 items, index is 3 and the fourth item of the
            // returned ticket is copied. If the returned ticket has 3 or fewer items, nothing is
            // started.
            if(!AppUtils.isEmptyArrayList(command.getTicket().getItems()))
            {
                index = command.getTicket().getItems().size();
            }

            if(t.getItems() != null && t.getItems().size() > index)
            {
                TicketItem item = t.getItems().get(index).copy();
                // The copy takes the note as its type code and goes to UpdateTicketItemFragment
                // with the merged ticket. onTicketAttached is not called on this path.
                item.setTypeCode(command.getNote());

                super.host.startTaskFragment(UpdateTicketItemFragment.newInstance(new UpdateTicketItemCommand(item, t)));
            }
        }
        else
        {
            if(host != null && isAdded())
            {
                host.onTicketAttached(t);
            }
        }
    }
}
