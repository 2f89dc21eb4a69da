/*
 * Action dialog that deletes a stored card by sending its command to the session API, then tells
 * the activity the post is done. newInstance puts the command into the arguments, initViews reads
 * it, and initData gives it to the task. The response returns through the fragment's callback to
 * onTaskSuccess. No body is parsed, so the response from fetch has no result added.
 */
package app.creditcard.fragments;

import android.content.Context;
import android.os.Bundle;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.ui.creditcard.commands.DeleteCardOnFileCommand;
import app.data.results.ApiResponse;
import call.adapter.ResponseHandler;
import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;

public class DeleteCardOnFileFragment extends BaseActionDialogFragment {

    public DeleteCardOnFileFragment() {
    }

    public static DeleteCardOnFileFragment newInstance(DeleteCardOnFileCommand command) {
        DeleteCardOnFileFragment fragment = new DeleteCardOnFileFragment();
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
    public DeleteCardOnFileCommand command;

    public static class DeleteCardOnFileTask extends LoginRetryTask {
        /**
         * Final fields, so a task always sends the command it was built with. prepare copies both
         * fields into a new task.
         */
        public final DeleteCardOnFileCommand command;
        public final CallbackActivityHost host;

        public DeleteCardOnFileTask(CallbackActivityHost host, DeleteCardOnFileCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Each retry runs as a new task with the same host and command.
            return new DeleteCardOnFileTask(host, command);
        }

        @Override
        public void onResult(ApiResponse apiResponse) {
            host.getCallback().setAndProcess(apiResponse);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // Returns the ApiResponse exactly as fetchActionDialogs builds it.
            return ResponseHandler.fetchActionDialogs(
                    ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).deleteCardOnFile(command));
        }
    }

    public PosActionListener listener;
    public DeleteCardOnFileTask task;

    @Override
    public ResultTask getTask() {
        return task;
    }

    @Override
    public void initData() {
        task = new DeleteCardOnFileTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        if (listener != null && isAdded()) {
            // Ignores the response content. Success alone triggers onPostDone.
            listener.onPostDone();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }
}
