/*
 * Completes a transaction through BralaVanRequests.completeTransaction. The ticket it returns is
 * merged with the command's ticket and passed to the activity. The command travels in the
 * arguments and is read by initViews. The task is an inner class and reads the command back from
 * the enclosing fragment through getCommand at fetch time. The fragment's callback leads to
 * onTaskSuccess, which does the merge and the hand-off.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.Bundle;

import com.dsi.v2.bll.tickets.Ticket;
import com.dsi.v2.ui.creditcard.commands.CompleteBralaVanTransactionCommand;
import app.data.results.ApiResponse;
import app.bralavan.BralaVanRequests;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

/**
 * Dialog that completes a BralaVan transaction and returns the resulting ticket to the
 * activity.
 */
public class CompleteBralaVanTransactionFragment extends BaseActionDialogFragment {

    public CompleteBralaVanTransactionFragment() {
    }

    /**
     * Static accessor that the inner task uses to read this fragment's current command.
     */
    public static CompleteBralaVanTransactionCommand getCommand(CompleteBralaVanTransactionFragment completeBralaVanTransactionFragment) {
        return completeBralaVanTransactionFragment.command;
    }
    public static CompleteBralaVanTransactionFragment newInstance(CompleteBralaVanTransactionCommand command) {
        CompleteBralaVanTransactionFragment fragment = new CompleteBralaVanTransactionFragment();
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
    public CompleteBralaVanTransactionCommand command;

    /**
     * Not static, because fetch reaches the enclosing fragment through getCommand with
     * CompleteBralaVanTransactionFragment.this. Each task therefore holds a reference to that
     * fragment.
     */
    public class CompleteBralaVanTransactionTask extends LoginRetryTask {


        public CallbackActivityHost host;

        public CompleteBralaVanTransactionTask(CallbackActivityHost host) {
            super(host);
            this.host = host;
        }

        @Override
        public ResultTask prepare() {
            // A retry creates a new inner task for the same fragment, so it reads the command as
            // it stands at that time.
            return new CompleteBralaVanTransactionTask(host);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The command is read when fetch runs, not when the task was built.
            return BralaVanRequests.completeTransaction(getCommand(CompleteBralaVanTransactionFragment.this), dialogs);
        }
    }

    public PosActionListener listener;
    public CompleteBralaVanTransactionTask task;

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new CompleteBralaVanTransactionTask(this);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // Result 0 must be a Ticket. The merge runs on it even when no listener is attached.
        Ticket t = (Ticket) response.getResult(0);
        // Merges the ticket carried by the command into t before t is handed on.
        t.merge(command.getTicket());
        if (listener != null && isAdded()) {
            listener.onTicketSaved(t);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }
}
