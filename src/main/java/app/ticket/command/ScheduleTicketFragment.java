/*
 * Sends a schedule-ticket command to the server from a dialog fragment and hands the updated
 * ticket to the hosting activity. newInstance stores the command in the arguments, initViews reads
 * it back, and initData starts a ScheduleTicketTask with it, so initData sees a null command
 * unless initViews has run first. The task fetches through TicketRequests.scheduleTicket and
 * passes the response to its host's callback. onTaskSuccess then merges the returned ticket with
 * the command's ticket.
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
import app.util.AppState;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.ScheduleTicketCommand;

public class ScheduleTicketFragment extends BaseActionDialogFragment {

    public ScheduleTicketTask task;
    public ScheduleTicketCommand command;

    public PosActionListener host;

    @Override
    public void initViews() {
        if (getArguments() != null) {
            this.command = getArguments().getParcelable("command");
        }
    }

    public static ScheduleTicketFragment newInstance(ScheduleTicketCommand command) {

        ScheduleTicketFragment f = new ScheduleTicketFragment();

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
        task = new ScheduleTicketTask(this, command);
        task.execute();

        // The check-in is recorded right after the task starts, not on success. It is recorded
        // only when the command's ticket has a check-in value, and each null check keeps a missing
        // command or ticket from throwing.
        if (command != null && command.getTicket() != null && command.getTicket().getCheckedIn() != null) {
            AppState.recordCheckIn(command.getTicket().getTicketId());
        }
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {

        Ticket t = (Ticket) response.getResult(0);
        t.merge(command.getTicket());

        // Skipped when no listener is attached or the fragment has left its activity.
        if (host != null && isAdded()) host.onTicketReceived(t);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (PosActionListener) context;
    }

    public static class ScheduleTicketTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public ScheduleTicketCommand command;

        public ScheduleTicketTask(CallbackActivityHost host, ScheduleTicketCommand command) {
            super(host);

            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Builds a fresh task with the same host and command rather than reusing this
            // instance.
            return new ScheduleTicketTask(host, command);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.scheduleTicket(command, dialogs);
        }
    }
}
