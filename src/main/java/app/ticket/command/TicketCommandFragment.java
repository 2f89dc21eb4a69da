/*
 * Saves a ticket command through TicketRequests.saveTicket and passes the returned ticket to the
 * attached activity's onTicketPrintRequested. newInstance parcels the command, initViews restores
 * it, and initData captures it in a static TicketCommandTask. The task sends its response to the
 * host's callback with setAndProcess.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.appointment.status.TicketRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.TicketCommand;

public class TicketCommandFragment extends BaseActionDialogFragment {

    public TicketCommand command;
    public TicketCommandTask task;
    public PosActionListener listener;

    public TicketCommandFragment() {}

    public static TicketCommandFragment newInstance(TicketCommand command) {
        TicketCommandFragment fragment = new TicketCommandFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        // The task keeps this reference, so initViews must have filled command before this runs.
        task = new TicketCommandTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse item) {
        // Result 0 of the response is cast to Ticket and passed on unchanged, with no merge.
        Ticket ticket = (Ticket) item.getResult(0);
        if (listener != null && isAdded()) {
            listener.onTicketPrintRequested(ticket);
        }
    }

    /**
     * This is a static task, so the command is fixed at construction and is not re-read from the
     * fragment.
     */
    public static class TicketCommandTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public TicketCommand command;

        public TicketCommandTask(CallbackActivityHost host, TicketCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task carrying the same host and command, so the save can be issued
            // again.
            return new TicketCommandTask(host, command);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.saveTicket(command, dialogs);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement PosActionListener; otherwise this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }
}
