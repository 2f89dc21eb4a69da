/*
 * Redeems a gift card on a ticket, using its own response handling that also keeps AppState's
 * retrying flag in step. initData starts a static RedeemGiftCardTask with the parcelled command,
 * and its onResult hands the response to the host's callback through setAndProcess. In the handler
 * from getCallback, a single dialog with id 2620 sends the command's code to onPasswordEntered
 * instead of showing a dialog. Failures set or clear the retrying flag before the default
 * handling. Successes clear the flag and reach onTaskSuccess, which merges the command's ticket
 * into the result and calls onTicketSent.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiError;
import app.data.results.ApiResponse;
import app.appointment.status.TicketRequests;
import app.util.AppState;
import app.ui.actions.ActionHandler;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.tickets.commands.RedeemGiftCardOnTicketCommand;

public class RedeemGiftCardFragment extends BaseActionDialogFragment {

    /**
     * These static accessors let the anonymous handler below reach this fragment's command and
     * listener through an explicit fragment reference.
     */
    public static RedeemGiftCardOnTicketCommand getCommand(RedeemGiftCardFragment fragment) {
        return fragment.command;
    }

    public static PosActionListener getListener(RedeemGiftCardFragment fragment) {
        return fragment.listener;
    }

    public RedeemGiftCardOnTicketCommand command;
    public RedeemGiftCardTask task;
    public PosActionListener listener;

    public RedeemGiftCardFragment() {}

    public static RedeemGiftCardFragment newInstance(RedeemGiftCardOnTicketCommand command) {
        RedeemGiftCardFragment fragment = new RedeemGiftCardFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ActionHandler getCallback() {
        // A new handler is built each time getCallback is called.
        return new ActionHandler(this) {

            @Override
            public void showDialog(ApiResponse response) {
                // The flag is cleared before either branch, so both the listener path and the
                // shown dialog run with retrying off.
                AppState.setRetrying(false);
                // a lone dialog 2620 goes to the listener instead of being shown
                if (response.getActionDialogs().size() == 1
                        && response.getActionDialogs().get(0).getDialogId() == 2620) {
                    getListener(RedeemGiftCardFragment.this)
                            .onPasswordEntered(getCommand(RedeemGiftCardFragment.this).getCode());
                } else {
                    // Any other number of dialogs, or a single dialog with a different id, gets
                    // the default showDialog.
                    super.showDialog(response);
                }
            }

            @Override
            public void handleFailure(ApiResponse response) {
                // SESSION_EXPIRED sets the retrying flag. A background task then goes to
                // onSessionExpired instead of showing the message; otherwise the message is shown as
                // usual.
                if (response.getError().getCode() == ApiError.SESSION_EXPIRED) {
                    AppState.setRetrying(true);
                    if (RedeemGiftCardFragment.this.isBackgroundTask()) {
                        RedeemGiftCardFragment.this.onSessionExpired();
                    } else {
                        super.handleFailure(response);
                    }
                } else {
                    AppState.setRetrying(false);
                    super.handleFailure(response);
                }
                // This runs after every failure branch, including the session-expired background
                // path.
                RedeemGiftCardFragment.this.onResultHandled(response);
            }

            // Successful responses clear the retrying flag and go through onTaskSuccess like a
            // result.
            @Override
            public void handleSuccess(ApiResponse response) {
                AppState.setRetrying(false);
                RedeemGiftCardFragment.this.onTaskSuccess(response);
            }
        };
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
        task = new RedeemGiftCardTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse item) {
        Ticket ticket = (Ticket) item.getResult(0);
        // The command's ticket is merged into the returned ticket before the listener check, so
        // the merge happens even with no listener attached.
        ticket.merge(command.getTicket());

        if (listener != null && isAdded()) {
            listener.onTicketSent(ticket);
        }
    }

    /**
     * This is a static task, so it carries the command reference captured in initData instead of
     * reading the fragment.
     */
    public static class RedeemGiftCardTask extends LoginRetryTask {

        public CallbackActivityHost host;
        public RedeemGiftCardOnTicketCommand command;

        public RedeemGiftCardTask(CallbackActivityHost host, RedeemGiftCardOnTicketCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same host and command, so the redemption can run again
            // with identical inputs.
            return new RedeemGiftCardTask(host, command);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.redeemGiftCardOnTicket(command, dialogs);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement PosActionListener; getListener and onTicketSent both rely on
        // this field.
        listener = (PosActionListener) context;
    }
}
