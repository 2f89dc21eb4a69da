/*
 * Buys a gift card on a ticket and returns the updated ticket to the attached activity through
 * onTicketUnlinked. initViews reads the parcelled command and, when its amount is 0, fills the
 * amount from the logged-in employee's id, which it reads through the fragment's Realm. initData
 * starts an inner PurchaseGiftCardTask whose fetch reads the enclosing fragment's command through
 * getCommand. On success, the command's ticket is merged into the returned ticket before the
 * listener sees it.
 */
package app.ticket.command;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.data.DataAccess;
import app.appointment.status.TicketRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.tickets.commands.PurchaseGiftCardOnTicketCommand;

public class PurchaseGiftCardFragment extends BaseActionDialogFragment {

    public PurchaseGiftCardOnTicketCommand command;
    public PurchaseGiftCardTask task;
    public PosActionListener listener;

    public PurchaseGiftCardFragment() {}

    public static PurchaseGiftCardFragment newInstance(PurchaseGiftCardOnTicketCommand command) {
        PurchaseGiftCardFragment fragment = new PurchaseGiftCardFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            command = getArguments().getParcelable("command");
            // Only an amount of exactly 0 is replaced; any other amount is sent unchanged.
            if (command != null && command.getAmount() == 0) {
                command.setAmount(DataAccess.getLoggedInEmployee(getRealm()).getEmployeeId());
            }
        }
    }

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new PurchaseGiftCardTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse item) {
        Ticket ticket = (Ticket) item.getResult(0);
        // The merge runs before the listener check, so it happens whether or not a listener is
        // attached.
        ticket.merge(command.getTicket());

        if (listener != null && isAdded()) {
            listener.onTicketUnlinked(ticket);
        }
    }

    /**
     * This is an inner class, so fetch reads the command from the enclosing fragment and does not
     * store it in the task.
     */
    public class PurchaseGiftCardTask extends LoginRetryTask{

        public CallbackActivityHost host;

        public PurchaseGiftCardTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // Returns a fresh task for the same host; the command is still taken from the fragment
            // when fetch runs.
            return new PurchaseGiftCardTask(host);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.purchaseGiftCardOnTicket(getCommand(PurchaseGiftCardFragment.this), dialogs);
        }
    }

    /**
     * Static accessor the inner task uses to reach the fragment's current command.
     */
    public static PurchaseGiftCardOnTicketCommand getCommand(PurchaseGiftCardFragment fragment) {
        return fragment.command;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }
}
