/*
 * Sends a date-range sync command to the server from a background action dialog and tells the host
 * when it succeeds. newInstance stores the command as a parcelable argument. initViews reads it
 * into the field, and initData gives it to a SyncByDateRangeTask, whose fetch sends it and whose
 * onResult hands the response to the fragment's callback. On success, onCreated is called on the
 * host.
 */
package app.quickbooks.ui2;

import android.content.Context;
import android.os.Bundle;

import call.adapter.ResponseHandler;
import app.data.results.ApiResponse;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.quickbooks.command.QuickBooksSyncByDateRangeCommand;

public class QuickbooksSyncFragment extends BaseActionDialogFragment {
    public SyncByDateRangeTask syncTask;
    public QuickBooksSyncByDateRangeCommand command;
    public PosActionListener callbacks;

    public static QuickbooksSyncFragment newInstance(QuickBooksSyncByDateRangeCommand command) {
        QuickbooksSyncFragment fragment = new QuickbooksSyncFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("command", command);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // initData builds the task from this field; if initData ran before this, the task
            // would get a null command.
            command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return syncTask;
    }

    @Override
    public void initData() {
        // The task keeps this same command object, and so does every copy that prepare makes.
        syncTask = new SyncByDateRangeTask(this, command);
        syncTask.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse taskResult) {
        if (callbacks != null && isAdded()) {
            // The body is not read; success alone is reported, and only while the fragment is
            // attached.
            callbacks.onCreated();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (PosActionListener) context;
    }

    public static class SyncByDateRangeTask extends LoginRetryTask {
        public CallbackActivityHost host;
        public QuickBooksSyncByDateRangeCommand command;

        public SyncByDateRangeTask(CallbackActivityHost host, QuickBooksSyncByDateRangeCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // A retry copy carries the same host and command, so it sends the same date range
            // again.
            return new SyncByDateRangeTask(host, command);
        }

        @Override
        public void onResult(ApiResponse taskResult) {
            host.getCallback().setAndProcess(taskResult);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The command object is passed to syncQuickBooksByDateRange as received, and the
            // response is returned without parsing.
            return ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class)
                    .syncQuickBooksByDateRange(command));
        }
    }
}
