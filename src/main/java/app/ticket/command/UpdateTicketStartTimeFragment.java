/*
 * Updates a ticket's start time on the server and passes the merged ticket back to the host. The
 * command comes from the arguments in initViews. initData runs an UpdateStartTimeTask whose fetch
 * calls TicketRequests.updateTicketStartTime and whose onResult hands the response to the owner's
 * callback. On success the returned ticket is merged with the command's ticket and delivered
 * through onTicketMerged, if the fragment is still added and onAttach set the host.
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
import com.dsi.v2.ui.tickets.commands.UpdateTicketStartTimeCommand;

public class UpdateTicketStartTimeFragment extends BaseActionDialogFragment
{
    public static UpdateTicketStartTimeFragment newInstance(UpdateTicketStartTimeCommand command)
    {
        UpdateTicketStartTimeFragment f = new UpdateTicketStartTimeFragment();

        Bundle args = new Bundle();
        args.putParcelable("command", command);
        f.setArguments(args);

        return f;
    }

    /**
     * Static task that keeps the owner and command. prepare returns a fresh task over the same
     * pair.
     */
    public static class UpdateStartTimeTask extends LoginRetryTask
    {
        public CallbackActivityHost owner;
        public UpdateTicketStartTimeCommand command;

        public UpdateStartTimeTask(CallbackActivityHost owner, UpdateTicketStartTimeCommand command)
        {
            super(owner);
            this.owner = owner;
            this.command = command;
        }

        @Override
        public ResultTask prepare()
        {
            return new UpdateStartTimeTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result)
        {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception
        {
            return TicketRequests.updateTicketStartTime(command, dialogs);
        }
    }

    public UpdateTicketStartTimeCommand command;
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

    public UpdateStartTimeTask task;

    @Override
    public ResultTask getTask()
    {
        return task;
    }

    @Override
    public void initData()
    {
        // Uses the command read in initViews. A missing "command" argument leaves it null, and the
        // task receives that null.
        task = new UpdateStartTimeTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response)
    {
        Ticket t = response.getResult(0);
        // Result 0 is used without a check, so a successful response must hold a ticket there
        // before the merge runs.
        t.merge(command.getTicket());

        if(host != null && isAdded())
        {
            host.onTicketMerged(t);
        }
    }
}
