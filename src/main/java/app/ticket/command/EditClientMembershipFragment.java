/*
 * Sends an update of a ticket's client membership and reports the resulting ticket to the host.
 * The command arrives in the arguments and is read in initViews. initData then runs an
 * EditClientMembershipTask whose fetch calls TicketRequests.updateTicketClientMembership and whose
 * onResult passes the response to the owner's callback. On success the returned ticket is merged
 * with the command's ticket and handed to the host through onTicketRefunded, provided the fragment
 * is still added.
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
import com.dsi.v2.ui.tickets.commands.EditClientMembershipCommand;

public class EditClientMembershipFragment extends BaseActionDialogFragment
{
    public static EditClientMembershipFragment newInstance(EditClientMembershipCommand command)
    {
        EditClientMembershipFragment f = new EditClientMembershipFragment();

        Bundle args = new Bundle();
        args.putParcelable("command", command);
        f.setArguments(args);

        return f;
    }

    /**
     * Static task that keeps the owner and command, so prepare can build an identical new
     * instance.
     */
    public static class EditClientMembershipTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;
        public EditClientMembershipCommand command;

        public EditClientMembershipTask(CallbackActivityHost owner, EditClientMembershipCommand command)
        {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare()
        {
            return new EditClientMembershipTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result)
        {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            return TicketRequests.updateTicketClientMembership(command, dialogs);
        }
    }

    public EditClientMembershipCommand command;
    public PosActionListener host;

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        // The activity must implement PosActionListener, or this cast throws ClassCastException.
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

    public EditClientMembershipTask task;

    @Override
    public ResultTask getTask()
    {
        return task;
    }

    @Override
    public void initData()
    {
        // Depends on initViews having set command, because the task stores that reference at
        // construction.
        task = new EditClientMembershipTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        // Even on error, the response is read for a ticket at result 0, which is merged with the
        // command's ticket. An empty result or missing command skips the merge.
        Ticket t = response.getResult(0);
        if(t != null && command != null)
        {
            t.merge(command.getTicket());
        }

        // The host is called only while the fragment is still added and onAttach has set host.
        if(t != null && host != null && isAdded())
        {
            host.onTicketRefunded(t);
        }
    }
}
