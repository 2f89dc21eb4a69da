/*
 * Action dialog that completes a remote transaction for the command in its arguments. On success
 * it hands the command's own ticket to the activity. fetch posts the command through the session
 * Retrofit service and, on success, parses the body into a BralaVanStatusResponse as result 0.
 * onTaskSuccess never reads that result; it only passes command.getTicket to onTicketSaved.
 * prepare rebuilds the task with the same command for retries.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.Bundle;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.creditcard.commands.CompleteBralaVanRemoteTransactionCommand;
import com.google.gson.Gson;
import app.data.results.ApiResponse;
import app.bralavan.BralaVanStatusResponse;
import call.adapter.ResponseHandler;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

/**
 * Dialog that completes a remote BralaVan transaction described by the command passed in its
 * arguments.
 */
public class CompleteRemoteTransactionFragment extends BaseActionDialogFragment {

    public CompleteRemoteTransactionFragment() {
    }

    public static CompleteRemoteTransactionFragment newInstance(CompleteBralaVanRemoteTransactionCommand command) {
        CompleteRemoteTransactionFragment fragment = new CompleteRemoteTransactionFragment();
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
    public CompleteBralaVanRemoteTransactionCommand command;

    public static class CompleteRemoteTransactionTask extends LoginRetryTask {

        /**
         * Holds the reference given at construction, so assigning a new command to the fragment's
         * field later does not reach this task.
         */
        public CompleteBralaVanRemoteTransactionCommand command;
        public CallbackActivityHost host;

        public CompleteRemoteTransactionTask(CallbackActivityHost host, CompleteBralaVanRemoteTransactionCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // A retry gets a new task with the same host and command.
            return new CompleteRemoteTransactionTask(host, command);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // fetchActionDialogs wraps the Retrofit call. Its failure flag decides below whether
            // the body is parsed.
            ApiResponse response = ResponseHandler.fetchActionDialogs(
                    ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).completeBralaVanTransaction(command));
            // The body is parsed only on success, so a failed response carries no
            // BralaVanStatusResponse.
            if (!response.isFailed()) {
                response.addResult(new Gson().fromJson(response.getBody(), BralaVanStatusResponse.class));
            }

            return response;
        }
    }

    public PosActionListener listener;
    public CompleteRemoteTransactionTask task;

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        // Uses the command read by initViews; it is null if the fragment had no arguments.
        task = new CompleteRemoteTransactionTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // Reports only while a listener is set and the fragment is still added.
        if (listener != null && isAdded()) {
            // Passes the ticket from the command, not anything parsed from the response.
            listener.onTicketSaved(command.getTicket());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }
}
