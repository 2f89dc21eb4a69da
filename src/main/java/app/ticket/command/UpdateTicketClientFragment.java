/*
 * Updates the client on a ticket from a dialog fragment, reports the merged ticket to the hosting
 * activity, and then adjusts the local client list. The command is passed through the arguments,
 * read in initViews and run by UpdateTicketClientTask. That task fetches through
 * TicketRequests.updateClientOnTicket and routes the response to its host's callback.
 * onTaskSuccess does its work only when a listener is attached, the fragment is added and the
 * first result is a non-null ticket.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import app.appointment.status.TicketRequests;
import app.data.DataAccess;
import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.util.AppPreferences;
import app.util.AppState;
import app.util.AppUtils;

import com.dsi.v2.bll.clients.ClientSimple;
import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.UpdateTicketClientCommand;

public class UpdateTicketClientFragment extends BaseActionDialogFragment {

    public UpdateTicketClientTask task;
    public UpdateTicketClientCommand command;

    public PosActionListener host;

    @Override
    public void initViews() {
        if (getArguments() != null) {
            this.command = getArguments().getParcelable("command");
        }
    }

    public static UpdateTicketClientFragment newInstance(UpdateTicketClientCommand command) {

        UpdateTicketClientFragment f = new UpdateTicketClientFragment();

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
        task = new UpdateTicketClientTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {

        Ticket t = (Ticket) response.getResult(0);
        if (host != null && isAdded() && t != null) {

            // The change sequence is set only when a pet id is given (non-zero) and the returned
            // ticket has no items. Both tickets get the same value before the merge, so they agree
            // on it.
            if (command.getPetId() != 0 && AppUtils.isEmptyArrayList(t.getItems())) {
                t.setChangeSequence(command.getPetId());
                command.getTicket().setChangeSequence(command.getPetId());
            }
            t.merge(command.getTicket());

            // The ticket is reported before the client list is touched, so the listener gets it
            // before any list change happens.
            host.onTicketVoided(t);

            // A client id of 0 selects the client-list handling below.
            if (command.getClientId() == 0) {

                // A client entry is built from the returned ticket's client. When the response
                // holds more than one result, the value at index 1 becomes its display name; with
                // a single result the name is left as built.
                ClientSimple cl = new ClientSimple(t.getClient());
                if (response.getResults().size() > 1) cl.setDisplayName((String) response.getResult(1));

                // With syncing disabled, the entry is put at the front of the in-memory list from
                // AppState. Otherwise it is passed to DataAccess.deleteObject with the fragment's
                // Realm.
                if (AppPreferences.isSyncingDisabled(getActivity())) {
                    AppState.getClients().add(0, cl);
                } else {
                    DataAccess.deleteObject(cl, getRealm());
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement PosActionListener.
        host = (PosActionListener) context;
    }

    public static class UpdateTicketClientTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public UpdateTicketClientCommand command;

        public UpdateTicketClientTask(CallbackActivityHost host, UpdateTicketClientCommand command) {
            super(host);

            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            return new UpdateTicketClientTask(host, command);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.updateClientOnTicket(command, dialogs);
        }
    }
}
