/*
 * Sends a delete-payroll request for a command carrying an id and, once it succeeds, tells the
 * hosting activity through onScrollEnd. The command travels through the fragment arguments into
 * initViews, then initData wraps it in the nested task and starts it with the fragment as host.
 * fetch returns the handler's response unchanged, so no extra result is added and onTaskSuccess
 * ignores the response contents.
 */
package app.payroll.screens;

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
import com.dsi.v2.ui.application.commands.BaseIdCommand;

public class IdCommandFragment extends BaseActionDialogFragment {

    public static class IdCommandTask extends LoginRetryTask {
        public CallbackActivityHost owner;
        public BaseIdCommand command;

        public IdCommandTask(CallbackActivityHost host, BaseIdCommand command) {
            super(host);
            this.owner = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            return new IdCommandTask(owner, command);
        }

        @Override
        public void onResult(ApiResponse result) {
            owner.getCallback().setAndProcess(result);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The whole command object is the request argument, not just an id field, and the
            // response comes back without any parsed result attached.
            return ResponseHandler.fetchActionDialogs(ApiRequest.buildSessionRetrofit()
                    .create(ApiRequest.ApiService.class)
                    .deletePayroll(command));
        }
    }

    public IdCommandTask task;
    public BaseIdCommand command;

    public static IdCommandFragment newInstance(BaseIdCommand command) {
        IdCommandFragment fragment = new IdCommandFragment();
        Bundle args = new Bundle();
        args.putParcelable("command", command);
        fragment.setArguments(args);
        return fragment;
    }

    public PosActionListener listener;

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
        task = new IdCommandTask(this, command);
        task.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse result) {
        // Skips the notice when no listener is set or the fragment is no longer added to its
        // activity.
        if (listener != null && isAdded()) {
            listener.onScrollEnd();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PosActionListener) context;
    }


}
