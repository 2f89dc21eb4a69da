/*
 * Runs one server call that voids an expense, described by the BaseIdCommand given to newInstance,
 * inside a BaseActionDialogFragment. The command travels through the fragment arguments, is read
 * back in initViews and handed to a BaseIdLoader in initData, so initViews must run first or the
 * loader gets a null command. The loader's response goes to the host's callback, and on success
 * the fragment calls onRefreshFailed on the activity's PosActionListener.
 */
package app.expense.picker;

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
import com.dsi.v2.bll.api.ResponseActionDialogs;
import com.dsi.v2.ui.actiondialogs.ActionDialog;
import com.dsi.v2.ui.application.commands.BaseIdCommand;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.util.ArrayList;

public class BaseIdFragment extends BaseActionDialogFragment {
    public static class BaseIdLoader extends LoginRetryTask {
        public BaseIdCommand command;
        public CallbackActivityHost host;

        public BaseIdLoader(CallbackActivityHost callbackActivityHost, BaseIdCommand baseIdCommand) {
            super(callbackActivityHost);
            host = callbackActivityHost;
            command = baseIdCommand;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new loader with the same host and command rather than reusing this
            // instance.
            return new BaseIdLoader(host, command);
        }

        @Override
        public void onResult(ApiResponse response) {
            host.getCallback().setAndProcess(response);
        }

        @Override
        public ApiResponse fetch() throws Exception {
            // The command is changed after the Call is built but before fetchActionDialogs runs
            // it; Retrofit serializes the body when the call executes, so any attached dialogs are
            // sent.
            Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).voidExpense(command);
            ArrayList<ActionDialog> dialogs = this.dialogs;
            if (dialogs != null) {
                command.setResponseActionDialogs(new ResponseActionDialogs(dialogs));
            }
            return ResponseHandler.fetchActionDialogs(call);
        }
    }

    public BaseIdLoader loader;
    public PosActionListener listener;
    public BaseIdCommand command;

    public static BaseIdFragment newInstance(
        BaseIdCommand command
    ) {
        BaseIdFragment fragment = new BaseIdFragment();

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
        return loader;
    }

    @Override
    public void initData() {
        loader = new BaseIdLoader(this, command);
        loader.execute();
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // isAdded keeps the listener from being called once the fragment has left its activity.
        if (listener != null && isAdded()) {
            listener.onRefreshFailed();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the activity implements PosActionListener.
        listener = (PosActionListener) context;
    }
}
