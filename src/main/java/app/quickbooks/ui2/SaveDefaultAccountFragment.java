/*
 * Saves a chosen default payment account on the server through a background action dialog and
 * tells the host when it is done. newInstance stores the command as a parcelable argument.
 * initViews copies it into the field, and initData gives it to a SaveDefaultAccountTask. The
 * task's fetch sends the command, and onResult hands the response to the fragment's callback.
 * onTaskSuccess then calls onSaveComplete on the host.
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
import com.dsi.v2.ui.quickbooks.command.SaveDefaultQuickbooksAccountCommand;

public class SaveDefaultAccountFragment extends BaseActionDialogFragment {
    public SaveDefaultAccountTask saveTask;
    public SaveDefaultQuickbooksAccountCommand command;
    public PosActionListener callbacks;

    public static SaveDefaultAccountFragment newInstance(SaveDefaultQuickbooksAccountCommand command) {
        SaveDefaultAccountFragment fragment = new SaveDefaultAccountFragment();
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
        return saveTask;
    }

    @Override
    public void initData() {
        saveTask = new SaveDefaultAccountTask(this, command);
        // getTask returns this running task, so it is null before initData.
        saveTask.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse taskResult) {
        if (callbacks != null && isAdded()) {
            // No body is read on success; the host is told only while the fragment is attached.
            callbacks.onSaveComplete();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callbacks = (PosActionListener) context;
    }


    public static class SaveDefaultAccountTask extends LoginRetryTask {
        public CallbackActivityHost host;
        public SaveDefaultQuickbooksAccountCommand command;

        public SaveDefaultAccountTask(CallbackActivityHost host, SaveDefaultQuickbooksAccountCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // A retry copy keeps the same host and command, so it saves the same account again.
            return new SaveDefaultAccountTask(host, command);
        }

        @Override
        public void onResult(ApiResponse taskResult) {
            host.getCallback().setAndProcess(taskResult);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The response goes back without parsing, since the success path reads nothing from
            // it.
            return ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class)
                    .saveQuickBooksPaymentAccount(command));
        }
    }


}
