/*
 * Rebooks a ticket as a dialog-driven request. newInstance stores the command in the arguments,
 * initViews restores it, and initData starts an inner RebookTicketTask. The task sends its
 * response to the host's callback with setAndProcess, and a successful response reaches
 * onTaskSuccess.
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
import com.dsi.v2.ui.tickets.commands.RebookTicketCommand;

/**
 * Sends the command as a rebook request and hands the returned ticket to onTicketRebooked.
 */
public class RebookTicketFragment extends BaseActionDialogFragment {

    public RebookTicketCommand command;
    public RebookTicketTask task;
    public PosActionListener listener;

    public RebookTicketFragment() {}

    public static RebookTicketFragment newInstance(RebookTicketCommand command) {
        RebookTicketFragment fragment = new RebookTicketFragment();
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
        // The task reads command only when fetch runs, so initViews must have set it before the
        // request executes.
        task = new RebookTicketTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse item) {
        Ticket ticket = (Ticket) item.getResult(0);
        // The ticket is read as result 0 before the check, but it is delivered only when a
        // listener is set and the fragment is added.
        if (listener != null && isAdded()) {
            listener.onTicketRebooked(ticket);
        }
    }

    /**
     * This is an inner class that reaches the fragment's command through getCommand, so it always
     * sees the field's current value.
     */
    public class RebookTicketTask extends LoginRetryTask{

        public CallbackActivityHost host;

        public RebookTicketTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new, unstarted task for the same host, so the rebook can be sent again.
            return new RebookTicketTask(host);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.rebookTicket(getCommand(RebookTicketFragment.this), dialogs);
        }
    }

    public static RebookTicketCommand getCommand(RebookTicketFragment fragment) {
        return fragment.command;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement PosActionListener; otherwise this cast throws
        // ClassCastException.
        listener = (PosActionListener) context;
    }
}
