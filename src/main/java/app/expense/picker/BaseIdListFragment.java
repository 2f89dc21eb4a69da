/*
 * Sends the stored command through the API service's deleteExpenses request on a background task
 * and, on success, tells the hosting activity to refresh its layout. newInstance parcels the
 * command into the arguments under "command", initViews unpacks it, and initData builds and starts
 * an AsyncListTask with this fragment as its host. The task hands its result to the host's
 * callback through setAndProcess. initData needs initViews to have run first, or the task is built
 * with a null command.
 */
package app.expense.picker;

import android.content.Context;
import android.os.Bundle;

import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;
import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.data.results.ApiResponse;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.api.ResponseActionDialogs;
import com.dsi.v2.ui.application.commands.BaseIdListCommand;

import call.adapter.ResponseHandler;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class BaseIdListFragment extends BaseActionDialogFragment {

    public PosActionListener listener;
    public AsyncListTask task;
    public BaseIdListCommand command;

    public BaseIdListFragment() {

    }

    public static BaseIdListFragment newInstance(BaseIdListCommand command) {

        BaseIdListFragment fragment = new BaseIdListFragment();

        Bundle args = new Bundle();
        args.putParcelable("command", command);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            this.command = getArguments().getParcelable("command");
        }
    }

    @Override
    public ResultTask getTask() {
        return this.task;
    }

    @Override
    public void initData() {

        this.task = new AsyncListTask(this, command);
        this.task.execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The attaching activity must implement PosActionListener; any other host makes this cast
        // throw ClassCastException.
        this.listener = (PosActionListener) context;
    }

    @Override
    public void onTaskSuccess(ApiResponse response) {
        // Skips the notification when the fragment is no longer added or has no listener, since
        // the result can arrive after the activity has gone.
        if(listener != null && isAdded()) {


            listener.onLayoutChanged();
        }
    }

    public static class AsyncListTask extends LoginRetryTask {
        public CallbackActivityHost host;
        public BaseIdListCommand command;

        public AsyncListTask(CallbackActivityHost host,BaseIdListCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Builds a fresh task carrying the same host and command, so a caller of prepare can
            // run the identical request again.
            return new AsyncListTask(host, command);
        }

        @Override
        public void onResult(ApiResponse data) {
            host.getCallback().setAndProcess(data);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).deleteExpenses(command);

            // When the inherited dialogs value is set, it is wrapped and attached to the command
            // before the call is handed to ResponseHandler.
            if (dialogs != null) {

                this.command.setResponseActionDialogs(new ResponseActionDialogs(dialogs));
            }

            return ResponseHandler.fetchActionDialogs(call);

        }

    }
}
