/*
 * Marks a ticket ready for pickup through TicketRequests and tells the attached activity through
 * onListEmpty. newInstance parcels the command, initViews reads it back, and initData hands it to
 * a static MarkReadyForPickupTask. The task sends its response to the host's callback with
 * setAndProcess, and a success ends in onTaskSuccess.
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

import com.dsi.v2.ui.tickets.commands.MarkTicketReadyForPickupCommand;

public class MarkReadyForPickupFragment extends BaseActionDialogFragment {

    public MarkTicketReadyForPickupCommand command;
    public MarkReadyForPickupTask task;
    public PosActionListener listener;

    public MarkReadyForPickupFragment() {}

    public static MarkReadyForPickupFragment newInstance(MarkTicketReadyForPickupCommand command) {
        MarkReadyForPickupFragment fragment = new MarkReadyForPickupFragment();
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
        // The task keeps this command reference, so initViews must have filled it before this
        // call.
        task = new MarkReadyForPickupTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse item) {
        // The response content is never read; any success leads to onListEmpty.
        if (listener != null && isAdded()) {
            listener.onListEmpty();
        }
    }

    /**
     * This is a static class, so the command is fixed when the task is built.
     */
    public static class MarkReadyForPickupTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public MarkTicketReadyForPickupCommand command;

        public MarkReadyForPickupTask(CallbackActivityHost host, MarkTicketReadyForPickupCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same host and command, so the request can be sent again
            // with the same inputs.
            return new MarkReadyForPickupTask(host, command);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.markTicketReadyForPickup(command, dialogs);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement PosActionListener; otherwise this cast throws
        // ClassCastException on attach.
        listener = (PosActionListener) context;
    }
}
