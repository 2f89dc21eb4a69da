/*
 * Rejects an online booking by sending a BaseGetCommand to
 * TicketRequests.rejectOnlineBookingTicket through a static GetCommandTask. The command is
 * parcelled in the arguments, restored by initViews, and captured by the task in initData. The
 * task sends its response to the host's callback with setAndProcess, and a successful response
 * reaches onTaskSuccess.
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

import com.dsi.v2.ui.application.commands.BaseGetCommand;

/**
 * Sends the command as an online booking rejection and notifies the listener through
 * onOnlineRequestRejected.
 */
public class RejectOnlineBookingFragment extends BaseActionDialogFragment {

    public BaseGetCommand command;
    public GetCommandTask task;
    public PosActionListener listener;

    public RejectOnlineBookingFragment() {}

    public static RejectOnlineBookingFragment newInstance(BaseGetCommand command) {
        RejectOnlineBookingFragment fragment = new RejectOnlineBookingFragment();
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
        // The task stores this reference, so the command must already have been read by initViews.
        task = new GetCommandTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse item) {
        // Nothing is read from the response; the listener call carries no data.
        if (listener != null && isAdded()) {
            listener.onOnlineRequestRejected();
        }
    }

    /**
     * This is a static task that holds its own host and command instead of reaching the fragment.
     */
    public static class GetCommandTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public BaseGetCommand command;

        public GetCommandTask(CallbackActivityHost host, BaseGetCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a fresh task with the same host and command, so the rejection can be sent
            // again.
            return new GetCommandTask(host, command);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.rejectOnlineBookingTicket(command, dialogs);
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
