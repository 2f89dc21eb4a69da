/*
 * Sends a receipt by email for the command and notifies the hosting activity when the request
 * succeeds. create puts the command in the arguments bundle, initViews reads it back, and initData
 * starts an EmailReceiptTask that calls TicketRequests.emailReceipt with the task's dialogs. The
 * response returns through the host callback's setAndProcess, and success reaches the listener as
 * onPurgeDone; no result is read from the response.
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

import com.dsi.v2.ui.tickets.commands.EmailReceiptCommand;

public class EmailReceiptFragment extends BaseActionDialogFragment {
    public EmailReceiptCommand command;
    public EmailReceiptTask task;
    public PosActionListener listener;

    public static EmailReceiptFragment create(EmailReceiptCommand command) {
        EmailReceiptFragment fragment = new EmailReceiptFragment();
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
        task = new EmailReceiptTask(this, command);
        // command must already be set by initViews, because the task stores that reference when it
        // is built.
        task.execute(new Void[0]);
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // A detached fragment skips the callback, so a success after detach is not reported.
        if (listener != null && isAdded())
            listener.onPurgeDone();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }

    public static class EmailReceiptTask extends LoginRetryTask {
        public CallbackActivityHost host;
        public EmailReceiptCommand command;

        public EmailReceiptTask(CallbackActivityHost host, EmailReceiptCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Gives a fresh task with the same host and command, so it repeats the same request.
            return new EmailReceiptTask(host, command);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            return TicketRequests.emailReceipt(command, dialogs);
        }
    }
}
