/*
 * Sends an item command to TicketRequests.removeItemFromTicket and reports back to the attached
 * activity. initData starts a static UpdateTicketItemTask with the parcelled command, and the task
 * sends its response to the host's callback with setAndProcess. onResultReceived and
 * onResultHandled both send onStartup. A success merges the command's ticket into the returned
 * ticket and then calls onTicketPrinted.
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
import com.dsi.v2.ui.ticketitems.commands.UpdateTicketItemCommand;

public class UpdateTicketItemFragment extends BaseActionDialogFragment {

    public UpdateTicketItemCommand command;
    public UpdateTicketItemTask task;
    public PosActionListener listener;

    public UpdateTicketItemFragment() {}

    public static UpdateTicketItemFragment newInstance(UpdateTicketItemCommand command) {
        UpdateTicketItemFragment fragment = new UpdateTicketItemFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Neither this hook nor onResultHandled reads the response. Both call onStartup only when a
     * listener is set and the fragment is added, so a response that reaches both hooks sends
     * onStartup twice.
     */
    @Override
    public void onResultReceived(ApiResponse result) {
        if (listener != null && isAdded()) {
            listener.onStartup();
        }
    }

    @Override
    public void onResultHandled(ApiResponse result) {
        if (listener != null && isAdded()) {
            listener.onStartup();
        }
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
        // The task stores this reference, so initViews must already have read command from the
        // arguments.
        task = new UpdateTicketItemTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse item) {
        Ticket ticket = (Ticket) item.getResult(0);
        // The merge runs before the listener check, so it happens even when no listener is
        // attached.
        ticket.merge(command.getTicket());

        if (listener != null && isAdded()) {
            listener.onTicketPrinted(ticket);
        }
    }

    /**
     * This is a static task that holds the command captured in initData, independent of the
     * fragment's field.
     */
    public static class UpdateTicketItemTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public UpdateTicketItemCommand command;

        public UpdateTicketItemTask(CallbackActivityHost host, UpdateTicketItemCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same host and command, so the removal can be sent again
            // with the same inputs.
            return new UpdateTicketItemTask(host, command);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.removeItemFromTicket(command, dialogs);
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
