/*
 * Runs the request as a retryable background task whose command is passed in through the fragment
 * arguments. The base dialog drives initViews, which reads the command, and initData, which starts
 * the task. The task sends its result back through the host's callback.
 */
package app.setup.sales;

import android.content.Context;
import android.os.Bundle;

import app.data.results.ApiResponse;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import call.adapter.ResponseHandler;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.setup.commands.RequestSalesContactCommand;

/**
 * Dialog fragment that sends a sales-contact request. On success the host is asked to
 * navigate home.
 */
public class SalesContactFragment extends BaseActionDialogFragment {
    /**
     * Read from the arguments in initViews; it stays null if no arguments were set.
     */
    public RequestSalesContactCommand command;
    public SalesContactTask task;
    public PosActionListener callbacks;

    public SalesContactFragment() {}

    /**
     * The command travels as a parcelable argument, so it is restored along with the fragment.
     */
    public static SalesContactFragment newInstance(RequestSalesContactCommand command) {
        SalesContactFragment fragment = new SalesContactFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable("command", command);
        fragment.setArguments(arguments);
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
        // The task is built with whatever command initViews read.
        task = new SalesContactTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (callbacks != null && isAdded()) {
            callbacks.onNavigateHome();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement PosActionListener, or the cast throws ClassCastException.
        this.callbacks = (PosActionListener) context;
    }

    /**
     * Keeps its host and command so prepare can build an identical task for another attempt.
     */
    public static class SalesContactTask extends LoginRetryTask {
        public CallbackActivityHost fragment;
        public RequestSalesContactCommand command;

        public SalesContactTask(CallbackActivityHost fragment, RequestSalesContactCommand command) {
            super(fragment);
            this.fragment = fragment;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // A new task with the same host and command, so the request can run again from
            // scratch.
            return new SalesContactTask(fragment, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            // The API response goes to the host's callback for processing rather than being
            // handled here.
            fragment.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Sends the command through a session-based Retrofit service, and the response passes
            // through fetchActionDialogs before it is returned.
            return ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class).requestSalesContact(command));
        }
    }
}
