/*
 * Loads a ticket for changes through TicketRequests. On success it hands the ticket to the
 * attached activity along with the command's action, and it clears the notification whose id is
 * the command's ticket id. newInstance parcels the command into the arguments, initViews reads it
 * back, and initData starts a GetTicketTask. The task sends its response to the host's callback
 * with setAndProcess, and a successful result arrives in onTaskSuccess. The activity must
 * implement PosActionListener because onAttach casts it.
 */
package app.ticket.command;

import android.app.NotificationManager;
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
import com.dsi.v2.ui.tickets.commands.GetTicketCommand;

public class GetTicketFragment2 extends BaseActionDialogFragment {

    public GetTicketCommand command;
    public GetTicketTask task;
    public PosActionListener listener;

    public GetTicketFragment2() {}

    public static GetTicketFragment2 newInstance(GetTicketCommand command) {
        GetTicketFragment2 fragment = new GetTicketFragment2();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        // Without arguments, command stays null. initData and onTaskSuccess read it later, so it
        // has to be filled here first.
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
        task = new GetTicketTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse item) {
        // The ticket is taken as result 0 of the response and cast to Ticket.
        Ticket ticket = (Ticket) item.getResult(0);
        if (listener != null && isAdded()) {
            listener.onTicketNoted(ticket, command.getAction());

            // The notification is cancelled only inside the listener check, so this happens only
            // when a listener is set and the fragment is added. Any exception from the cancel is
            // printed and swallowed, so the onTicketNoted call above still stands.
            if (host != null && isAdded()) {
                try {
                    NotificationManager notificationManager = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(command.getTicketId());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * This is a non-static inner class, so fetch reads the enclosing fragment's command field when
     * it runs instead of a copy taken at construction.
     */
    public class GetTicketTask extends LoginRetryTask{

        public CallbackActivityHost host;

        public GetTicketTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new, unstarted task for the same host, so the request can run again
            // without reusing this instance.
            return new GetTicketTask(host);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.getTicketForModifying(getCommand(GetTicketFragment2.this), dialogs);
        }
    }

    /**
     * Static accessor the inner task uses to reach the fragment's current command.
     */
    public static GetTicketCommand getCommand(GetTicketFragment2 fragment) {
        return fragment.command;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }
}
