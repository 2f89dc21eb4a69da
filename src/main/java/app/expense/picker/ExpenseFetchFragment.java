/*
 * Loads a single expense by id in the background and hands it to the hosting activity's
 * onExpenseAdded. newInstance parcels the BaseIdCommand under "command", initViews reads it back,
 * and initData starts an ExpenseFetchTask that calls the getExpense endpoint. On a successful
 * response the body is parsed with Gson into an ExpenseResponse and added as the response's first
 * result, which onTaskSuccess reads back with getResult(0).
 */
package app.expense.picker;

import android.content.Context;
import android.os.Bundle;

import app.ui.base.BaseActionDialogFragment;
import app.ui.base.PosActionListener;

import com.dsi.v2.bll.api.ApiRequest;
import com.dsi.v2.bll.expense.ExpenseResponse;
import com.dsi.v2.ui.application.commands.BaseIdCommand;

import app.tasks.CallbackActivityHost;
import app.tasks.LoginRetryTask;
import app.tasks.ResultTask;
import app.data.results.ApiResponse;
import call.adapter.ResponseHandler;

import com.google.gson.Gson;
import okhttp3.ResponseBody;
import retrofit2.Call;

public class ExpenseFetchFragment extends BaseActionDialogFragment {

    public PosActionListener listener;
    public ExpenseFetchTask task;
    public BaseIdCommand command;

    public ExpenseFetchFragment() {

    }

    public static ExpenseFetchFragment newInstance(BaseIdCommand command) {

        ExpenseFetchFragment fragment = new ExpenseFetchFragment();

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

        this.task = new ExpenseFetchTask(this, command);
        this.task.execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement PosActionListener, or this cast throws ClassCastException on
        // attach.
        this.listener = (PosActionListener) context;
    }

    @Override
    public boolean isBackgroundTask() {
        return true;
    }

    @Override
    public void onTaskSuccess(ApiResponse apiResponse) {

        // Nothing is delivered once the fragment has detached, and a parsed response without an
        // expense is dropped, so the listener only receives a non-null expense.
        if(listener != null && isAdded()) {
            // Index 0 holds the ExpenseResponse that fetch adds, and fetch adds it only when the
            // response did not fail.
            ExpenseResponse response = (ExpenseResponse) apiResponse.getResult(0);
            if(response != null && response.getExpense() !=null) {
                listener.onExpenseAdded(response.getExpense());
            }
        }
    }

    public static class ExpenseFetchTask extends LoginRetryTask {
        public CallbackActivityHost host;
        public BaseIdCommand command;

        public ExpenseFetchTask(CallbackActivityHost host, BaseIdCommand command) {
            super(host);
            this.host = host;
            this.command = command;
        }

        @Override
        public ResultTask prepare() {
            // Returns a new task with the same host and command, so the same lookup can be run
            // again.
            return new ExpenseFetchTask(host, command);
        }

        @Override
        public void onResult(ApiResponse data) {
            host.getCallback().setAndProcess(data);
        }

        @Override
        public ApiResponse fetch() throws Exception {

            Call<ResponseBody> call = ApiRequest.buildSessionRetrofit().create(ApiRequest.ApiService.class).getExpense(command);

            ApiResponse response = ResponseHandler.fetchActionDialogs(call);

            // Parsing is skipped for failed responses, so the body is read as an ExpenseResponse
            // only after a success.
            if(!response.isFailed()) {
                response.addResult(new Gson().fromJson(response.getBody(), ExpenseResponse.class));
            }
            return response;

        }
    }

}
