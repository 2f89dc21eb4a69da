/*
 * Sends a scheduled-date update for a ticket from a dialog fragment and reports the resulting
 * ticket to the hosting activity. The command travels through the fragment arguments under the key
 * "command" and is read in initViews. initData hands it to an UpdateDateScheduledTask, which calls
 * TicketRequests.updateDateScheduled and passes the response to its host's callback.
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
import com.dsi.v2.ui.tickets.commands.UpdateDateScheduledCommand;

public class UpdateDateScheduledFragment extends BaseActionDialogFragment {

    public UpdateDateScheduledTask task;
    public UpdateDateScheduledCommand command;

    public PosActionListener host;

    @Override
    public void initViews() {
        if (getArguments() != null) {
            this.command = getArguments().getParcelable("command");
        }
    }

    public static UpdateDateScheduledFragment newInstance(UpdateDateScheduledCommand command) {

        UpdateDateScheduledFragment f = new UpdateDateScheduledFragment();

        Bundle args = new Bundle();
        args.putParcelable("command", command);
        f.setArguments(args);

        return f;
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new UpdateDateScheduledTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {

        // The first result is cast to a Ticket and merged with the command's ticket before it is
        // reported through onTicketClosed.
        Ticket t = (Ticket) response.getResult(0);
        t.merge(command.getTicket());

        // Delivered only while a listener is set and the fragment is still added.
        if (host != null && isAdded()) host.onTicketClosed(t);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement PosActionListener.
        host = (PosActionListener) context;
    }

    public static class UpdateDateScheduledTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public UpdateDateScheduledCommand command;

        public UpdateDateScheduledTask(CallbackActivityHost host, UpdateDateScheduledCommand command) {
            super(host);

            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same host and command, leaving this one untouched.
            return new UpdateDateScheduledTask(host, command);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.updateDateScheduled(command, dialogs);
        }
    }
}
